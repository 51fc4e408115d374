package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

class TreeItemRefreshListener implements Listener
{
	private final CallTreeEditPart owner;
	
	TreeItemRefreshListener(CallTreeEditPart treeEditPart)
	{
		owner = treeEditPart;
	}
	
	/**
	 * Item data must be a CallTreeEditPart. It is marked
	 * selected before refresh, so the refresh shows the selection.
	 */
	public void handleEvent(Event event)
	{
		TreeItem treeItem = (TreeItem)event.item;
		EditPart editPart = (EditPart)treeItem.getData();
		((CallTreeEditPart)editPart).setSelected(true);
		editPart.refresh();
	}
}
