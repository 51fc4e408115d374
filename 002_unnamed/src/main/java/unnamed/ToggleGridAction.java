/*
 * A selection action with its own id; since calculateEnabled returns false, selection updates keep
 * it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleGridAction extends SelectionAction {

    public ToggleGridAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ToggleGridAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
