/*
 * Selection action with id unnamed.HideLifelineAction. calculateEnabled returns false, so the
 * context menu never includes it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class HideLifelineAction extends SelectionAction {

    public HideLifelineAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.HideLifelineAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
