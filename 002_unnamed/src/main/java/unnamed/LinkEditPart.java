/*
 * Connection part for a Relation model. createFigure picks the figure type from the relation's
 * class, then sets a new arrow head as its target decoration.
 */
package unnamed;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * The part of a relation between two lifelines: dashed for an implementation, plain otherwise.
 */
public class LinkEditPart extends AbstractConnectionEditPart {

    protected IFigure createFigure() {
        Relation relation = (Relation) getModel();
        // Only an ImplementationRelation gets the dashed figure; inheritance and change relations
        // both get the plain one.
        PolylineConnection connection = relation instanceof ImplementationRelation
                ? (PolylineConnection) new DashedConnectionFigure(relation)
                : new PlainConnectionFigure(relation);
        connection.setTargetDecoration(new ConnectionFigureFactory().createArrowHead());
        return connection;
    }

    /**
     * Left empty, so connections have no edit policies installed.
     */
    protected void createEditPolicies() {
    }
}
