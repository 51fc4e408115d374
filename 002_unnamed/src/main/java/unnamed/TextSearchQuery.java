/*
 * An Eclipse search query that is also its own search result. run opens a MaintainJDBSearchManager
 * on the scope description and name, and stores the class search for the pattern, which getResults
 * then returns.
 */
package unnamed;

import com.evvelix.traces.db.search.MaintainJDBSearchManager;
import com.evvelix.traces.db.search.SearchResults;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;

/**
 * Searches the trace database of the scope for classes matching the
 * pattern; the query is also its own search result.
 */
public class TextSearchQuery implements ISearchQuery, ISearchResult {
    
    private String pattern;
    
    private String scopeDescription;
    
    private String scopeName;
    
    /**
     * Null until a run succeeds.
     */
    private SearchResults results;
    
    public TextSearchQuery(String pattern, String fileNamePatterns,
            String scopeDescription, String scopeName) {
        this.pattern = pattern;
        this.scopeDescription = scopeDescription;
        this.scopeName = scopeName;
    }
    
    /**
     * Each run, a rerun included, builds a new manager and replaces the stored results. Any
     * Throwable becomes an ERROR status carrying its text, and the results keep the value they
     * had, which is null if no run has yet succeeded.
     */
    public IStatus run(IProgressMonitor monitor) {
        try {
            MaintainJDBSearchManager manager =
                    new MaintainJDBSearchManager(scopeDescription, scopeName);
            results = manager.searchForClass(pattern);
        } catch (Throwable ex) {
            return new Status(IStatus.ERROR, TextSearchQuery.class,
                    ex.toString(), ex);
        }
        return Status.OK_STATUS;
    }
    
    public SearchResults getResults() {
        return results;
    }
    
    public String getLabel() {
        return pattern;
    }
    
    public String getTooltip() {
        return pattern;
    }
    
    public ImageDescriptor getImageDescriptor() {
        return null;
    }
    
    public boolean canRerun() {
        return true;
    }
    
    public boolean canRunInBackground() {
        return true;
    }
    
    /**
     * Returns this query, so the search view reaches getResults through the result object.
     */
    public ISearchResult getSearchResult() {
        return this;
    }
    
    public ISearchQuery getQuery() {
        return this;
    }
    
    /**
     * No listeners are kept, so registering one has no effect.
     */
    public void addListener(ISearchResultListener listener) {
    }
    
    public void removeListener(ISearchResultListener listener) {
    }
}
