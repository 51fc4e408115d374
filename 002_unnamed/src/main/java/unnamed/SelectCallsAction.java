/*
 * A GEF selection action with its own id; calculateEnabled returns false, so selection updates
 * leave it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class SelectCallsAction extends SelectionAction {

    public SelectCallsAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.SelectCallsAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
