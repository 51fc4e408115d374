/*
 * Selection action with id unnamed.ExportAction. It is never enabled, so the context menu never
 * lists it.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ExportAction extends SelectionAction {

    public ExportAction(IWorkbenchPart part) {
        super(part);
        setId("unnamed.ExportAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
