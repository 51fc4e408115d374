package unnamed;

import org.eclipse.gef.tools.SelectionTool;

/**
 * The diagram's active tool: it selects.
 */
public class DiagramTool extends SelectionTool {

    public DiagramTool(DiagramEditor editor) {
    }
}
