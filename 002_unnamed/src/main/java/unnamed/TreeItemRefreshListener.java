package unnamed;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

class TreeItemRefreshListener implements Listener
{
	private final TreeModel owner;
	
	TreeItemRefreshListener(TreeModel treeModel)
	{
		owner = treeModel;
	}
	
	/**
	 * Item data must be a TreeModel part. It is marked
	 * selected before refresh, so the refresh shows the selection.
	 */
	public void handleEvent(Event event)
	{
		TreeItem treeItem = (TreeItem)event.item;
		EditPart editPart = (EditPart)treeItem.getData();
		((TreeModel)editPart).setSelected(true);
		editPart.refresh();
	}
}
