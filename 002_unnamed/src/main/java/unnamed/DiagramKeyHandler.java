/*
 * Keyboard handler for a graphical viewer, built on GEF's GraphicalViewerKeyHandler; both
 * constructors end in the same viewer-only super call.
 */
package unnamed;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.ui.IEditorPart;

public class DiagramKeyHandler extends GraphicalViewerKeyHandler {

    public DiagramKeyHandler(GraphicalViewer viewer) {
        super(viewer);
    }

    public DiagramKeyHandler(IEditorPart editor, GraphicalViewer viewer) {
        this(viewer);
    }
}
