/*
 * Shows the diagram's type nodes as child edit parts inside a ToolbarFigure. It adds itself as a
 * listener on the diagram model while active and removes itself on deactivation. Property changes
 * are ignored, and the children are the model's type nodes in model order.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ContainerEditPart extends AbstractGraphicalEditPart
        implements PropertyChangeListener {
    
    protected IFigure createFigure() {
        return new ToolbarFigure();
    }
    
    public SequenceModel getDiagram() {
        return (SequenceModel) getModel();
    }
    
    protected void createEditPolicies() {
    }
    
    @Override
    public void activate() {
        super.activate();
        getDiagram().addListener(this);
    }
    
    @Override
    public void deactivate() {
        super.deactivate();
        getDiagram()
                .removeListener(this);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
    }
    
    /**
     * Only elements that are visible and have a non-null owner go into a new list, so hidden or
     * unowned nodes get no edit part. With Config.debugMode set, the model's own list is returned
     * instead.
     */
    public List getModelChildren() {
        boolean yes = Config.debugMode;
        ArrayList all = getDiagram().getTypeNodes();
        ArrayList types = new ArrayList();
        int i = 0;
        while (i < all.size()) {
            if (yes) {
                return all;
            }
            DiagramElement element =
                    (DiagramElement) all.get(i);
            if (!yes) {
                if (element.isVisible()
                        && element.getOwner() != null) {
                    types.add(element);
                }
                i++;
            }
            if (yes) {
                ModelElement.count++;
                break;
            }
        }
        return types;
    }
}
