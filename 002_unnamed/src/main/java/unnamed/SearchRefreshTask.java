package unnamed;

import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;

/**
 * Shows the result of a finished query in the active result page. It runs on the UI thread, which
 * the search view must be reached from.
 */
class SearchRefreshTask implements Runnable {
    
    private final ISearchQuery query;
    
    SearchRefreshTask(ISearchQuery query) {
        this.query = query;
    }
    
    public void run() {
        // The active page must be a EvveLixSearchResultPage, or the cast fails.
        EvveLixSearchResultPage page =
                (EvveLixSearchResultPage) NewSearchUI.getSearchResultView().getActivePage();
        page.setInput(query.getSearchResult(), null);
    }
}
