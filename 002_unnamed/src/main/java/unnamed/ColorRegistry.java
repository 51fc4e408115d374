package unnamed;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;

/**
 * The colours of the diagram: the pool handed to lifelines, and named colours.
 */
public class ColorRegistry {

  public static Color[] getColors() {
    return new Color[] { ColorConstants.lightBlue, ColorConstants.lightGreen,
        ColorConstants.yellow, ColorConstants.orange, ColorConstants.cyan,
        ColorConstants.lightGray };
  }

  public static Color get(String key, Color defaultColor) {
    Color color = JFaceResources.getColorRegistry().get(key);
    return color != null ? color : defaultColor;
  }
}
