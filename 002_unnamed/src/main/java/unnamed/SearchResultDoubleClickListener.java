/*
 * Opens the diagram editor for a double-clicked result node and, for an element node, selects that
 * element in the editor. doubleClick takes the first selected tree node and climbs from element to
 * file to project node to get the file path and project name. openEditor then resolves these to a
 * workspace file and opens it with the default editor for its name.
 */
package unnamed;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The listener that handles a double click on an element of the
 * EvveLixSearchResultPage.
 */
class SearchResultDoubleClickListener
        implements IDoubleClickListener {
    
    private final EvveLixSearchResultPage page;
    
    /**
     * Constructor.
     * 
     * @param page the result page
     */
    private SearchResultDoubleClickListener(
            EvveLixSearchResultPage page) {
        this.page = page;
    }
    
    /**
     * The package-visible constructor only delegates to the private one; the access argument is
     * not kept.
     */
    SearchResultDoubleClickListener(
            EvveLixSearchResultPage page,
            SearchResultPageAccess access) {
        this(page);
    }
    
    /**
     * Handles a double click.
     * 
     * @param event the event
     */
    public void doubleClick(DoubleClickEvent event) {
        boolean raw = EvveLixSearchResultPage.debugMode;
        StructuredSelection selection =
                (StructuredSelection) event.getSelection();
        Object element = selection;
        if (!raw) {
            if (selection.isEmpty()) {
                return;
            }
            // Only the first selected element is handled, and an empty selection is ignored.
            element = selection.iterator().next();
        }
        TreeNode node = (TreeNode) element;
        
        // A file node just opens its file and stops; element nodes go on to selection, and any
        // other node type is ignored.
        if (!raw && node instanceof FileNode) {
            FileNode fileNode = (FileNode) node;
            ProjectNode projectNode =
                    (ProjectNode) fileNode.getParent();
            openEditor(fileNode.getDisplayName(),
                    projectNode.getDisplayName());
            if (!raw) {
                return;
            }
        }
        
        if (!raw && !(node instanceof ElementNode)) {
            return;
        }
        if (raw && !(node instanceof FileNode)) {
            return;
        }
        
        ElementNode elementNode = (ElementNode) node;
        FileNode fileNode =
                (FileNode) elementNode.getParent();
        ProjectNode projectNode =
                (ProjectNode) fileNode.getParent();
        
        String fileName = fileNode.getDisplayName();
        String projectName = projectNode.getDisplayName();
        MatchNode diagram = elementNode.getDiagram();
        UMLDiagramEditor editor =
                openEditor(fileName, projectName);
        // A null editor means the project or file could not be resolved or opening failed, so
        // nothing is selected.
        if (editor == null) {
            return;
        }
        
        if (!raw) {
            // Without an attached match node, the element is selected by its own display name;
            // otherwise it is selected by the match node's element name.
            if (diagram == null) {
                editor.selectElement(elementNode.getDisplayName());
                if (!raw) {
                    return;
                }
            }
        }
        
        editor.selectElement(diagram.getElementName());
    }
    
    private UMLDiagramEditor openEditor(
            String path, String projectName) {
        UMLDiagramEditor editor = null;
        
        IProject project = ResourcesPlugin.getWorkspace()
                .getRoot().getProject(projectName);
        
        if (!project.exists()) {
            return null;
        }
        if (!project.isOpen()) {
            return null;
        }
        // The path must start with a slash and be longer than that slash alone; otherwise null is
        // returned without opening anything.
        if (path == null) {
            return editor;
        }
        if (path.length() <= 1) {
            return editor;
        }
        if (path.charAt(0) != '/') {
            return editor;
        }
        path = path.substring(1);
        
        // The first segment after the leading slash is dropped because the file is looked up
        // relative to the project. So /proj/diagrams/a.uml becomes diagrams/a.uml, while /a.uml,
        // with no further slash, stays a.uml.
        int i = path.indexOf('/');
        if (i > -1
                && i < path.length()) {
            path = path.substring(i + 1);
        }
        
        IFile file = project.getFile(path);
        if (file.exists()) {
            String name = file.getName();
            
            IEditorDescriptor descriptor = PlatformUI
                    .getWorkbench().getEditorRegistry()
                    .getDefaultEditor(name);
            
            // Any exception here, including a failed cast when the default editor is not a
            // UMLDiagramEditor, is printed and leaves the result null.
            try {
                editor = (UMLDiagramEditor) activePage()
                        .openEditor(new FileEditorInput(file),
                                descriptor.getId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        return editor;
    }
    
    private IWorkbenchPage activePage() {
        return PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage();
    }
}
