package unnamed;

/**
 * A lifeline copied with the calls of the original it stands for.
 */
public class TypeNodePair {

  private DiagramElement copy;

  public TypeNodePair(DiagramElement copy, DiagramElement original, SequenceModel model) {
    this.copy = copy;
  }

  public DiagramElement getCopy() {
    return copy;
  }
}
