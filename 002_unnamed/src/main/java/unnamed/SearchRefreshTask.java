package unnamed;

import org.eclipse.search.ui.IQueryListener;
import org.eclipse.search.ui.ISearchQuery;

/**
 * Shows the result of a finished query in the result page.
 */
class SearchRefreshTask implements Runnable {
    
    private final EvveLixSearchResultPage page;
    
    private final ISearchQuery query;
    
    SearchRefreshTask(IQueryListener listener,
            EvveLixSearchResultPage page, ISearchQuery query) {
        this.page = page;
        this.query = query;
    }
    
    public void run() {
        page.setInput(query.getSearchResult(), null);
    }
}
