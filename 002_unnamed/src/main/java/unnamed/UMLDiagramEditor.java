/*
 * A two-page editor for a workspace trace file. init refuses to open once VersionGate reports
 * expiry, then loads the file's SequenceModel through the trace database. createPages runs after
 * init and hands that model and one shared DiagramSelectionSynchronizer to both pages: a
 * DiagramEditor as page 0 and a DiagramGraphicalEditor as page 1. selectElement finds a lifeline
 * by name and reveals it on page 1. Saving does nothing.
 */
package unnamed;

import com.evvelix.aspect.ISequenceJoinPoint;
import com.evvelix.traces.db.TraceDBManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The editor of a recorded trace file: the diagram with its header row, and the zoomable diagram.
 */
public class UMLDiagramEditor extends MultiPageEditorPart {

    private SequenceModel model;

    private DiagramGraphicalEditor graphicalEditor;

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
        if (VersionGate.isExpired()) {
            throw new PartInitException("This version has expired.");
        }
        // Only file inputs are accepted; any other input kind fails this cast.
        IFile file = ((IFileEditorInput) input).getFile();
        setPartName(file.getName());
        try {
            model = loadModel(file);
        } catch (Exception e) {
            throw new PartInitException("The trace " + file.getFullPath() + " cannot be opened: "
                    + e.getMessage(), e);
        }
    }

    /**
     * Inserts the trace into its project's trace database if missing, loads its join points and
     * builds the diagram: one lifeline per class named in the trace.
     */
    private static SequenceModel loadModel(IFile file) throws Exception {
        IProject project = file.getProject();
        String projectPath = project.getLocation().toOSString();
        String projectName = project.getName();
        String fileName = file.getFullPath().toString();
        // Database entries are keyed by project location, project name and the file's workspace
        // path; the file's contents are read only when no entry exists yet.
        if (!TraceDBManager.doesTraceFileExistInDB(projectPath, projectName, fileName)) {
            TraceDBManager.insertTraceFile(projectPath, projectName, fileName, file.getContents());
        }
        List joinPoints = TraceDBManager.loadTraceFile(projectPath, projectName, fileName);
        SequenceModel model = new SequenceModel(joinPoints);
        model.setTitle(file.getName());
        List names = new ArrayList();
        // Each join point contributes its caller class, then its target class, and a name becomes
        // a lifeline only the first time it appears. For the steps A>B.run then B>C.work, the
        // lifelines are A, B and C in that order.
        for (int i = 0; i < joinPoints.size(); i++) {
            ISequenceJoinPoint jp = (ISequenceJoinPoint) joinPoints.get(i);
            String[] classes = { jp.getThisClass(), jp.getTargetClass() };
            for (int k = 0; k < classes.length; k++) {
                if (!names.contains(classes[k])) {
                    names.add(classes[k]);
                    model.addTypeNode(new DiagramElement(classes[k]));
                }
            }
        }
        // Call nodes are rebuilt once every lifeline exists, and the layout is recomputed last.
        model.rebuildCallNodes();
        model.fireRefresh();
        model.recomputeLayout();
        return model;
    }

    protected void createPages() {
        DiagramSelectionSynchronizer synchronizer = new DiagramSelectionSynchronizer();
        graphicalEditor = new DiagramGraphicalEditor(model, synchronizer);
        try {
            addPage(new DiagramEditor(model, synchronizer), getEditorInput());
            addPage(graphicalEditor, getEditorInput());
        } catch (PartInitException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Redeclared public; the inherited method is protected.
     */
    public IEditorPart getActiveEditor() {
        return super.getActiveEditor();
    }

    /** Selects the lifeline of that name, or the called lifeline of the call of that method. */
    public void selectElement(String name) {
        DiagramElement element = model.findTypeNode(name);
        List calls = model.getCallNodes();
        // Calls are searched only when no lifeline has that name, and the loop stops at the first
        // call whose method matches, taking its callee. For the trace A>B.run, B>C.work, the name
        // work selects C.
        for (int i = 0; element == null && i < calls.size(); i++) {
            CallNode call = (CallNode) calls.get(i);
            if (name.equals(call.getMethodName())) {
                element = call.getCallee();
            }
        }
        GraphicalViewer viewer = (GraphicalViewer) graphicalEditor.getAdapter(GraphicalViewer.class);
        EditPart part = (EditPart) viewer.getEditPartRegistry().get(element);
        // When no edit part is found, as when nothing matched, the page and the selection stay
        // unchanged.
        if (part != null) {
            setActivePage(1);
            viewer.select(part);
            viewer.reveal(part);
        }
    }

    public void doSave(IProgressMonitor monitor) {
    }

    public void doSaveAs() {
    }

    public boolean isSaveAsAllowed() {
        return false;
    }
}
