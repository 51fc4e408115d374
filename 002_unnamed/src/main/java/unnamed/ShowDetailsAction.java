/*
 * Registers a selection action by id whose calculateEnabled answers false, so selection updates
 * keep it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ShowDetailsAction extends SelectionAction {

    public ShowDetailsAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ShowDetailsAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
