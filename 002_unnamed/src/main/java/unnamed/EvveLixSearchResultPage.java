/*
 * Search result page that shows a TextSearchQuery's results in a JFace tree viewer.
 * ResultTreeContentProvider supplies the tree, each element is labelled by its TreeNode display
 * name, and a SearchResultDoubleClickListener handles double-clicks. createControl must run before
 * getControl, setFocus or setInput, because all three use the viewer it creates. The UI-state,
 * memento and view-part hooks keep nothing.
 */
package unnamed;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.part.Page;

/**
 * Search view page showing the SearchResults of a TextSearchQuery as a
 * tree of projects, trace files, classes and matching methods.
 */
public class EvveLixSearchResultPage extends Page
        implements ISearchResultPage {
    
    public static boolean debugMode;
    
    private TreeViewer viewer;
    
    private String id;
    
    public void createControl(Composite parent) {
        viewer = new TreeViewer(parent);
        viewer.setContentProvider(new ResultTreeContentProvider(this));
        viewer.setLabelProvider(new LabelProvider() {
            public String getText(Object element) {
                // Every element the content provider returns must be a TreeNode, or this cast
                // throws ClassCastException.
                return ((TreeNode) element).getDisplayName();
            }
        });
        viewer.addDoubleClickListener(
                new SearchResultDoubleClickListener(this, null));
    }
    
    public Control getControl() {
        return viewer.getControl();
    }
    
    public void setFocus() {
        viewer.getControl().setFocus();
    }
    
    public void setInput(ISearchResult search, Object uiState) {
        // A null search clears the tree by setting a null input.
        Object input = null;
        if (search != null) {
            // Any other search must be a TextSearchQuery; its results become the tree input.
            input = ((TextSearchQuery) search).getResults();
        }
        viewer.setInput(input);
    }
    
    public Object getUIState() {
        return null;
    }
    
    public void setViewPart(ISearchResultViewPart part) {
    }
    
    public void restoreState(IMemento memento) {
    }
    
    public void saveState(IMemento memento) {
    }
    
    public void setID(String id) {
        // The id is only stored here and returned by getID.
        this.id = id;
    }
    
    public String getID() {
        return id;
    }
    
    public String getLabel() {
        return "";
    }
}
