/*
 * Registers a GEF selection action under a fixed id; calculateEnabled always returns false, so it
 * remains disabled whatever is selected.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddNoteAction extends SelectionAction {

    public AddNoteAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.AddNoteAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
