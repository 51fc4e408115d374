/*
 * Registers a GEF selection action under a fixed id, and calculateEnabled always returns false, so
 * the action never becomes enabled for any selection.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddMessageAction extends SelectionAction {

    public AddMessageAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.AddMessageAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
