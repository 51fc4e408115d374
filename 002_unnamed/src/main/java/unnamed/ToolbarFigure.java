/*
 * Lays children out in one horizontal row, 45 pixels apart, inside a margin border, and counts
 * each instance in ModelElement.count while countEnabled is set.
 */
package unnamed;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;

public class ToolbarFigure extends Figure
{
	public static boolean countEnabled;
	public ToolbarFigure()
	{
		super();
		ToolbarLayout layout = new ToolbarLayout(true);
		
		layout.setSpacing(45);
		
		setLayoutManager(layout);

		setBorder(new MarginBorder(this));
		
		if (countEnabled)
		{
		   ModelElement.count++; 
		}
	}
}
