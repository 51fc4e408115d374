package unnamed;

import org.eclipse.search.ui.IQueryListener;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;

/**
 * Listener for a single run: after the first finished query it refreshes the result page and
 * unregisters itself.
 */
public class SearchQueryRefresher implements IQueryListener
{
    public void queryAdded(ISearchQuery query)
    {
    }
    
    public void queryRemoved(ISearchQuery query)
    {
    }

    public void queryStarting(ISearchQuery query)
    {
    }
    
    public void queryFinished(ISearchQuery query)
    {
        ISearchResultViewPart searchView = NewSearchUI.getSearchResultView();
        // The active page must be a EvveLixSearchResultPage, or the cast fails.
        ISearchResultPage page = searchView.getActivePage();
        
        EvveLixSearchResultPage treePage = (EvveLixSearchResultPage)page;

        // syncExec runs the refresh on the UI thread and waits for it to finish.
        Display.getDefault().syncExec(new SearchRefreshTask(this, treePage, query));
        
        NewSearchUI.removeQueryListener(this);
    }
}
