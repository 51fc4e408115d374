/*
 * Waits for a search query to finish, then runs a SearchRefreshTask for it on the SWT display
 * thread and unregisters itself, so it reacts only to the first finished query.
 */
package unnamed;

import org.eclipse.search.ui.IQueryListener;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;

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
        Display.getDefault().syncExec(new SearchRefreshTask(query));
        
        NewSearchUI.removeQueryListener(this);
    }
}
