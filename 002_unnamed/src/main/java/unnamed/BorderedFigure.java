/*
 * Draw2d figure that takes the given bounds, paints itself opaque and has a one-pixel line border.
 */
package unnamed;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;

public class BorderedFigure extends Figure {

    public BorderedFigure(Rectangle box){

       setBounds(box);
       setOpaque(true);
       setBorder(new LineBorder(1));
    }
}
