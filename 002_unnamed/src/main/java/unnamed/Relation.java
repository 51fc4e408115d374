/*
 * Holds a mutable source and target element. Equality is by exact class plus both endpoints, so a
 * newly built relation compares equal to a stored one in lists and hash sets.
 */
package unnamed;

import java.io.Serializable;

/**
 * A connection between two lifelines; relations of one kind between the same two are equal.
 */
public abstract class Relation implements Serializable {

  private static final long serialVersionUID = 1L;

  private DiagramElement source;
  private DiagramElement target;

  protected Relation(DiagramElement source, DiagramElement target) {
    this.source = source;
    this.target = target;
  }

  public DiagramElement getSource() {
    return source;
  }

  /**
   * Changing an endpoint changes both equality and hashCode.
   */
  public void setSource(DiagramElement source) {
    this.source = source;
  }

  public DiagramElement getTarget() {
    return target;
  }

  public void setTarget(DiagramElement target) {
    this.target = target;
  }

  public boolean equals(Object o) {
    // Comparing classes exactly keeps relations of different subclasses between the same endpoints
    // unequal.
    if (o == null || o.getClass() != getClass()) return false;
    Relation other = (Relation) o;
    // A null endpoint throws here and in hashCode.
    return source.equals(other.source) && target.equals(other.target);
  }

  public int hashCode() {
    return source.hashCode() * 31 + target.hashCode();
  }
}
