package unnamed;

/**
 * The relation of calls between two lifelines.
 */
public class ChangeRelation extends Relation {

  private static final long serialVersionUID = 1L;

  public ChangeRelation(DiagramElement source, DiagramElement target) {
    super(source, target);
  }
}
