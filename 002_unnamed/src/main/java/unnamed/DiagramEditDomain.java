/*
 * Edit domain tied to the editor; it adds nothing to GEF's default domain.
 */
package unnamed;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.ui.IEditorPart;

public class DiagramEditDomain extends DefaultEditDomain {

    public DiagramEditDomain(IEditorPart editor) {
        super(editor);
    }
}
