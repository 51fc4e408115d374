package example;

import java.io.File;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import stubs.Workbench;
import unnamed.UMLDiagramEditor;
import unnamed.UMLDiagramPlugin;

/**
 * Does the workbench's part for one trace file named on the command line: creates the plug-in and
 * the editor, gives the editor the file as its input, and opens it in a window.
 */
public class OpenTrace {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setText(args[0]);
        new UMLDiagramPlugin();
        UMLDiagramEditor editor = new UMLDiagramEditor();
        try {
            editor.init(Workbench.editorSite(shell), Workbench.fileInput(new File(args[0])));
            editor.createPartControl(shell);
        } catch (Throwable e) {
            System.err.println("The editor could not open " + args[0] + ": " + e);
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.err.println("  caused by " + cause);
            }
            display.dispose();
            System.exit(1);
        }
        shell.setSize(800, 600);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
