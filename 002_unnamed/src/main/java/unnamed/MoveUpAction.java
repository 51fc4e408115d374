/*
 * Selection action with id unnamed.MoveUpAction. It is never enabled, so the context menu never
 * lists it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class MoveUpAction extends SelectionAction {

    public MoveUpAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.MoveUpAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
