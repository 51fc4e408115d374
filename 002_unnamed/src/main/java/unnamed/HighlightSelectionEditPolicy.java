package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

public class HighlightSelectionEditPolicy extends SelectionEditPolicy
{
    protected void hideSelection()
    {
        setHighlighted(false);
    }

    protected void showSelection()
    {
        setHighlighted(true);
    }
    
    /**
     * The host must be a DiagramPart or TypeNameEditPart. The highlight is stored on
     * the model element, not drawn by this policy.
     */
    private void setHighlighted(boolean enable)
    {
        EditPart      part = getHost();
        DiagramElement element = null;
        
        if (part instanceof DiagramPart)
        {
            element = ((DiagramPart)part).getElement();
        }
        else if (part instanceof TypeNameEditPart)
        {
            element = ((TypeNameEditPart)part).getElement();
        }

        element.setSelected(enable);
    }
}
