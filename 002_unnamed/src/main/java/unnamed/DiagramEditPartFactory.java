package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the parts of the diagram: the model, its lifelines, their activation bars and relations.
 */
public class DiagramEditPartFactory implements EditPartFactory {

    public EditPart createEditPart(EditPart context, Object model) {
        EditPart part;
        if (model instanceof SequenceModel) {
            part = new ContainerEditPart();
        } else if (model instanceof DiagramElement) {
            part = new DiagramPart();
        } else if (model instanceof NodeModel) {
            part = new NodeEditPart();
        } else {
            part = new LinkEditPart();
        }
        part.setModel(model);
        return part;
    }
}
