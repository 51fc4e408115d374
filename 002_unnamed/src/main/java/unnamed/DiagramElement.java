/*
 * Serializable lifeline model keyed only by its name: equals and hashCode ignore every flag,
 * relation and owner, so two elements with the same name replace each other in hash sets. It
 * carries display flags and an optional CallEvents that supplies activation bars. It also holds
 * its owning SequenceModel and the incoming and outgoing relation lists, which DiagramPart returns
 * as connection models.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A type node of the diagram: one lifeline, named by its class. Two elements with the same name
 * are equal.
 */
public class DiagramElement implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  /**
   * Transient, so it is null after deserialization and for elements built from a bare name; only
   * the name survives.
   */
  private transient Class type;
  private CallEvents callEvents;
  /**
   * Set through setModel and read through getOwner. DiagramPart reads the owner's call count to
   * size the line, so this must be set before that part refreshes.
   */
  private SequenceModel model;
  /**
   * Defaults to true; only the three-argument constructor can make it false.
   */
  private boolean drawn = true;
  private boolean visible = true;
  private boolean marked;
  private boolean collapsed;
  private boolean removed;
  private boolean selected;
  private boolean enabled = true;
  private ArrayList incoming = new ArrayList();
  private ArrayList outgoing = new ArrayList();

  public DiagramElement(String name) {
    this.name = name;
  }

  public DiagramElement(Class type) {
    // Class.getName gives the lifeline name, for example java.lang.String, and a nested class
    // keeps its Outer$Inner form.
    this(type.getName());
    this.type = type;
  }

  public DiagramElement(String name, CallEvents callEvents, boolean drawn) {
    this(name);
    this.callEvents = callEvents;
    this.drawn = drawn;
  }

  public String getName() {
    return name;
  }

  public String getClassName() {
    return name;
  }

  public Class getType() {
    return type;
  }

  public CallEvents getCallEvents() {
    return callEvents;
  }

  public void setCallEvents(CallEvents callEvents) {
    this.callEvents = callEvents;
  }

  public SequenceModel getOwner() {
    return model;
  }

  public void setModel(SequenceModel model) {
    this.model = model;
  }

  public boolean isDrawn() {
    return drawn;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }

  public boolean isRemoved() {
    return removed;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public ArrayList getIncoming() {
    return incoming;
  }

  public ArrayList getOutgoing() {
    return outgoing;
  }

  /** A relation is kept once: GEF draws each connection model once. */
  public void addIncoming(Relation relation) {
    if (!incoming.contains(relation)) incoming.add(relation);
  }

  public void addOutgoing(Relation relation) {
    // Same duplicate check as addIncoming; contains uses equals and scans the whole list.
    if (!outgoing.contains(relation)) outgoing.add(relation);
  }

  public void clearRelations() {
    incoming.clear();
    outgoing.clear();
  }

  public boolean equals(Object o) {
    // The name must be non-null, or this method and hashCode throw NullPointerException.
    return o instanceof DiagramElement && name.equals(((DiagramElement) o).name);
  }

  public int hashCode() {
    return name.hashCode();
  }
}
