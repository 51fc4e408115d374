/*
 * Supplies a link's figures: an ArrowDecoration as the arrow head and a LinkConnection that is
 * handed this factory.
 */
package unnamed;

import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;

public class ConnectionFigureFactory extends ConnectionFigureBase {

    public PolylineDecoration createArrowHead()
    {
        return new ArrowDecoration();
    }

    public PolylineConnection createConnection()
    {
        return new LinkConnection(this);
    }
}
