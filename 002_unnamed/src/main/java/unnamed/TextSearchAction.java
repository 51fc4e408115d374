/*
 * Builds a text search from a pattern, file name patterns and a scope, then runs it in the
 * background through the workbench search UI. It listens for query events and acts only when its
 * own query finishes, running a refresh task on the display thread and then removing itself as a
 * listener.
 */
package unnamed;

import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;

public class TextSearchAction extends SearchQueryRefresher{

	private String pattern;
	private String fileNamePatterns;
	private String scopeDescription;
	private String scopeName;
	private ISearchQuery query;

	
	private static String label = "";
	
	public TextSearchAction(String pattern,	String fileNamePatterns, String scopeDescription, String scopeName) {
		this.pattern = pattern;
		this.fileNamePatterns = fileNamePatterns;
		this.scopeDescription = scopeDescription;
		this.scopeName = scopeName;
	}
	
	public String getLabel() {
		return label;
	}


	/**
	 * A new query replaces the previous one, and the listener is added before the run so its
	 * finish is not missed.
	 */
	public boolean runSearch() {
		
		query = new TextSearchQuery(pattern,fileNamePatterns,scopeDescription,
				scopeName );
		NewSearchUI.addQueryListener(this);
		NewSearchUI.runQueryInBackground(query);
		return true;
	}

	
	public void setPageContainer(ISearchPageContainer container) {
		return;

	}
    
	 public void queryFinished(ISearchQuery query)
     {
	       // Queries started elsewhere also reach this listener and are ignored.
	       if (query != this.query)
	           return;
	       // syncExec blocks until the refresh task has run on the UI thread, and only then is the
	       // listener removed.
	       Display.getDefault().syncExec(new SearchRefreshTask( query));
	       NewSearchUI.removeQueryListener(this);
     }

   public void queryAdded(ISearchQuery query)
   {    
   }

   public void queryRemoved(ISearchQuery query)
   {
   }

   public void queryStarting(ISearchQuery query)
   {
   }
}
