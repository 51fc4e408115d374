/*
 * Outline tree part that wraps either the diagram model or one of its calls. A SequenceModel root
 * lists its call nodes as children and shows its title. A CallNode is a leaf labelled
 * class.signature.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * A part of the outline tree: the diagram, with its calls below it.
 */
public class CallTreeEditPart extends AbstractTreeEditPart {

    public CallTreeEditPart(Object model) {
        super(model);
    }

    public CallNode getCallNode() {
        return (CallNode) getModel();
    }

    public void setSelected(boolean selected) {
        getCallNode().setSelected(selected);
    }

    protected List getModelChildren() {
        // Only the root has children; a call part gets a fresh empty list, which makes it a leaf.
        if (!(getModel() instanceof SequenceModel)) {
            return new ArrayList();
        }
        return ((SequenceModel) getModel()).getCallNodes();
    }

    protected String getText() {
        if (getModel() instanceof CallNode) {
            CallNode call = getCallNode();
            // For example, class Foo with signature run(int) is shown as Foo.run(int).
            return call.getClassName() + "." + call.getSignature();
        }
        return ((SequenceModel) getModel()).getTitle();
    }
}
