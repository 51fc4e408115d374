/*
 * Selection action that opens the editor's property sheet for a call. It uses the call fixed at
 * construction or, if there is none, the CallNode of the single selected part.
 */
package unnamed;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;

public class Options extends SelectionAction {

    public static boolean debugMode;
    public static boolean modeFlag;

    private DiagramEditor editor;
    private CallNode call;

    public Options(DiagramEditor editor) {
        this(editor, null);
    }

    public Options(DiagramEditor editor, CallNode call) {
        super(editor);
        this.editor = editor;
        this.call = call;
        setId("unnamed.Options");
    }

    @Override
    public void run() {
        CallNode target = call;
        // The call is looked up again at run time because the selection may have changed since
        // enabling was computed; if no call is found, nothing happens.
        if (target == null) {
            target = getSelectedCall();
            if (target == null) {
                return;
            }
        }
        editor.getPropertySheet(false).show(target);
    }

    @Override
    protected boolean calculateEnabled() {
        // Enabled whenever a call is fixed, whatever the selection; otherwise only when exactly
        // one selected edit part has a CallNode model.
        return call != null || getSelectedCall() != null;
    }

    private CallNode getSelectedCall() {
        List selection = getSelectedObjects();
        // An empty or multiple selection, or an object that is not an EditPart, yields null.
        if (selection.size() != 1
                || !(selection.get(0) instanceof EditPart)) {
            return null;
        }
        Object model = ((EditPart) selection.get(0)).getModel();
        if (!(model instanceof CallNode)) {
            return null;
        }
        return (CallNode) model;
    }
}
