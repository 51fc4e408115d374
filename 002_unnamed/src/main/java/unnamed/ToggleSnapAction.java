/*
 * Registers a GEF selection action by id; calculateEnabled returns false, so selection updates
 * never enable it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleSnapAction extends SelectionAction {

    public ToggleSnapAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ToggleSnapAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
