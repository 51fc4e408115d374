/*
 * Registers a GEF selection action under its id; calculateEnabled returns false, so every
 * selection update leaves it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class RemoveLifelineAction extends SelectionAction {

    public RemoveLifelineAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.RemoveLifelineAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
