/*
 * Provides a selection action that reorders a call among the calls at its level. When the user
 * confirms, it executes a ReorderCommand on the editor's command stack and then runs Options for
 * the edited call. findSingleTarget decides both enablement and the target: the selection must be
 * one element, or two elements at the same position, and the first must be of the class named in
 * the string table. A nested call is replaced by its parent. The static initializer fills the
 * string table used for the id, the label and two class lookups, and each looked-up class is
 * cached in a static field on first use.
 */
package unnamed;

import java.util.List;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.WorkbenchPart;

public class OrderSwapAction
extends SelectionAction {
    /**
     * Cached lazily by findSingleTarget and isSwappablePair through loadClass, and compared by
     * name against the class of each selected element.
     */
    static Class modelProviderClass;
    /**
     * Cached lazily by run and used as the adapter type for getting the viewer from the workbench
     * part.
     */
    static Class graphicalViewerClass;
    /**
     * Filled once by the static initializer. Entry 0 is the label, 1 the viewer adapter class
     * name, 2 the element class name and 3 the action id.
     */
    private static String[] strings;

    static {
        // decodes the string table
        String[] decoded = new String[4];
        // Each of the four entries is built the same way: its char array is rewritten in place,
        // interned, and stored at the next index of decoded.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        // The state variable switches between decoding one character (0) and checking whether the
        // index has reached the array length (nonzero).
        int state = length <= 1 ? 0 : 1;
        decodeAll : do {
            if (state == 0) {
                decodeFirst : do {
                    char[] target = buffer;
                    int position = index;
                    char c = target[position];
                    // The key depends on the character's index modulo 5, so it repeats every five
                    // characters; index 4 keeps the initial value because no case sets it.
                    int keyIndex = index % 5;
                    int key = 7;
                    switch (keyIndex) {
                        case 0: {
                            key = 84;
                            break;
                        }
                        case 1: {
                            key = 46;
                            break;
                        }
                        case 2: {
                            key = 88;
                            break;
                        }
                        case 3: {
                            key = 103;
                        }
                    }
                    // XOR with the chosen key replaces the character in place.
                    target[position] = (char)(c ^ key);
                    ++index;
                    state = limit;
                    if (state == 0) continue decodeFirst;
                    break;
                } while (true);
                state = 1;
                continue;
            }
            // Once every character is done, the array becomes the first entry. Until then, state
            // is reset to 0 so the next character is handled.
            state = limit;
            if (state <= index) {
                String string = new String(buffer).intern();
                state = limit;
                decoded[0] = string;
                // The second, third and fourth entries repeat the same loop with their own arrays
                // and counters, nested inside the branch that completes the entry before them.
                char[] chars2 = "".toCharArray();
                int length2 = chars2.length;
                int index2 = 0;
                int limit2 = length2;
                char[] buffer2 = chars2;
                int state2 = length2 <= 1 ? 0 : 1;
                do {
                    if (state2 == 0) {
                        decodeSecond : do {
                            char[] target2 = buffer2;
                            int position2 = index2;
                            char c = target2[position2];
                            int keyIndex2 = index2 % 5;
                            int key2 = 7;
                            switch (keyIndex2) {
                                case 0: {
                                    key2 = 84;
                                    break;
                                }
                                case 1: {
                                    key2 = 46;
                                    break;
                                }
                                case 2: {
                                    key2 = 88;
                                    break;
                                }
                                case 3: {
                                    key2 = 103;
                                }
                            }
                            target2[position2] = (char)(c ^ key2);
                            ++index2;
                            state2 = limit2;
                            if (state2 == 0) continue decodeSecond;
                            break;
                        } while (true);
                        state2 = 1;
                        continue;
                    }
                    state2 = limit2;
                    if (state2 <= index2) {
                        String string2 = new String(buffer2).intern();
                        state2 = limit2;
                        decoded[1] = string2;
                        char[] chars3 = "".toCharArray();
                        int length3 = chars3.length;
                        int index3 = 0;
                        int limit3 = length3;
                        char[] buffer3 = chars3;
                        int state3 = length3 <= 1 ? 0 : 1;
                        do {
                            if (state3 == 0) {
                                decodeThird : do {
                                    char[] target3 = buffer3;
                                    int position3 = index3;
                                    char c = target3[position3];
                                    int keyIndex3 = index3 % 5;
                                    int key3 = 7;
                                    switch (keyIndex3) {
                                        case 0: {
                                            key3 = 84;
                                            break;
                                        }
                                        case 1: {
                                            key3 = 46;
                                            break;
                                        }
                                        case 2: {
                                            key3 = 88;
                                            break;
                                        }
                                        case 3: {
                                            key3 = 103;
                                        }
                                    }
                                    target3[position3] = (char)(c ^ key3);
                                    ++index3;
                                    state3 = limit3;
                                    if (state3 == 0) continue decodeThird;
                                    break;
                                } while (true);
                                state3 = 1;
                                continue;
                            }
                            state3 = limit3;
                            if (state3 <= index3) {
                                String string3 = new String(buffer3).intern();
                                state3 = limit3;
                                decoded[2] = string3;
                                char[] chars4 = "".toCharArray();
                                int length4 = chars4.length;
                                int index4 = 0;
                                int limit4 = length4;
                                char[] buffer4 = chars4;
                                int state4 = length4 <= 1 ? 0 : 1;
                                do {
                                    if (state4 == 0) {
                                        decodeFourth : do {
                                            char[] target4 = buffer4;
                                            int position4 = index4;
                                            char c = target4[position4];
                                            int keyIndex4 = index4 % 5;
                                            int key4 = 7;
                                            switch (keyIndex4) {
                                                case 0: {
                                                    key4 = 84;
                                                    break;
                                                }
                                                case 1: {
                                                    key4 = 46;
                                                    break;
                                                }
                                                case 2: {
                                                    key4 = 88;
                                                    break;
                                                }
                                                case 3: {
                                                    key4 = 103;
                                                }
                                            }
                                            target4[position4] = (char)(c ^ key4);
                                            ++index4;
                                            state4 = limit4;
                                            if (state4 == 0) continue decodeFourth;
                                            break;
                                        } while (true);
                                        state4 = 1;
                                        continue;
                                    }
                                    state4 = limit4;
                                    if (state4 <= index4) {
                                        String string4 = new String(buffer4).intern();
                                        state4 = limit4;
                                        decoded[3] = string4;
                                        // The table is published only after all four entries are
                                        // filled, and the labeled break then ends the outermost
                                        // loop.
                                        strings = decoded;
                                        break decodeAll;
                                    }
                                    state4 = 0;
                                } while (true);
                            }
                            state3 = 0;
                        } while (true);
                    }
                    state2 = 0;
                } while (true);
            }
            state = 0;
        } while (true);
    }

    public OrderSwapAction(WorkbenchPart workbenchPart) {
        super(workbenchPart);
        // Entry 3 serves as the action id that the registry and the selection-action list use.
        this.setId(strings[3]);
        this.setImageDescriptor(UMLDiagramPlugin.getDefault().getImageDescriptor(ImageKeys.ORDER_SWAP));
    }

    /**
     * Returns the call to reorder, or null when the selection does not qualify. calculateEnabled
     * and run both depend on this result.
     */
    CallNode findSingleTarget() {
        boolean flag = Options.modeFlag;
        CallNode callNode = null;
        List list = this.getSelectedObjects();
        Object object = list;
        select : {
            // With Options.modeFlag false, an empty or three-or-more selection gives null, and a
            // two-element selection must pass isSwappablePair. For example, two elements at
            // positions 4 and 9 give null.
            if (!flag) {
                if (((List) object).size() != 1) {
                    int size = list.size();
                    if (!flag) {
                        if (size != 2) {
                            return callNode;
                        }
                        object = this;
                        if (flag) {
                            break select;
                        }
                        size = ((OrderSwapAction) object).isSwappablePair(list) ? 1 : 0;
                    }
                    if (size == 0) {
                        return callNode;
                    }
                }
                // When the check passes, the first selected element is the one examined.
                object = list.get(0);
            }
        }
        Object element = object;
        Class clazz = modelProviderClass;
        if (!flag) {
            if (clazz == null) {
                clazz = OrderSwapAction.loadClass(strings[2]);
                modelProviderClass = clazz;
            } else {
                clazz = modelProviderClass;
            }
        }
        Object className = clazz.getName();
        if (!flag) {
            // The test compares exact class names, so an instance of a subclass of the looked-up
            // class is rejected and null is returned.
            if (!((String) className).equals(element.getClass().getName())) {
                return callNode;
            }
            className = element;
        }
        callNode = ((CallTreeEditPart) className).getCallNode();
        CallNode result = callNode;
        if (flag) {
            return result;
        }
        // A nested call is swapped in its parent's place. For example, selecting a call nested
        // under another call targets the outer call.
        if (result.isNested()) {
            callNode = callNode.getParentNode();
        }
        result = callNode;
        return result;
    }

    public void run() {
        boolean flag = Options.modeFlag;
        IWorkbenchPart workbenchPart = this.getWorkbenchPart();
        // The viewer class is loaded from entry 1 on first use and reused from the static field
        // after that.
        Class clazz = graphicalViewerClass;
        if (!flag) {
            if (clazz == null) {
                clazz = OrderSwapAction.loadClass(strings[1]);
                graphicalViewerClass = clazz;
            } else {
                clazz = graphicalViewerClass;
            }
        }
        // Nothing happens if the user declines the confirmation, which is shown on the viewer's
        // shell before the target is worked out.
        if (!DialogUtil.confirm(((GraphicalViewer) workbenchPart.getAdapter(clazz)).getControl().getShell(), 2)) {
            return;
        }
        // The target is looked up again here because the selection may have changed since
        // enablement was last computed.
        CallNode target = this.findSingleTarget();
        CallNode callNode = target;
        if (!flag) {
            if (callNode == null) {
                return;
            }
            callNode = target;
        }
        // The target's model supplies the calls at the target's level, and the command reorders
        // the target among them.
        CallNode[] callNodes = callNode.getModel().getSameLevelCalls(target);
        // Running it through execute puts the reorder on the command stack, so it can be undone.
        this.execute(new ReorderCommand(callNodes, target));
        // Runs only after the command has run, with the editor cast to DiagramEditor and the
        // target passed in.
        new Options((DiagramEditor) this.getWorkbenchPart(), target).run();
    }

    // true when both selected elements are at the same position
    private boolean isSwappablePair(List list) {
        boolean flag = Options.modeFlag;
        int size = list.size();
        if (!flag) {
            if (size == 2) {
                String firstName = list.get(0).getClass().getName();
                Class clazz = modelProviderClass;
                if (!flag) {
                    if (clazz == null) {
                        clazz = OrderSwapAction.loadClass(strings[2]);
                        modelProviderClass = clazz;
                    } else {
                        clazz = modelProviderClass;
                    }
                }
                // The size variable is reused as a 0/1 flag for the class-name match.
                size = firstName.equals(clazz.getName()) ? 1 : 0;
                if (flag) {
                    return (size & 1) != 0;
                }
                if (size != 0) {
                    String secondName = list.get(1).getClass().getName();
                    Class clazz2 = modelProviderClass;
                    if (!flag) {
                        if (clazz2 == null) {
                            clazz2 = OrderSwapAction.loadClass(strings[2]);
                            modelProviderClass = clazz2;
                        } else {
                            clazz2 = modelProviderClass;
                        }
                    }
                    size = secondName.equals(clazz2.getName()) ? 1 : 0;
                    if (flag) {
                        return (size & 1) != 0;
                    }
                    if (size != 0) {
                        CallNode callNode = null;
                        CallNode callNode2 = null;
                        // A failure here is only printed and the nodes stay null, so the position
                        // reads below depend on both casts succeeding.
                        try {
                            callNode = ((CallTreeEditPart) list.get(0)).getCallNode();
                            callNode2 = ((CallTreeEditPart) list.get(1)).getCallNode();
                        }
                        catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        long firstPosition = callNode.getPosition();
                        long secondPosition = callNode2.getPosition();
                        // A three-way comparison is mapped to 1 only when it is equal. For
                        // example, positions 6 and 6 give 0, which becomes 1 (true), and 6 and 8
                        // give -1, which becomes 0 (false).
                        int comparison = firstPosition < secondPosition ? -1 : (firstPosition == secondPosition ? 0 : 1);
                        if (!flag) {
                            comparison = comparison == 0 ? 1 : 0;
                        }
                        return (comparison & 1) != 0;
                    }
                }
            }
            size = 0;
        }
        return (size & 1) != 0;
    }

    /**
     * Enabled exactly when findSingleTarget finds a target. The base class calls this when the
     * selection changes.
     */
    protected boolean calculateEnabled() {
        boolean enabled = false;
        if (this.findSingleTarget() != null) {
            enabled = true;
        }
        return enabled;
    }

    protected void refresh() {
        super.refresh();
        // The label comes from entry 0 and is set after the base refresh on every refresh.
        String string = strings[0];
        this.setText(string);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so callers
     * get an unchecked error and do not have to declare the checked one.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
        }
    }
}
