package unnamed;

/**
 * The relation of a class implementing an interface.
 */
public class ImplementationRelation extends Relation {

  private static final long serialVersionUID = 1L;

  public ImplementationRelation(DiagramElement source, DiagramElement target) {
    super(source, target);
  }
}
