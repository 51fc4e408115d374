package unnamed;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;

/**
 * Draws a polyline connection one pixel wide, setting the line width before the inherited outline
 * drawing runs.
 */
class PlainConnectionFigure extends PolylineConnection {
    
    private final Relation source;
    
    PlainConnectionFigure(Relation source) {
        super();
        this.source = source;
    }
    
    @Override
    protected void outlineShape(Graphics graphics) {
        graphics.setLineWidth(1);
        super.outlineShape(graphics);
    }
}
