/*
 * Selection action with id unnamed.MoveDownAction. Always disabled, so it never appears in the
 * context menu.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class MoveDownAction extends SelectionAction {

    public MoveDownAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.MoveDownAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
