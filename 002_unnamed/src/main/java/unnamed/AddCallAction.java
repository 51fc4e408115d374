/*
 * Registers a GEF selection action under a fixed id; calculateEnabled always returns false, so it
 * stays disabled whatever is selected.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddCallAction extends SelectionAction {

    public AddCallAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.AddCallAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
