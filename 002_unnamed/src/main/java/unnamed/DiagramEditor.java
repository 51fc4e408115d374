/*
 * Hosts a sequence model in a GEF graphical editor that builds two viewers, an outline viewer and
 * the main diagram viewer, inside one StackedComposite; both show the same model and share one
 * edit domain, context menu provider and key handler. The constructor installs a custom edit
 * domain and tool, and createPartControl then builds the outline before the main viewer, because
 * the configure and initialize steps of the main viewer already use the outline viewer.
 * createActions registers the editor's actions and lists most of them as selection actions, which
 * selectionChanged re-evaluates. A single property dialog is cached and recreated once it has been
 * closed.
 */
package unnamed;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class DiagramEditor extends GraphicalEditor {
    /**
     * Shown by both viewers and handed to the model-editing actions in createActions.
     */
    private SequenceModel model;
    /**
     * Returned by getSelectionSynchronizer, so selection syncing uses the instance passed in
     * rather than one made by the superclass.
     */
    private DiagramSelectionSynchronizer synchronizer;
    private DiagramViewer outlineViewer;
    private DiagramOutlinePage outlinePage;

    /**
     * The one cached property dialog; both getPropertySheet methods replace it only when it is
     * null or closed.
     */
    private PropertyDialog propertyPage;
    /**
     * Built lazily by getKeyHandler and used as the parent of the viewers' key handler.
     */
    private KeyHandler keyHandler;

    protected DefaultEditDomain getEditDomain() {
        return super.getEditDomain();
    }

    public DiagramEditor(SequenceModel model,
            DiagramSelectionSynchronizer synchronizer) {
        // The tool is set on the domain before setEditDomain, so it is already active when the
        // viewers later join this domain.
        DiagramEditDomain domain = new DiagramEditDomain(this);
        domain.setActiveTool(new DiagramTool(this));
        setEditDomain(domain);
        this.model = model;
        this.synchronizer = synchronizer;
    }

    /**
     * Must run before createGraphicalViewer, which sets the outline's factory, menu, key handler
     * and contents; joining the shared edit domain means both viewers use one command stack, the
     * one flushCommands clears.
     */
    protected void createOutline(Composite parent) {
        outlineViewer = new DiagramViewer(strings[1]);
        outlineViewer.createControl(parent);
        outlineViewer.getControl().setBackground(ColorConstants.listBackground);
        outlineViewer.setEditDomain(getEditDomain());
    }

    protected void createGraphicalViewer(Composite parent) {
        // Follows the GraphicalEditor order: the control exists before the viewer is registered,
        // and it is configured before the contents are set in initializeGraphicalViewer.
        GraphicalViewer viewer = new DiagramViewer(strings[0]);
        viewer.createControl(parent);
        setGraphicalViewer(viewer);
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    public void createPartControl(Composite parent) {
        StackedComposite sc = new StackedComposite(parent, SWT.V_SCROLL);
        createOutline(sc);
        createGraphicalViewer(sc);
        sc.markControl(outlineViewer.getControl());
        sc.setFixedSize(18);

        // These casts require DiagramViewer to create ScrolledPane controls; any other control
        // type would throw ClassCastException here.
        ScrolledPane outline =
                (ScrolledPane) outlineViewer.getControl();
        outline.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);
        outline.setVerticalScrollBarVisibility(FigureCanvas.NEVER);

        ScrolledPane diagram =
                (ScrolledPane) getGraphicalViewer().getControl();
        // The panes are linked in both directions so that each one can reach the other.
        outline.setPeer(diagram);
        diagram.setPeer(outline);
    }

    /**
     * The two viewers get different edit part factories, but the same menu provider, built on the
     * main viewer and the shared registry, and the same key handler chain.
     */
    public void configureGraphicalViewer() {
        super.configureGraphicalViewer();

        DiagramEditPartFactory factory =
                new DiagramEditPartFactory();
        DiagramViewer graphicalViewer = (DiagramViewer) getGraphicalViewer();
        graphicalViewer.setEditPartFactory(factory);

        OutlineEditPartFactory outlineFactory = new OutlineEditPartFactory();
        outlineViewer.setEditPartFactory(outlineFactory);

        DiagramContextMenuProvider menuProvider = new DiagramContextMenuProvider(
                getGraphicalViewer(),
                getActionRegistry());
        graphicalViewer.setContextMenu(menuProvider);
        outlineViewer.setContextMenu(menuProvider);

        // setParent returns the handler itself, so the chained expression yields the
        // DiagramKeyHandler, and keys it does not handle fall through to the parent from
        // getKeyHandler.
        KeyHandler keyHandler =
                new DiagramKeyHandler(
                graphicalViewer).
                setParent(getKeyHandler());
        graphicalViewer.setKeyHandler(keyHandler);
        outlineViewer.setKeyHandler(keyHandler);
    }

    /**
     * The first call comes from configureGraphicalViewer, after GraphicalEditor has already
     * created the actions during init, so the registry lookup finds the DELETE action; 127 is the
     * DEL character code.
     */
    protected KeyHandler getKeyHandler() {
        if (this.keyHandler == null) {
            keyHandler = new KeyHandler();
            keyHandler.put(
                    KeyStroke.getPressed(SWT.DEL, 127, 0),
                    getActionRegistry().getAction(ActionFactory.DELETE.getId()));
        }
        return this.keyHandler;
    }

    protected void initializeGraphicalViewer() {
        GraphicalViewer viewer = getGraphicalViewer();
        // Both viewers receive the same model instance, so a change to it appears in both after a
        // refresh.
        viewer.setContents(model);
        outlineViewer.setContents(model);

        if (viewer instanceof ISelectionProvider) {
            getSite().setSelectionProvider(viewer);
        }
    }

    /**
     * Saving does nothing, and save-as is turned off below.
     */
    public void doSave(IProgressMonitor monitor) {
    }

    public void doSaveAs() {
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * Lets other classes report a dirty-state change to the workbench.
     */
    public void firePropertyDirty() {
        firePropertyChange(PROP_DIRTY);
    }

    /**
     * Clears the undo and redo history that both viewers share.
     */
    public void flushCommands() {
        getEditDomain().getCommandStack().flush();
    }

    /**
     * Actions are refreshed only when this editor is the active page of a UMLDiagramEditor, or
     * when the selection comes from the content outline view; selections from other parts are
     * ignored.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        if (part instanceof UMLDiagramEditor) {
            UMLDiagramEditor editor = (UMLDiagramEditor) part;
            if (this.equals(editor.getActiveEditor())) {
                updateActions(getSelectionActions());
            }
        } else if (part instanceof ContentOutline) {
            updateActions(getSelectionActions());
        }
    }

    public Object getAdapter(Class type) {
        // The class is looked up once and cached in a static field that all editors share;
        // loadClass turns a lookup failure into an error.
        if (adapterClass == null) {
            adapterClass = loadClass(strings[2]);
        }
        if (type == adapterClass) {
            // One outline page is built lazily for each editor and returned on every later request
            // for the same type.
            if (outlinePage == null) {
                outlinePage = new DiagramOutlinePage(
                        new OutlineTreeViewer(),
                        this, model);
            }
            return outlinePage;
        }
        return super.getAdapter(type);
    }

    protected SelectionSynchronizer getSelectionSynchronizer() {
        return synchronizer;
    }

    /**
     * Every action stored under the key must be a WorkbenchPartAction, or the cast fails.
     */
    public WorkbenchPartAction getAction(String key) {
        return (WorkbenchPartAction) getActionRegistry().getAction(key);
    }

    /**
     * super registers the standard actions, including DELETE, and must run first so the registry
     * and selection list exist.
     */
    protected void createActions() {
        super.createActions();
        ActionRegistry registry = getActionRegistry();

        // DELETE stays registered for the Delete key, but it is no longer re-evaluated when the
        // selection changes.
        getSelectionActions().remove(ActionFactory.DELETE.getId());
        IAction action;

        action = new ToggleGridAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new Options(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new MoveUpAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new MoveDownAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new CollapseAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new AddLifelineAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new RemoveLifelineAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new HideLifelineAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ExpandAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ShowLifelineAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new AddNoteAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new SelectCallsAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ShowDiagramAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new AddCallAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new RenameAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new AddMessageAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new DeleteCallAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ChangeColorAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new EnableOnStateAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new SortLifelinesAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        // The print and export actions are registered without being added to the selection list,
        // so selection changes do not update them.
        action = new PrintDiagramAction(this);
        registry.registerAction(action);
        action = new ExportAction(this);
        registry.registerAction(action);
        action = new GroupLifelinesAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new UngroupLifelinesAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ShowDetailsAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ExecuteCommandAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new HideDetailsAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new OrderSwapAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
        action = new ArrangeAction(this, model);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());
    }

    public ActionRegistry getActionRegistry() {
        return super.getActionRegistry();
    }

    /**
     * With sticky set, only a dialog that is already open is returned, or else null. Without
     * sticky, a closed or missing dialog is replaced by a new one on the main viewer's shell, so a
     * closed dialog gives a new instance.
     */
    public PropertyDialog getPropertySheet(boolean sticky) {
        if (sticky &&
                (propertyPage == null || propertyPage.isClosed())) {
            return null;
        }
        if (propertyPage == null || propertyPage.isClosed()) {
            propertyPage = new PropertyDialog(getGraphicalViewer().
                    getControl().getShell());
        }
        return propertyPage;
    }

    /**
     * Returns null when an open dialog already shows the given type; otherwise returns the open
     * dialog, whatever its type, or a new one. A null type never counts as a match.
     */
    public PropertyDialog getPropertySheetFor(String type) {
        if (propertyPage != null &&
                !propertyPage.isClosed() &&
                type != null &&
                type.equals(propertyPage.getType())) {
            return null;
        }
        if (propertyPage == null || propertyPage.isClosed()) {
            propertyPage = new PropertyDialog(getGraphicalViewer().
                getControl().getShell());
        }
        return propertyPage;

    }

    public void refreshViewers() {
        // The outline is refreshed first, then the main diagram.
        outlineViewer.refreshViewer();
        ((DiagramViewer) getGraphicalViewer()).refreshViewer();
    }

    /**
     * ClassNotFoundException becomes an unchecked NoClassDefFoundError that keeps the original
     * exception as its cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static String[] strings;
    static Class adapterClass;

    static {
        // Decoded once at class load: index 0 names the main viewer, index 1 the outline viewer,
        // and index 2 the class that getAdapter compares against.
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
            // The key goes through five values by index mod 5; for example, index 7 gives 7 % 5 =
            // 2, which selects 32.
            switch (i % 5) {
                case 0:
                    k = 64;
                    break;
                case 1:
                    k = 52;
                    break;
                case 2:
                    k = 32;
                    break;
                case 3:
                    k = 24;
                    break;
                default:
                    k = 56;
                    break;
            }
            c[i] = (char) (c[i] ^ k);
            i++;
        } while (i < c.length);
        // Interning makes equal decoded strings share one instance.
        return new String(c).intern();
    }
}
