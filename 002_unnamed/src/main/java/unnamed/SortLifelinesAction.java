/*
 * Declares a selection action with its id; because calculateEnabled returns false, selection
 * updates leave it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class SortLifelinesAction extends SelectionAction {

    public SortLifelinesAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.SortLifelinesAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
