package unnamed;

import org.eclipse.draw2d.PolylineConnection;

/**
 * A connection line with the arrow head of its factory.
 */
public class LinkConnection extends PolylineConnection {

    public LinkConnection(ConnectionFigureBase factory) {
        setTargetDecoration(factory.createArrowHead());
    }
}
