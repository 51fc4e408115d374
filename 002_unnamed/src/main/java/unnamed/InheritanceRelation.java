package unnamed;

/**
 * The relation of a type extending its superclass, or an interface extending another.
 */
public class InheritanceRelation extends Relation {

  private static final long serialVersionUID = 1L;

  public InheritanceRelation(DiagramElement source, DiagramElement target) {
    super(source, target);
  }
}
