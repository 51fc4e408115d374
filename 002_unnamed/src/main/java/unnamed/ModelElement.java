/*
 * Serializable base class that creates its PropertyChangeSupport lazily on first use and routes
 * adding, removing and firing listeners through it.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base of the observable model objects: holds their property-change listeners.
 */
public class ModelElement implements Serializable {

  private static final long serialVersionUID = 1L;

  public static int count;

  /**
   * Transient, so listeners are not serialized. After deserialization the field is null and
   * support() creates an empty one, so earlier listeners must register again.
   */
  private transient PropertyChangeSupport listeners;

  public void addListener(PropertyChangeListener listener) {
    support().addPropertyChangeListener(listener);
  }

  public void removeListener(PropertyChangeListener listener) {
    support().removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String property, Object oldValue, Object newValue) {
    support().firePropertyChange(property, oldValue, newValue);
  }

  private PropertyChangeSupport support() {
    // Creating it lazily also covers the null left by deserialization, when field initializers do
    // not run.
    if (listeners == null) listeners = new PropertyChangeSupport(this);
    return listeners;
  }
}
