/*
 * Selection action with id unnamed.DeleteCallAction. calculateEnabled always returns false, so the
 * context menu never offers it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteCallAction extends SelectionAction {

    public DeleteCallAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.DeleteCallAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
