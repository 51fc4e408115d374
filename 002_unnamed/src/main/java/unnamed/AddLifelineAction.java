/*
 * Registers a GEF selection action under its fixed id; calculateEnabled always returns false, so
 * the action stays disabled for every selection.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddLifelineAction extends SelectionAction {

    public AddLifelineAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.AddLifelineAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
