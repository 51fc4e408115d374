/*
 * Modeless window that shows a CallNode's class, method, caller, parameters, times, call count and
 * return flag in read-only text fields. The constructor builds a two-column grid of label and
 * field pairs from LABELS. show stores the call, fills the fields through refresh, sizes the shell
 * and opens it. A RefreshListener is attached to the shell's Activate event.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *  A non-modal window showing the properties of one call.
 */
public class PropertyDialog {

    private static final String[] LABELS = {
        "Class", "Method", "Caller", "Parameters",
        "Start time", "End time", "Elapsed time", "Calls", "Return"
    };

    private final Shell shell;
    /**
     * values[i] pairs with LABELS[i], so refresh must write the fields in LABELS order; adding a
     * label needs a matching setText there.
     */
    private final Text[] values = new Text[LABELS.length];
    private CallNode call;

    public PropertyDialog(Shell parent) {
        // MODELESS leaves the editor usable while the window is open, and RESIZE lets the
        // stretched text fields grow.
        shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
        shell.setLayout(new GridLayout(2, false));
        for (int i = 0; i < LABELS.length; i++) {
            new Label(shell, SWT.NONE).setText(LABELS[i]);
            values[i] = new Text(shell, SWT.READ_ONLY | SWT.BORDER);
            values[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        shell.addListener(SWT.Activate, new RefreshListener(this));
    }

    /**
     *  Shows the given call and opens the window.
     *
     *@param  call  The call to show
     */
    public void show(CallNode call) {
        this.call = call;
        refresh();
        // pack runs after refresh so the window is sized to fit the filled-in text.
        shell.pack();
        shell.open();
    }

    public boolean isClosed() {
        return shell.isDisposed();
    }

    public boolean isDisposed() {
        return shell.isDisposed();
    }

    public String getType() {
        return call == null ? null : call.getClassName();
    }

    public String getName() {
        return call == null ? null : call.getSignature();
    }

    /**
     *  Re-reads the values of the shown call into the widgets.
     */
    public void refresh() {
        // There is nothing to show before the first show, and writing to the widgets of a closed
        // window would throw.
        if (call == null || shell.isDisposed()) {
            return;
        }
        shell.setText(call.getSignature());
        values[0].setText(call.getClassName());
        values[1].setText(call.getSignature());
        values[2].setText(call.getCallerClassName());
        // The parameter types are joined with commas; int and String become "int, String".
        values[3].setText(String.join(", ", call.getParameterTypes()));
        values[4].setText(String.valueOf(call.getStartTime()));
        values[5].setText(String.valueOf(call.getEndTime()));
        values[6].setText(String.valueOf(call.getElapsedTime()));
        values[7].setText(String.valueOf(call.getCallCount()));
        // Numbers and the return flag are written as plain text, for example 42 or true.
        values[8].setText(String.valueOf(call.isReturn()));
    }
}
