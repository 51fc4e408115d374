/*
 * A GEF selection action that selection updates keep disabled, with a static check for a proposed
 * name.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class RenameAction extends SelectionAction {

    public RenameAction(IWorkbenchPart part, SequenceModel model) {
        super(part);
        setId("unnamed.RenameAction");
    }

    @Override
    protected boolean calculateEnabled() {
        return false;
    }

    /**
     * Returns the message to show for an empty name and null once the name is accepted; a null
     * name throws.
     */
    static String validateName(RenameAction action, String name) {
        if (name.length() == 0) {
            return "Enter a name.";
        }
        return null;
    }
}
