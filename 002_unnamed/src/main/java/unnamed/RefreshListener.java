package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *  Listens for events and refreshes the PropertyDialog.
 */
class RefreshListener implements Listener {

    private final PropertyDialog owner;

    /**
     *  Constructor
     *
     *@param  owner  The PropertyDialog to refresh
     */
    RefreshListener(PropertyDialog owner) {
        this.owner = owner;
    }

    /**
     *  Handles an event by refreshing the owner
     *
     *@param  event  The event
     */
    public void handleEvent(Event event) {
        owner.refresh();
    }
}
