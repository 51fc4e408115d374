/*
 * Selection action with id unnamed.ChangeColorAction. Its calculateEnabled returns false, so the
 * context menu, which lists only enabled actions, never shows it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeColorAction extends SelectionAction {

    public ChangeColorAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.ChangeColorAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
