/*
 * Context menu builder that fills the menu from the editor's action registry. It adds GEF's
 * standard action groups, then appends every enabled registered action into the rest group.
 */
package unnamed;

import java.util.Iterator;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;

/**
 * The context menu of the diagram: the enabled actions of the editor.
 */
public class DiagramContextMenuProvider extends ContextMenuProvider {

    private final ActionRegistry registry;

    public DiagramContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
        super(viewer);
        this.registry = registry;
    }

    public void buildContextMenu(IMenuManager menu) {
        // The standard groups must exist first, because appendToGroup needs the named group to
        // already be in the menu.
        GEFActionConstants.addStandardActionGroups(menu);
        for (Iterator it = registry.getActions(); it.hasNext();) {
            IAction action = (IAction) it.next();
            // Disabled actions are left out rather than greyed, so an action whose
            // calculateEnabled returns false never appears.
            if (action.isEnabled()) {
                menu.appendToGroup(GEFActionConstants.GROUP_REST, action);
            }
        }
    }
}
