/*
 * Stacks its visible non-Sash children top to bottom, giving each marked control a fixed height at
 * the top and the others the remaining height. Callers mark a child with markControl and set its
 * height with setFixedSize, which notifies property listeners. A resize listener and
 * layout(boolean) do the placement, and computeSize reports the preferred size on the same rules.
 */
package unnamed;

import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Sash;

/**
 * A composite that stacks its children vertically, giving the marked
 * control a fixed height at the top.
 */
class StackedComposite extends Composite {
	
	/**
	 * Listeners on this support receive the old and new fixed size each time setFixedSize changes
	 * it.
	 */
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
    /**
     * Serves both as the property name for change events and as the data key that marks the
     * fixed-height control.
     */
    private static String markerKey = "";
    
	/**
	 * Holds the children found by the latest layout pass; each pass replaces it with the current
	 * visible managed children.
	 */
	private Control[] cachedControls = new Control[]{};
	private Control lastControl = null;

	    
    protected void fireValueChanged(int  oldValue , int newValue)
    {
        changeSupport.firePropertyChange(markerKey, oldValue , newValue );
    }

    
	
	private int spacing = 0;

	private int fixedSize;

	// the caller's V_SCROLL asks for vertical stacking; the style passed on drops it
	private final int orientation;

	public int getFixedSize() {
		return fixedSize;
	}

	/**
	 * An unchanged value returns early, so listeners only hear of real changes.
	 */
	public void setFixedSize(int fixedSize) {
		if (fixedSize == this.fixedSize)
			return;
		int oldSize = this.fixedSize;
		this.fixedSize = fixedSize;
		fireValueChanged(oldSize , fixedSize);
	}

	public StackedComposite(Composite parent, int style) {
		super(parent, maskStyle(style));
		// Only the V_SCROLL bit is kept, and it picks the stacking direction used in computeSize.
		orientation = style & SWT.V_SCROLL;
		addListener(SWT.Resize, new LayoutOnEventListener(this));
	}
	
	/**
	 * Of the caller's style, only BORDER is passed to the Composite.
	 */
	private static int maskStyle(int style) 
	{
		return (style & SWT.BORDER);
	}

	// children are placed by layout(boolean); an external layout is ignored
	public void setLayout(Layout layout) {

	}

		
	/**
	 * Adds child preferred sizes along the stacking direction, with a marked child's own size
	 * swapped for fixedSize; with no visible children the hints are returned as they are.
	 */
	public Point computeSize (int wHint, int hHint, boolean changed) {
				
		Control[] children = getManagedChildren(true);
		if (children.length == 0) return new Point (wHint, hHint);

		int maxX = 0, maxY = 0;
		boolean vertical = (orientation & SWT.V_SCROLL) !=  0;
		if (vertical) {
			maxX = wHint;
			// With n children there are n - 1 gaps between them, so three children and spacing 5
			// add 10.
			maxY += (children.length - 1) * getSpacing();
		}
		else {
			maxY = hHint;
			maxX += (children.length) * getSpacing();
		}
		for (int i = 0; i < children.length; i++) {
			if (vertical) {
				Point p = children[i].computeSize(wHint, SWT.DEFAULT);
				if (children[i].getData(markerKey) != null) {
					p.y = fixedSize;
				}
				maxY += p.y;
				if (wHint == SWT.DEFAULT) maxX = Math.max(maxX, p.x);
			}
			else {
				Point p = children[i].computeSize(SWT.DEFAULT, hHint);
				if (children[i].getData(markerKey) != null) {
					p.x = fixedSize;
				}
				maxX += p.x;
			}
		}
		return new Point (maxX, maxY);
	}
	
	public int getSpacing() {
		return spacing;
	}

	public Control getLastControl() {
		return lastControl;
	}
	
	/**
	 * Sash children are skipped; with visibleOnly set, hidden children are skipped as well.
	 */
	private Control[] getManagedChildren(boolean visibleOnly) {
	    Control[] children = getChildren();
	    Control[] managed = new Control[0];
	    for (int i=0; i<children.length; i++) {
	        if (!(children[i] instanceof Sash)) {
	            if (!visibleOnly || (children[i].getVisible())) {
	                Control[] temp = new Control[managed.length+1];
	                System.arraycopy(managed, 0, temp, 0, managed.length);
	                temp[managed.length] = children[i];
	                managed = temp;
	            }
	        }
	    }
	    return managed;
	}

	/**
	 * Always stacks vertically, whatever the orientation: with a 300-pixel-high area, fixedSize
	 * 100 and spacing 0, the marked control gets y 0 and height 100, and each other control gets
	 * height 200 at the running y.
	 */
	public void layout(boolean changed) {
		
		Rectangle area = getClientArea();
		// An area with no width or height has nothing to place, so layout is skipped.
		if (area.width == 0 || area.height == 0) return;
		
		int frontControlHeight = this.fixedSize;
		Control[] children = getManagedChildren(true);

		if (cachedControls.length == 0)
		{
			cachedControls = children;
			if (cachedControls.length == 0)
					return;
		}
		else
			cachedControls = children;

		if (children.length == 0)
			return;
		int y = area.y;
		for (int i = 0; i < cachedControls.length; i++) {
			Control control =  cachedControls[i];
			int n;
			if (control.getData(StackedComposite.markerKey) != null) {
				// If fixedSize is taller than the area, say 400 against 300 with spacing 5, the
				// marked control is cut to 295.
				n = frontControlHeight > area.height ? area.height - getSpacing() : frontControlHeight;
				control.setBounds(area.x, area.y, area.width, n);
				y += n + getSpacing();
			}
			else {
				// Gets what is left after the fixed height and one spacing, clamped at zero when
				// fixedSize fills the area.
				n = Math.max(area.height - this.fixedSize - getSpacing(), 0);
				control.setBounds(area.x, y, area.width, n);
				y += n + getSpacing();
			}
		}

	}		
		
	/**
	 * Only a current non-Sash child, visible or not, is marked; any other control is ignored.
	 */
	public void markControl(Control control) {
		Control[] children = getManagedChildren(false);
		for (int i = 0; i < children.length; i++) {
			if (children[i] == control) {
				children[i].setData(StackedComposite.markerKey, new Boolean(true));
				return;
			}
		}
	}
}
