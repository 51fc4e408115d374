/*
 * A GEF selection action with its own id; calculateEnabled returns false, so updates on a
 * selection change leave it disabled.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class UngroupLifelinesAction extends SelectionAction {

    public UngroupLifelinesAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.UngroupLifelinesAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
