/*
 * Selection action that executes a CreateCommand on the sequence model after the user confirms in
 * a dialog, and is enabled only while the selection holds no DiagramPart or LinkEditPart. run
 * finds the active part's graphical viewer through an adapter class loaded by name and cached in a
 * static field, and uses the viewer's shell as the dialog parent. The id, the label and that class
 * name come from the static string table built in the class initializer.
 */
package unnamed;

import java.util.List;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.WorkbenchPart;

public class ShowDiagramAction extends SelectionAction {
    
    private SequenceModel model;
    
    public ShowDiagramAction(
            WorkbenchPart part, SequenceModel model) {
        super(part);
        this.model = model;
        setId(strings[0]);
        setImageDescriptor(UMLDiagramPlugin.getDefault()
                .getImageDescriptor(ImageKeys.SHOW_DIAGRAM));
    }
    
    @Override
    public void run() {
        boolean checked = Options.debugMode;
        
        IWorkbenchPart activeEditor =
                getWorkbenchPart();
        
        // The class is loaded on the first run and cached in viewerClass, which all instances
        // share; later runs reuse it.
        Class cls = viewerClass;
        
        if (!checked) {
            if (cls == null) {
            	cls = loadClass(strings[2]);
                viewerClass = cls;
            } else {
                cls = viewerClass;
            }
        }
        
        // The workbench part must return a viewer for this adapter class, since the next line
        // reads its control's shell.
        GraphicalViewer viewer =
                (GraphicalViewer) activeEditor.getAdapter(cls);                 
        Shell parent = viewer.getControl().getShell();
        
        if (!checked) {
            // A declined confirmation returns before the command is executed, so nothing reaches
            // the command stack.
            if (!DialogUtil.confirm(parent, 3)) {
                return;
            }
            execute(new CreateCommand(model));
        }
    }
    
    /**
     * Scans the selection in order and stops at the first DiagramPart or LinkEditPart. An empty
     * list, or one with neither type, gives false.
     */
    private boolean containsTargetTypes(List selection) {
        boolean checked = Options.debugMode;
        for (int i = 0; i < selection.size(); i++) {
            boolean isElement = selection.get(
                    i) instanceof DiagramPart;
            if (!checked) {
                if (!isElement) {
                    isElement = selection.get(
                            i) instanceof LinkEditPart;
                    if (!checked) {
                        if (isElement) {
                            return true;
                        }
                    } else {
                        return isElement;
                    }
                } else {
                    return true;
                }
            } else {
                return isElement;
            }
        }
        return false;
    }
    
    @Override
    protected boolean calculateEnabled() {
        // Inverting the scan makes the action available for an empty selection and unavailable
        // once any target part is selected.
        List selection = getSelectedObjects();
        return !Options.debugMode
                ? !containsTargetTypes(selection)
                : containsTargetTypes(selection);
    }
    
    @Override
    protected void refresh() {
        super.refresh();
        // The label is reapplied from table entry 1 on every refresh.
        setText(strings[1]);
    }
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError with the original exception as its
            // cause, so callers need not handle a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    private static String[] strings;
    // decodes the string table
    static {
		// Each of the three entries is built the same way: every character is XORed in place with
		// a key that repeats every five indexes, and the result is interned. Entry 0 is the id,
		// entry 1 the label and entry 2 the adapter class name.
		String[] ss = new String[3];
		char[] cs = "".toCharArray();
		int length = cs.length;
		int index = 0;
		char[] chars = cs;
		boolean check;
		if (length <= 1)
			check = false;
		else
			check = true;
		while (true) {
			if (!check) {
				char[] buf = chars;
				int pos = index;
				while (true) {
					char c = buf[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 118;
						break;
					default:
						key = 105;
						break;
					}
					buf[pos] = (char) (c ^ key);
					index++;
					if (length != 0)
						break;
					buf = chars;
					pos = length;
				}
				check = true;
				continue;
			}
			if (length <= index)
				break;
			check = false;
		}
		String s = new String(chars).intern();
		ss[0] = s;
		cs = "".toCharArray();
		length = cs.length;
		index = 0;
		chars = cs;
		if (length <= 1)
			check = false;
		else
			check = true;
		while (true) {
			if (!check) {
				char[] buf = chars;
				int pos = index;
				while (true) {
					char c = buf[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 118;
						break;
					default:
						key = 105;
						break;
					}
					buf[pos] = (char) (c ^ key);
					index++;
					if (length != 0)
						break;
					buf = chars;
					pos = length;
				}
				check = true;
				continue;
			}
			if (length <= index)
				break;
			check = false;
		}
		String s1 = new String(chars).intern();
		ss[1] = s1;
		cs = "".toCharArray();
		length = cs
				.length;
		index = 0;
		chars = cs;
		if (length <= 1)
			check = false;
		else
			check = true;
		while (true) {
			if (!check) {
				char[] buf = chars;
				int pos = index;
				while (true) {
					char c = buf[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 118;
						break;
					default:
						key = 105;
						break;
					}
					buf[pos] = (char) (c ^ key);
					index++;
					if (length != 0)
						break;
					buf = chars;
					pos = length;
				}
				check = true;
				continue;
			}
			if (length <= index)
				break;
			check = false;
		}
		String s2 = new String(chars).intern();
		ss[2] = s2;
		strings = ss;
	}
    static Class viewerClass;
}
