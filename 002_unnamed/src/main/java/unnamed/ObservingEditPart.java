package unnamed;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Abstract graphical edit part that listens to its ModelElement model while active, adding itself
 * after the inherited activation and removing itself after deactivation.
 */
public abstract class ObservingEditPart extends AbstractGraphicalEditPart
        implements PropertyChangeListener {
    
    @Override
    public void activate() {
        super.activate();
        ((ModelElement) getModel()).addListener(this);
    }
    
    @Override
    public void deactivate() {
        super.deactivate();
        ((ModelElement) getModel()).removeListener(this);
    }
}
