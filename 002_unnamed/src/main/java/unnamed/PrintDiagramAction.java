/*
 * Prints a diagram editor's graphical viewer through GEF's PrintAction, switching connections on
 * in the model for the print and off afterwards. run resolves the viewer class by name, caches it
 * in the static viewerClass field, and asks the workbench part for its adapter of that class.
 */
package unnamed;

import java.util.List;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.ui.IWorkbenchPart;

public class PrintDiagramAction extends PrintAction  {
	static @SuppressWarnings("unchecked")
	Class viewerClass;
	public static int counter;
	private static String viewerClassName;

	static {
		// XOR-decode the viewer class name
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 121;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		viewerClassName = new String(chars).intern();
	}

	public PrintDiagramAction(IWorkbenchPart part){
		super(part);
		setImageDescriptor(UMLDiagramPlugin.getDefault().getImageDescriptor(ImageKeys.PRINT));
	}

	public void run() {
		int a = counter;
		IWorkbenchPart part = getWorkbenchPart();
		@SuppressWarnings("unchecked")
		Class viewerClass = PrintDiagramAction.viewerClass;
		// The class is loaded only while counter is zero and viewerClass is still null; later runs
		// reuse the cached value.
		if (a == 0){
			if (viewerClass == null){
				viewerClass = loadClass(viewerClassName);
				PrintDiagramAction.viewerClass = viewerClass;
			}else{
				viewerClass = PrintDiagramAction.viewerClass;
			}
		}
		GraphicalViewer viewer = (GraphicalViewer)part.getAdapter(viewerClass);

		boolean isDiagramEditor = part instanceof DiagramEditor;
		// For a DiagramEditor with counter at zero, the print is wrapped by enabling and then
		// disabling connections, and the method returns before the increment and the second print
		// branch.
		if (a == 0){
			if (isDiagramEditor){
				// enable connections
				SequenceModel model = ((ContainerEditPart)viewer.getContents()).getDiagram();
				setConnectionsEnabled(true, model);
				super.run();
				setConnectionsEnabled(false, model);
				if (a == 0)
					return;
				ModelElement.count++;
			}
			// Other parts are printed only when they are a DiagramGraphicalEditor.
			isDiagramEditor = part instanceof DiagramGraphicalEditor;
		}
		if (isDiagramEditor) {
			super.run();

		}
	}
	

	private void setConnectionsEnabled(boolean enable, SequenceModel model) {
		int a = counter;
		List typeNodes = model.getTypeNodes();
		for (int i = 0; i < typeNodes.size(); i++){
			DiagramElement element = (DiagramElement)typeNodes.get(i);
			CallEvents callEvents = element.getCallEvents();
			// While counter is zero, each type node's call-events element, when present, gets the
			// flag; a nonzero counter stops the loop after the first node without changing
			// anything.
			if (a == 0){
				if (callEvents != null){
					if (a == 0){
						if (callEvents.getElement() != null)
							callEvents.getElement().setEnabled(enable);
					}else{
						callEvents.getElement().setEnabled(enable);
					}
				}
			}
			if (a != 0)
				break;
		}
	}

	static @SuppressWarnings("unchecked")
	Class loadClass(String className){
		// A missing class surfaces as an unchecked NoClassDefFoundError that keeps the
		// ClassNotFoundException as its cause.
		try{
			return Class.forName(className);
		}catch (ClassNotFoundException e){
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

}
