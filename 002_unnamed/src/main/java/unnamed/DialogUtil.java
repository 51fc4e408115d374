/*
 * Asks the user to confirm, choosing the question by kind, and returns true only when OK is
 * pressed.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DialogUtil {

    static boolean confirm(Shell shell, int kind) {
        String message;
        // Kind 2 warns about reordering calls and kind 3 about changing the diagram; any other
        // value, such as 0, asks just "Continue?".
        switch (kind) {
            case 2:
                message = "This changes the order of the calls. Continue?";
                break;
            case 3:
                message = "This changes the diagram. Continue?";
                break;
            default:
                message = "Continue?";
                break;
        }
        return MessageDialog.openConfirm(shell, "Confirm", message);
    }
}
