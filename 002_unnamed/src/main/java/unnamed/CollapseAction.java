/*
 * Selection action with id unnamed.CollapseAction. It is always disabled, so the context menu
 * never lists it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class CollapseAction extends SelectionAction {

    public CollapseAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.CollapseAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
