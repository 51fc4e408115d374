/*
 * An OrderSwapAction that first asks the user to confirm, then reorders the call chain of the
 * single selected call node, completes the last node of that chain, makes sure the model is
 * flipped, and finally runs the options action for that node. It is enabled only when
 * findSingleTarget finds a node that can be reordered. Its id, the viewer class used to find a
 * shell, and its label come from a decoded string table.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.WorkbenchPart;

public class ExecuteCommandAction extends OrderSwapAction {

    public ExecuteCommandAction(WorkbenchPart part) {
        super(part);
        setId(strings[0]);
        setImageDescriptor(UMLDiagramPlugin.getDefault().
                getImageDescriptor(ImageKeys.EXECUTE_COMMAND));
    }

    public void run() {
        IWorkbenchPart part = getWorkbenchPart();
        // The viewer class is loaded once into a static field; the editor's adapter for it
        // supplies the shell for the confirmation dialog.
        if (viewerClass == null) {
            viewerClass = loadClass(strings[1]);
        }
        if (!DialogUtil.confirm(
                ((GraphicalViewer) part
                .getAdapter(viewerClass)).getControl().getShell(),
                2)) {
            return;
        }

        CallNode target = findSingleTarget();
        if (target == null) {
            return;
        }

        SequenceModel model = target.getModel();
        ArrayList chain = model.getCallChain(target);
        CallNode returnNode = null;
        if (chain.size() > 0) {
            // The last node in the chain is held back for completion, and any nodes left over are
            // reordered; for example, a chain of three gives two reordered nodes and one completed
            // node.
            returnNode = (CallNode) chain.remove(chain.size() - 1);
        }
        if (chain.size() > 0) {
            ReorderCommand cmd = new ReorderCommand((CallNode[])
                    chain.toArray(new CallNode[chain.size()]),
                    target);
            execute(cmd);
        }
        if (!returnNode.isComplete()) {
            // The viewers are refreshed after this completion step.
            execute(new CompleteNodeCommand(returnNode));
            ((DiagramEditor) getWorkbenchPart()).refreshViewers();
        }

        // toggle if needed
        if (!model.isFlipped()) {
            model.toggleFlipped();
        }

        // run the options action for the target
        Options opt = new Options((DiagramEditor) getWorkbenchPart(),
                target);
        opt.run();
    }

    protected boolean calculateEnabled() {
        CallNode target = findSingleTarget();
        if (target == null) {
            return false;
        }
        // The action is turned off when nothing or more than one node is selected.
        return target.canReorder();
    }

    protected void refresh() {
        super.refresh();
        // Runs after super.refresh, so this label replaces whatever the superclass set.
        setText(strings[2]);
    }

    private static String[] strings;
    static Class viewerClass;

    static {
        strings = new String[] {
                decrypt(""),
                decrypt(""),
                decrypt("")
        };
    }

    // XORs each character with a five-step key
    private static String decrypt(String text) {
        char[] c = text.toCharArray();
        int i = 0;
        do {
            int k;
            switch (i % 5) {
                case 0:
                    k = 87;
                    break;
                case 1:
                    k = 124;
                    break;
                case 2:
                    k = 7;
                    break;
                case 3:
                    k = 67;
                    break;
                default:
                    k = 83;
                    break;
            }
            c[i] = (char) (c[i] ^ k);
            i++;
        } while (i < c.length);
        return new String(c).intern();
    }
}
