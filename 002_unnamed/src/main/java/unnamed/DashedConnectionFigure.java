/*
 * Draws a polyline connection with a dashed line one pixel wide, setting the style and width on
 * the Graphics before the inherited outline drawing runs.
 */
package unnamed;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;

class DashedConnectionFigure extends PolylineConnection {
    
    private final Relation source;
    
    DashedConnectionFigure(Relation source) {
        super();
        this.source = source;
    }
    
    @Override
    protected void outlineShape(Graphics graphics) {
        graphics.setLineStyle(Graphics.LINE_DASH);
        graphics.setLineWidth(1);
        super.outlineShape(graphics);
    }
}
