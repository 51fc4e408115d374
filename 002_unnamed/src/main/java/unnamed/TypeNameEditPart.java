package unnamed;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The part of a lifeline in the header row: the name of its class.
 */
public class TypeNameEditPart extends AbstractGraphicalEditPart {

    public DiagramElement getElement() {
        return (DiagramElement) getModel();
    }

    protected IFigure createFigure() {
        return new TypeNameLabel(getElement().getName(), getElement().isVisible());
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new HighlightSelectionEditPolicy());
    }
}
