package unnamed;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The part of a lifeline: its activation bars are its children, its relations its connections.
 */
public class DiagramPart extends AbstractGraphicalEditPart {

    /** Half the width of a lifeline: its line stands in the middle, with room for bars nested ten deep. */
    private static final int HALF_WIDTH = 30;

    public DiagramElement getElement() {
        return (DiagramElement) getModel();
    }

    public CallEvents getCallEvents() {
        return getElement().getCallEvents();
    }

    protected IFigure createFigure() {
        return new Figure() {
            /** NodeEditPart centres a bar on the figure's x: it is moved onto the line. */
            public void add(IFigure bar, Object constraint, int index) {
                bar.translate(HALF_WIDTH, 0);
                super.add(bar, constraint, index);
            }

            protected void paintFigure(Graphics graphics) {
                graphics.drawLine(bounds.x + HALF_WIDTH, bounds.y, bounds.x + HALF_WIDTH, bounds.bottom());
            }
        };
    }

    /** The line reaches one call (45 px, as NodeEditPart places them) past the last shown call. */
    protected void refreshVisuals() {
        getFigure().setPreferredSize(new Dimension(2 * HALF_WIDTH, 45 * (getElement().getOwner().getCallNodes().size() + 1)));
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new HighlightSelectionEditPolicy());
    }

    /** A supertype's lifeline has no calls, so no activation bars. */
    protected List getModelChildren() {
        CallEvents callEvents = getCallEvents();
        return callEvents == null ? Collections.EMPTY_LIST : callEvents.getNodes();
    }

    protected List getModelSourceConnections() {
        return getElement().getOutgoing();
    }

    protected List getModelTargetConnections() {
        return getElement().getIncoming();
    }
}
