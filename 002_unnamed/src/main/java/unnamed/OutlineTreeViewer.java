package unnamed;

import org.eclipse.gef.ui.parts.TreeViewer;

/**
 * The tree of the outline page.
 */
public class OutlineTreeViewer extends TreeViewer {
}
