/*
 * Graphical viewer whose control is a ScrolledPane. The root figure is attached to the pane
 * whenever either the control or the root figure is set, because either can happen first.
 * refreshViewer re-reads every part from its model.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A viewer of the diagram, drawn on a ScrolledPane.
 */
public class DiagramViewer extends GraphicalViewerImpl {

    public DiagramViewer(String name) {
    }

    public Control createControl(Composite parent) {
        setControl(new ScrolledPane(parent, getLightweightSystem()));
        installRootFigure();
        return getControl();
    }

    protected void setRootFigure(IFigure figure) {
        super.setRootFigure(figure);
        installRootFigure();
    }

    private void installRootFigure() {
        ScrolledPane pane = (ScrolledPane) getControl();
        // Called from both createControl and setRootFigure. It does nothing until both exist, so
        // whichever call comes second does the attaching.
        if (pane == null || getRootFigure() == null) {
            return;
        }
        // A Viewport root becomes the pane's viewport so the pane scrolls it; any other figure is
        // set as plain contents.
        if (getRootFigure() instanceof Viewport) {
            pane.setViewport((Viewport) getRootFigure());
        } else {
            pane.setContents(getRootFigure());
        }
    }

    /** Refreshes every part of the viewer from its model. */
    public void refreshViewer() {
        // The contents part is refreshed first, so its child parts exist before the loop refreshes
        // each registered part.
        getContents().refresh();
        // The registry values are copied into a new list because refreshing can add or remove
        // parts while the loop runs.
        for (Iterator it = new ArrayList(getEditPartRegistry().values()).iterator(); it.hasNext();) {
            ((EditPart) it.next()).refresh();
        }
    }
}
