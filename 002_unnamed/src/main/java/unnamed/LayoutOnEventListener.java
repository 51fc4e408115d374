package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Lays out the target composite again whenever an event is received.
 */
class LayoutOnEventListener implements Listener {
	private final StackedComposite layoutTarget;
	LayoutOnEventListener(StackedComposite layoutTarget){
		this.layoutTarget = layoutTarget;
	}
	public void handleEvent(Event event) {
		layoutTarget.layout(true);
	}
}
