package unnamed;

import java.io.Serializable;

/**
 * An activation bar of a lifeline, from its call to its return, in positions of the shown calls.
 */
public class NodeModel implements Serializable {

  private static final long serialVersionUID = 1L;

  private int start;
  private int end;

  public NodeModel(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }
}
