/*
 * A GEF selection action under its own id; calculateEnabled returns false, so selection changes
 * never enable it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ShowLifelineAction extends SelectionAction {

    public ShowLifelineAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.ShowLifelineAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
