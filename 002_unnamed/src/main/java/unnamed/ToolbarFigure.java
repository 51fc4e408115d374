package unnamed;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;

public class ToolbarFigure extends Figure
{
	public static boolean countEnabled;
	public ToolbarFigure()
	{
		super();
		ToolbarLayout t = new ToolbarLayout(true);
		
		t.setSpacing(45);
		
		setLayoutManager(t);

		setBorder(new MarginBorder(this));
		
		if (countEnabled)
		{
		   ModelElement.count++; 
		}
	}
}
