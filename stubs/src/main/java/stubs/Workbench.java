/*
 * Builds java.lang.reflect proxies that stand in for the Eclipse editor site and file input; each
 * proxy sends its listed method names to one lambda, which answers from a single state object held
 * for that proxy.
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A stand-in for the Eclipse workbench, which no registry serves whole: the editor site with its
 * window and selection service, and a trace file on disk as a workspace file whose project is the
 * file's folder. Each object answers only the members the plug-in calls; any other member throws.
 */
public class Workbench {

    public static IEditorSite editorSite(Shell shell) {
        ISelectionService selectionService = (ISelectionService) standIn(ISelectionService.class,
                new ArrayList(), (listeners, name, args) -> {
                    if (name.equals("addSelectionListener")) {
                        return listeners.add(args[0]);
                    }
                    return listeners.remove(args[0]);
                }, "addSelectionListener", "removeSelectionListener");
        IWorkbenchWindow window = (IWorkbenchWindow) standIn(IWorkbenchWindow.class, null,
                (none, name, args) -> name.equals("getShell") ? shell : selectionService,
                "getShell", "getSelectionService");
        ISelectionProvider[] provider = new ISelectionProvider[1];
        return (IEditorSite) standIn(IEditorSite.class, provider, (held, name, args) -> {
            switch (name) {
            case "getShell":
                return shell;
            case "getWorkbenchWindow":
                return window;
            case "setSelectionProvider":
                return held[0] = (ISelectionProvider) args[0];
            default:
                return held[0];
            }
        }, "getShell", "getWorkbenchWindow", "setSelectionProvider", "getSelectionProvider");
    }

    public static IFileEditorInput fileInput(File trace) {
        File folder = trace.getAbsoluteFile().getParentFile();
        IProject project = (IProject) standIn(IProject.class, folder,
                (dir, name, args) -> name.equals("getName") ? dir.getName() : new Path(dir.getPath()),
                "getName", "getLocation");
        IFile file = (IFile) standIn(IFile.class, trace, (f, name, args) -> {
            switch (name) {
            case "getName":
                return f.getName();
            case "getProject":
                return project;
            case "getFullPath":
                return new Path("/" + folder.getName() + "/" + f.getName());
            default:
                return new FileInputStream(f);
            }
        }, "getName", "getProject", "getFullPath", "getContents");
        return (IFileEditorInput) standIn(IFileEditorInput.class, file,
                (f, name, args) -> name.equals("getFile") ? f : f.getName(), "getFile", "getName");
    }

    interface Answer<T> {
        Object answer(T state, String name, Object[] args) throws Exception;
    }

    private static <T> Object standIn(Class type, T state, Answer<T> answer, String... members) {
        List known = List.of(members);
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (known.contains(name)) {
                return answer.answer(state, name, args);
            }
            // Even equals and hashCode throw here, unlike the Eclipse objects, which answer them,
            // so these proxies cannot be compared or used as hash keys.
            if (name.equals("toString")) {
                return type.getSimpleName() + " stand-in";
            }
            throw new UnsupportedOperationException(type.getSimpleName() + "." + name);
        };
        return Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class[] { type }, handler);
    }
}
