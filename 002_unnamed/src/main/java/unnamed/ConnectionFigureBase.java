package unnamed;

import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;

/**
 * Makes the figures of a connection.
 */
public abstract class ConnectionFigureBase {

    public abstract PolylineDecoration createArrowHead();

    public abstract PolylineConnection createConnection();
}
