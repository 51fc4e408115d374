/*
 * Keeps the calls of one lifeline. Sent and received calls each go to their own list and to a
 * combined list that holds each call once, in the order first added. Visible views are filtered
 * into a new list on every request.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The calls sent and received on one lifeline, in trace order, and its activation bars.
 */
public class CallEvents extends ModelElement {

  private static final long serialVersionUID = 1L;

  private DiagramElement owner;
  private ArrayList calls = new ArrayList();
  private ArrayList outgoing = new ArrayList();
  private ArrayList incoming = new ArrayList();
  private ArrayList nodes = new ArrayList();

  public CallEvents(DiagramElement owner) {
    this.owner = owner;
  }

  public DiagramElement getElement() {
    return owner;
  }

  public void setOwner(DiagramElement owner) {
    this.owner = owner;
  }

  public void addSent(CallNode call) {
    outgoing.add(call);
    // contains falls back to identity because CallNode does not override equals, so a call added
    // as both sent and received appears once in calls but in both directional lists.
    if (!calls.contains(call)) calls.add(call);
  }

  public void addReceived(CallNode call) {
    incoming.add(call);
    if (!calls.contains(call)) calls.add(call);
  }

  public ArrayList getCalls() {
    return calls;
  }

  public ArrayList getOutgoing() {
    return outgoing;
  }

  public ArrayList getIncoming() {
    return incoming;
  }

  public ArrayList getVisibleOutgoing() {
    return visible(outgoing);
  }

  public ArrayList getVisibleIncoming() {
    return visible(incoming);
  }

  private static ArrayList visible(ArrayList list) {
    ArrayList ret = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      CallNode call = (CallNode) list.get(i);
      if (call.isVisible()) ret.add(call);
    }
    return ret;
  }

  public ArrayList getNodes() {
    return nodes;
  }

  public void setLayout(NodeModel layout) {
    nodes.add(layout);
  }

  public void resetLayout() {
    nodes.clear();
  }
}
