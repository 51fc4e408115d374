package unnamed;

import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.draw2d.geometry.Point;

/**
 * The locations of the lifelines, by element name; a new lifeline is placed right of the others.
 */
public class LayoutStore implements Serializable {

  private static final long serialVersionUID = 1L;

  private static final int LIFELINE_SPACING = 150;

  private HashMap locations = new HashMap();

  public Point getLocation(String name) {
    return (Point) locations.get(name);
  }

  public void setLocation(String name, Point location) {
    locations.put(name, location);
  }

  public Point computeLocation(DiagramElement node) {
    return new Point(locations.size() * LIFELINE_SPACING, 0);
  }
}
