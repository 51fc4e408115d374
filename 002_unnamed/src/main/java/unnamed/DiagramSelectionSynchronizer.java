package unnamed;

import org.eclipse.gef.ui.parts.SelectionSynchronizer;

/**
 * Keeps the selection of the pages of one diagram in step.
 */
public class DiagramSelectionSynchronizer extends SelectionSynchronizer {
}
