package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.RangeModel;

class HorizontalScrollSync implements PropertyChangeListener {

	private static String syncKey = "";

	private final ScrolledPane pane;

	HorizontalScrollSync(ScrolledPane scrolledPane) {
		this.pane = scrolledPane;
	}

	/**
	 * Updates the horizontal scroll bars of the pane and its linked pane
	 * from the viewport's horizontal range model.
	 * 
	 * @param event
	 *            The event.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		RangeModel hRangeModel = this.pane.getViewport().getHorizontalRangeModel();
		
		ScrolledPane.setHorizontalOffset(this.pane, Math.max(0, -hRangeModel.getMinimum()));

		// set H scrollbar values
		this.pane.getHorizontalBar().setValues(hRangeModel.getValue() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getMinimum() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getMaximum() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getExtent(), hRangeModel.getExtent() / 20, 
				hRangeModel.getExtent() * 3 / 4);
		
		ScrolledPane.getLinkedPane(this.pane).getHorizontalBar().setValues(hRangeModel.getValue() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getMinimum() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getMaximum() + ScrolledPane.getHorizontalOffset(this.pane), 
				hRangeModel.getExtent(), hRangeModel.getExtent() / 20, 
				hRangeModel.getExtent() * 3 / 4);

		// propagate the value to the linked pane's range model
		if ((ScrolledPane.getSyncMode(this.pane)).equals(syncKey)) {
			ScrolledPane.getLinkedPane(this.pane).getViewport().getHorizontalRangeModel().setValue(
					hRangeModel.getValue());
		} 
	}
}
