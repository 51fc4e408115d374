/*
 * Outline page that shows the editor's SequenceModel as a tree. It shares the editor's edit domain
 * and selection synchronizer, so a selection in either view follows into the other. The viewer is
 * registered with the synchronizer in createControl and removed again in dispose.
 */
package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The outline of a diagram: its calls as a tree, selected with the diagram.
 */
public class DiagramOutlinePage extends ContentOutlinePage {

    private final DiagramEditor editor;

    private final SequenceModel model;

    public DiagramOutlinePage(OutlineTreeViewer viewer, DiagramEditor editor, SequenceModel model) {
        super(viewer);
        this.editor = editor;
        this.model = model;
    }

    public void createControl(Composite parent) {
        // The factory must be in place before setContents, which builds the parts through it.
        getViewer().createControl(parent);
        getViewer().setEditDomain(editor.getEditDomain());
        // Every model object, root or call, gets a CallTreeEditPart, which tells the two kinds
        // apart itself.
        getViewer().setEditPartFactory(new EditPartFactory() {
            public EditPart createEditPart(EditPart context, Object element) {
                return new CallTreeEditPart(element);
            }
        });
        editor.getSelectionSynchronizer().addViewer(getViewer());
        getViewer().setContents(model);
        // getContents is the root part built from the model just set, so this listener can only be
        // added after setContents.
        getViewer().getControl().addListener(SWT.Selection,
                new TreeItemRefreshListener((CallTreeEditPart) getViewer().getContents()));
    }

    public void dispose() {
        // The viewer is removed from the synchronizer before disposal so it receives no further
        // selection updates.
        editor.getSelectionSynchronizer().removeViewer(getViewer());
        super.dispose();
    }
}
