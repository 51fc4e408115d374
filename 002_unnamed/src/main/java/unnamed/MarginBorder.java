package unnamed;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;

/**
 *  This border provides fixed insets and paints nothing.
 */
class MarginBorder extends AbstractBorder {

    private final ToolbarFigure owner;

    /**
     *  Constructor
     *
     *@param  owner  The ToolbarFigure this border belongs to
     */
    MarginBorder(ToolbarFigure owner) {
        super();
        this.owner = owner;
    }

    /**
     *  Gets the insets of the margin
     *
     *@param  figure  The bordered figure
     *@return         The margins to apply
     */
    public Insets getInsets(IFigure figure) {
        return new Insets(0, 100, 0, 500);
    }

    /**
     *  Paints nothing
     */
    public void paint(IFigure figure, Graphics graphics, Insets insets) {}
}
