package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the parts of the header row: the model and the names of its lifelines.
 */
public class OutlineEditPartFactory implements EditPartFactory {

    public EditPart createEditPart(EditPart context, Object model) {
        EditPart part = model instanceof SequenceModel
                ? (EditPart) new ContainerEditPart()
                : new TypeNameEditPart();
        part.setModel(model);
        return part;
    }
}
