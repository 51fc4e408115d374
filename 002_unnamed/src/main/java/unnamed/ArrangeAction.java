/*
 * Registers a GEF selection action under a fixed id; calculateEnabled always returns false, so it
 * stays disabled for any selection.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class ArrangeAction extends SelectionAction {

    public ArrangeAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.ArrangeAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }
}
