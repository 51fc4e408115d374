/*
 * Registers a selection action by id; calculateEnabled returns false, so selection updates keep it
 * disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ZoomAction extends SelectionAction {

    public ZoomAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ZoomAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
