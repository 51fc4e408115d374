/*
 * A draw2d FigureCanvas that can be linked to a peer canvas. setPeer stores the peer and attaches
 * a HorizontalScrollSync to this canvas's own horizontal range model. Static accessors give
 * package code the peer, a per-pane horizontal offset and a sync mode.
 */
package unnamed;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.widgets.Composite;

/**
 * The canvas of a diagram viewer. Linked to a peer pane, it keeps the peer scrolled horizontally
 * with itself.
 */
public class ScrolledPane extends FigureCanvas {

    /**
     * Static, so one mode is shared by every pane; getSyncMode ignores its argument.
     */
    private static String syncMode = "";

    private ScrolledPane peer;

    private int horizontalOffset;

    public ScrolledPane(Composite parent, LightweightSystem lws) {
        super(parent, lws);
    }

    public void setPeer(ScrolledPane peer) {
        this.peer = peer;
        // Each call adds one more listener to this pane's range model.
        getViewport().getHorizontalRangeModel().addPropertyChangeListener(
                new HorizontalScrollSync(this));
    }

    static ScrolledPane getLinkedPane(ScrolledPane pane) {
        return pane.peer;
    }

    static int getHorizontalOffset(ScrolledPane pane) {
        return pane.horizontalOffset;
    }

    static void setHorizontalOffset(ScrolledPane pane, int offset) {
        pane.horizontalOffset = offset;
    }

    static String getSyncMode(ScrolledPane pane) {
        return syncMode;
    }
}
