/*
 * Selection action with id unnamed.HideDetailsAction. Always disabled, so it is never added to the
 * context menu.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class HideDetailsAction extends SelectionAction {

    public HideDetailsAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.HideDetailsAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
