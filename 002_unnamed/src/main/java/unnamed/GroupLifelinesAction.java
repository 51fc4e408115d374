/*
 * Selection action with id unnamed.GroupLifelinesAction. calculateEnabled returns false, so the
 * context menu never offers it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class GroupLifelinesAction extends SelectionAction {

    public GroupLifelinesAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.GroupLifelinesAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
