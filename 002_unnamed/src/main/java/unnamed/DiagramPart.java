package unnamed;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The part of a lifeline: its activation bars are its children, its relations its connections.
 */
public class DiagramPart extends AbstractGraphicalEditPart {

    public DiagramElement getElement() {
        return (DiagramElement) getModel();
    }

    public CallEvents getCallEvents() {
        return getElement().getCallEvents();
    }

    protected IFigure createFigure() {
        Figure figure = new Figure();
        figure.setBorder(new LineBorder(1));
        figure.setPreferredSize(new Dimension(1, -1));
        return figure;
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
