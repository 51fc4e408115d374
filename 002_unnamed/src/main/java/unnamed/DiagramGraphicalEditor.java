/*
 * Hosts a GEF graphical editor that shows a SequenceModel handed in at construction and joins its
 * selection to a DiagramSelectionSynchronizer supplied by the caller. The base class drives the
 * setup: configureGraphicalViewer installs the zoomable root, part factory, key handler chain and
 * context menu, then initializeGraphicalViewer sets the model as contents. createActions adds
 * grid, snap, zoom and export actions to the registry, and getKeyHandler binds the Delete key to
 * the registry's delete action. selectionChanged refreshes the selection actions only while this
 * editor is the active page of a UMLDiagramEditor. A single PropertyDialog is created lazily on
 * the viewer's shell and recreated after it is disposed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class DiagramGraphicalEditor
extends GraphicalEditor {
    /**
     * The model is only stored here; it reaches the viewer when the base class calls
     * initializeGraphicalViewer.
     */
    private SequenceModel contents;
    private DiagramSelectionSynchronizer selectionSynchronizer;
    private PropertyDialog propertyPanel;
    private KeyHandler keyHandler;
    public static int modeFlag;

    public DiagramGraphicalEditor(SequenceModel sequenceModel, DiagramSelectionSynchronizer diagramSelectionSynchronizer) {
        // The edit domain is set before anything else because the base class reads it when it
        // creates the viewer, the command stack and the actions.
        this.setEditDomain(new DiagramEditDomain(this));
        this.contents = sequenceModel;
        this.selectionSynchronizer = diagramSelectionSynchronizer;
    }

    /**
     * Firing PROP_DIRTY makes the workbench ask the editor again whether it is dirty, so the save
     * state shown to the user is refreshed.
     */
    public void firePropertyDirty() {
        this.firePropertyChange(PROP_DIRTY);
    }

    /**
     * Flushing drops all undo and redo history in this editor's command stack.
     */
    public void flushCommandStack() {
        this.getEditDomain().getCommandStack().flush();
    }

    /**
     * Save As is refused and both save methods do nothing, so no save request writes the model out
     * from this class.
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    public void doSave(IProgressMonitor iProgressMonitor) {
    }

    public void doSaveAs() {
    }

    /**
     * No palette is built here, so callers of this method get null.
     */
    protected PaletteRoot createPaletteRoot() {
        return null;
    }

    public void initializeGraphicalViewer() {
        GraphicalViewer graphicalViewer = this.getGraphicalViewer();
        // Contents are set only after configureGraphicalViewer has installed the part factory,
        // which turns the model into edit parts.
        graphicalViewer.setContents(this.contents);
    }

    public void configureGraphicalViewer() {
        super.configureGraphicalViewer();
        GraphicalViewer graphicalViewer = this.getGraphicalViewer();
        // A scalable freeform root gives the viewer an unbounded canvas and the zoom support that
        // the zoom action relies on.
        graphicalViewer.setRootEditPart(new ScalableFreeformRootEditPart());
        DiagramEditPartFactory editPartFactory = new DiagramEditPartFactory();
        graphicalViewer.setEditPartFactory(editPartFactory);
        // The diagram key handler is chained to the editor-wide handler from getKeyHandler, so
        // keys it does not handle fall through to the Delete binding.
        KeyHandler keyHandler = new DiagramKeyHandler(this, graphicalViewer).setParent(this.getKeyHandler());
        graphicalViewer.setKeyHandler(keyHandler);
        DiagramContextMenuProvider diagramContextMenu = new DiagramContextMenuProvider(this.getGraphicalViewer(), this.getActionRegistry());
        graphicalViewer.setContextMenu(diagramContextMenu);
    }

    /**
     * When modeFlag is 0 the handler is built once and cached. When it is nonzero the cached field
     * is returned as it stands, which is null if nothing built it yet.
     */
    protected KeyHandler getKeyHandler() {
        KeyHandler handler = this.keyHandler;
        if (modeFlag == 0) {
            if (handler == null) {
                this.keyHandler = new KeyHandler();
                // The delete action is enabled by hand and bound to the Delete key press. It is
                // also dropped from the selection actions in createActions, so selection changes
                // do not recompute its state.
                IAction iAction = this.getActionRegistry().getAction(ActionFactory.DELETE.getId());
                iAction.setEnabled(true);
                this.keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), iAction);
            }
            handler = this.keyHandler;
        }
        return handler;
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        int flag = modeFlag;
        IWorkbenchPart workbenchPart = part;
        // With modeFlag at 0, selection events from any part other than a UMLDiagramEditor are
        // ignored.
        if (flag == 0) {
            if (!(workbenchPart instanceof UMLDiagramEditor)) {
                return;
            }
            workbenchPart = part;
        }
        UMLDiagramEditor umlEditor = (UMLDiagramEditor) workbenchPart;
        DiagramGraphicalEditor editor = this;
        if (flag == 0) {
            // The actions are updated only when this editor is the active page, so a hidden page
            // does not react to selections made in another page.
            if (!editor.equals(umlEditor.getActiveEditor())) {
                return;
            }
            editor = this;
        }
        // Recomputes the enabled state of every selection action, including the ones added in
        // createActions.
        editor.updateActions(this.getSelectionActions());
    }

    /**
     * Returns the injected synchronizer instead of letting the base class create its own, so
     * selections stay in step with whatever else shares that instance.
     */
    protected SelectionSynchronizer getSelectionSynchronizer() {
        return this.selectionSynchronizer;
    }

    /**
     * Looks the action up by the factory id and casts it. The result is null if no action is
     * registered under that id.
     */
    public WorkbenchPartAction getWorkbenchAction(ActionFactory actionFactory) {
        ActionRegistry actionRegistry = this.getActionRegistry();
        return (WorkbenchPartAction)actionRegistry.getAction(actionFactory.getId());
    }

    public DiagramPart[] getSelectedElements() {
        int flag = modeFlag;
        GraphicalViewer graphicalViewer = this.getGraphicalViewer();
        // Before the viewer exists, an empty array is returned instead of touching it.
        if (flag == 0) {
            if (graphicalViewer == null) {
                return new DiagramPart[0];
            }
            graphicalViewer = this.getGraphicalViewer();
        }
        List selectedEditParts = graphicalViewer.getSelectedEditParts();
        List list = new ArrayList();
        int n = 0;
        // Keeps only the selected edit parts that are DiagramParts, in selection order. For
        // example, a selection of a DiagramPart, a connection part that is not one, and another
        // DiagramPart yields two elements.
        while (n < selectedEditParts.size()) {
            Object part = selectedEditParts.get(n);
            if (flag == 0) {
                if (part instanceof DiagramPart) {
                    list.add(part);
                }
                ++n;
            }
            if (flag != 0) break;
        }
        return (DiagramPart[]) list.toArray(new DiagramPart[0]);
    }

    protected void createActions() {
        int flag = modeFlag;
        super.createActions();
        ActionRegistry actionRegistry = this.getActionRegistry();
        List list = this.getSelectionActions();
        // Delete is taken out of the selection-driven list so that updateActions does not
        // recompute its enabled state.
        list.remove(ActionFactory.DELETE.getId());
        // The grid, snap and zoom actions are registered and also listed as selection actions, so
        // selectionChanged refreshes them.
        ToggleGridAction toggleGridAction = new ToggleGridAction(this);
        actionRegistry.registerAction(toggleGridAction);
        list.add(toggleGridAction.getId());
        IAction iAction = new ToggleSnapAction(this);
        actionRegistry.registerAction(iAction);
        list.add(iAction.getId());
        iAction = new ZoomAction(this);
        actionRegistry.registerAction(iAction);
        list.add(iAction.getId());
        // Export is registered but not listed, so selection changes never update it.
        ExportAction exportAction = new ExportAction(this);
        actionRegistry.registerAction(exportAction);
        // The shared ModelElement.count is raised here only when modeFlag is nonzero.
        if (flag != 0) {
            ModelElement.count++;
        }
    }

    /**
     * With modeFlag at 0 and onlyExisting true, the result is null if no panel was made yet or it
     * has been disposed. Otherwise a live panel is reused, and a missing or disposed one is
     * replaced.
     */
    public PropertyDialog getPropertyPanel(boolean onlyExisting) {
        int flag = modeFlag;
        DiagramGraphicalEditor editor;
        PropertyDialog propertyDialog;
        create : {
            PropertyDialog current;
            check : {
                if (onlyExisting) {
                    current = this.propertyPanel;
                    if (flag == 0) {
                        if (current == null) {
                            return null;
                        }
                        current = this.propertyPanel;
                    }
                    if (flag != 0) {
                        break check;
                    }
                    if (current.isDisposed()) {
                        return null;
                    }
                }
                editor = this;
                if (flag != 0) {
                    break create;
                }
                current = editor.propertyPanel;
            }
            // A panel that is still open is handed back, so at most one live panel exists per
            // editor.
            if (current != null) {
                propertyDialog = this.propertyPanel;
                if (flag != 0) {
                    return propertyDialog;
                }
                if (!propertyDialog.isDisposed()) {
                    return this.propertyPanel;
                }
            }
            editor = this;
        }
        // A new dialog needs the viewer's control to get a shell, so this may only run after the
        // viewer has been created.
        editor.propertyPanel = new PropertyDialog(this.getGraphicalViewer().getControl().getShell());
        propertyDialog = this.propertyPanel;
        return propertyDialog;
    }

    /**
     * Works like getPropertyPanel(false), except that null is returned when a live panel already
     * carries the given name. For example, with an open panel named "A", the name "A" gives null,
     * while "B" or null returns that same open panel.
     */
    public PropertyDialog getNamedPropertyPanel(String name) {
        int flag = modeFlag;
        PropertyDialog current = this.propertyPanel;
        DiagramGraphicalEditor editor;
        PropertyDialog propertyDialog;
        create : {
            check : {
                if (flag == 0) {
                    compare : {
                        if (current != null) {
                            current = this.propertyPanel;
                            if (flag != 0) {
                                break check;
                            }
                            if (!current.isDisposed()) {
                                String string = name;
                                if (flag == 0) {
                                    if (string == null) {
                                        break compare;
                                    }
                                    string = name;
                                }
                                // A null name skips this name test and goes on to reuse or create
                                // a panel.
                                if (string.equals(this.propertyPanel.getName())) {
                                    return null;
                                }
                            }
                        }
                    }
                    editor = this;
                    if (flag != 0) {
                        break create;
                    }
                    current = editor.propertyPanel;
                }
            }
            // When the panel is open but has a different name, it is reused as it is.
            if (current != null) {
                propertyDialog = this.propertyPanel;
                if (flag != 0) {
                    return propertyDialog;
                }
                if (!propertyDialog.isDisposed()) {
                    return this.propertyPanel;
                }
            }
            editor = this;
        }
        // Creates and stores a new panel on the viewer's shell, replacing a panel that is missing
        // or disposed.
        editor.propertyPanel = new PropertyDialog(this.getGraphicalViewer().getControl().getShell());
        propertyDialog = this.propertyPanel;
        return propertyDialog;
    }
}
