/*
 * Selection action with id unnamed.ExpandAction. It is never enabled, so the context menu never
 * shows it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ExpandAction extends SelectionAction {

    public ExpandAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ExpandAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
