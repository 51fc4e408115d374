/*
 * Builds a sequence-diagram model from a recorded call trace. It keeps the trace as a list of join
 * points, lifelines as DiagramElement type nodes, and an ordered callNodes list holding each kept
 * call and its return. rebuildCallNodes needs every class the trace mentions to be registered
 * first, and it pairs each return with the last open call through a stack. Most queries treat a
 * call's callPosition and its return's returnPosition as a span of indexes into callNodes, and use
 * it to find nested, sibling, parent and repeated calls. rebuildRelations derives caller and
 * callee links from the visible calls, and the fire methods send property-change events named by
 * entries of the static string table.
 */
package unnamed;

import com.evvelix.aspect.ISequenceDataJoinPoint;
import com.evvelix.aspect.ISequenceJoinPoint;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;

/**
 * Extends ModelElement, whose firePropertyChange delivers every notification sent from this class.
 */
public class SequenceModel extends ModelElement {

  private static final long serialVersionUID = 1L;
  
  /**
   * Raw trace entries, each an ISequenceJoinPoint; this is the input to rebuildCallNodes and the
   * record that markAsSelfCall, setCaller and setCallee update alongside the CallNode.
   */
  private List joinPoints;

  /**
   * Lifelines in insertion order; lookups use indexOf, so they depend on DiagramElement equality
   * between a stored element and a new one built from the same name or class.
   */
  private ArrayList typeNodes = new ArrayList();
  /**
   * Every call and return kept by rebuildCallNodes, in trace order; callPosition and
   * returnPosition values are indexes into this list, which is why the span queries index it
   * directly.
   */
  private ArrayList callNodes = new ArrayList();
  /**
   * Set when the first join point carries instance data; rebuildCallNodes then casts every join
   * point to ISequenceDataJoinPoint.
   */
  private boolean hasData = false;  
  /**
   * Relations without duplicates, as checked through Relation equality in addRelation;
   * rebuildRelations clears and refills it.
   */
  private ArrayList relations = new ArrayList();

  /**
   * Node locations keyed by element name, and the only state that serialize writes.
   */
  private LayoutStore layout = new LayoutStore();

  private String title;
  private boolean ready;
  private boolean marked;
  /**
   * Set by recomputeLayout and cleared by reset, fireReset, fireRefresh and fireFinish.
   */
  private boolean locked;
  private boolean flipped;
  private boolean collapsed;
  private boolean fullTrace;

  /**
   * Maps a class id to its assigned color; transient, so it is never part of serialized state.
   */
  private transient HashMap colorCache = new HashMap();
  /**
   * Colors not yet handed out; colorFor takes from the front, so classes get colors in the order
   * they are first requested.
   */
  private transient ArrayList colorPool = new ArrayList();

  private boolean autoRefresh = true;
  private HashMap typeMap = new HashMap();
  private String rootPackage;
  private String rootMethod;
  private String rootClass;
  private boolean showLabels = false;
  private boolean showTiming = false;

  private boolean cacheEnabled = false;
  /**
   * Snapshot of visible calls that getCallNodes keeps while caching is on; only
   * setCacheEnabled(true) and rebuildCallNodes clear it, so visibility changes made while caching
   * is on show up only after one of those runs.
   */
  private ArrayList cachedCalls = new ArrayList();

  /**
   * Shared static counter raised by the constructors; many methods below take their main path only
   * while it is zero.
   */
  public static int depth;

  /**
   * Event names and other fixed text used by the fire methods and some queries, filled once by the
   * static block.
   */
  private static String[] stringTable;

  static {
    // each entry is XOR-encoded with a rolling five-value key
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    stringTable = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        // The key depends only on the character position modulo five, so character 7 uses the same
        // key as character 2, and applying the same XOR twice gives back the input.
        switch (i % 5) {
          case 0:
            key = 91;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 60;
            break;
          case 3:
            key = 63;
            break;
          default:
            key = 121;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes each entry the canonical String instance for its text.
      stringTable[n] = new String(chars).intern();
    }
  }

  /**
   * Turning caching on empties the snapshot so the next getCallNodes rebuilds it; turning it off
   * leaves the snapshot in place, but getCallNodes then ignores it.
   */
  public void setCacheEnabled(boolean caching) {
    cacheEnabled = caching;
    if (depth != 0 || cacheEnabled) cachedCalls.clear();
  }

  public SequenceModel() {
    // The no-argument form leaves joinPoints null, so rebuildCallNodes, matchJoinPoints and
    // findJoinPoint need the list form or a list supplied some other way.
    if (ModelElement.count != 0) { ++depth; }
  }

  /**
   * Keeps the given list itself, so the self-call, source and target changes made through this
   * model are visible to whoever holds that list.
   */
  public SequenceModel(List joinPoints) {
    this.joinPoints = joinPoints;
    if (depth != 0) { ++ModelElement.count; }
  }

  public List getJoinPoints() {
    return joinPoints;
  }

  /**
   * For each type node that has call events, and only drawn ones when drawnOnly is set, builds a
   * copy that shares the same CallEvents and hands ownership of those events to the copy. It then
   * hides the original and returns copy and original pairs, so calling it changes what is shown.
   */
  public ArrayList pairNodes(boolean drawnOnly) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < typeNodes.size(); index++) {
      if (flag != 0) { return typeNodes; }
      DiagramElement node = (DiagramElement) typeNodes.get(index);
      if (drawnOnly && !node.isDrawn()) {
        continue;
      }
      CallEvents calls = node.getCallEvents();
      if (calls != null || flag != 0) {
        DiagramElement copyNode = new DiagramElement(node.getName(), calls, true);
        calls.setOwner(copyNode);
        node.setVisible(false);
        ret.add(new TypeNodePair(copyNode, node, this));
      }
    }
    return ret;
  }

  /**
   * A new relation is stored and registered with its endpoints. For one equal to a stored
   * relation, the stored instance is kept, takes the new source and target, and is registered with
   * them again.
   */
  private void addRelation(Relation rel) {
    int flag = depth;
    boolean has = relations.contains(rel);
    int i = has ? 1 : 0;
    if (flag == 0) {
      if (!has) {
        relations.add(rel);
        rel.getTarget().addIncoming(rel);
        rel.getSource().addOutgoing(rel);
        return;
      }
      i = relations.indexOf(rel);
    }
    Relation r = (Relation) relations.get(i);
    r.setSource(rel.getSource());
    r.setTarget(rel.getTarget());
    rel = r;
    rel.getTarget().addIncoming(rel);
    rel.getSource().addOutgoing(rel);
  }

  /**
   * Unlike registerTypeNode, this does no duplicate check and gives the node fresh CallEvents,
   * which rebuildCallNodes needs for every lifeline it touches.
   */
  public void addTypeNode(DiagramElement node) {
    typeNodes.add(node);
    node.setCallEvents(new CallEvents(node));
    node.setModel(this);
  }

  public ArrayList getTypeNodes() {
    return typeNodes;
  }

  /**
   * Returns the stored element equal to a name-only probe, or null when there is none.
   */
  public DiagramElement findTypeNode(String name) {
    DiagramElement test = new DiagramElement(name);
    int i = typeNodes.indexOf(test);
    DiagramElement node = null;
    if (i != -1) {
      node = (DiagramElement) typeNodes.get(i);
    }
    return node;
  }

  /**
   * Exact match on class name; name must be non-null because equals is called on it.
   */
  public ArrayList findTypesByName(String name) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < typeNodes.size(); index++) {
      if (flag != 0) { return typeNodes; }
      DiagramElement node = (DiagramElement) typeNodes.get(index);
      String classname = node.getClassName();
      if (name.equals(classname)) {
        ret.add(node);
      }
    }
    return ret;
  }

  /**
   * Every stored class name must be non-null because startsWith is called on it.
   */
  public ArrayList findTypesByPrefix(String prefix) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < typeNodes.size(); index++) {
      if (flag != 0) { return typeNodes; }
      DiagramElement node = (DiagramElement) typeNodes.get(index);
      String classname = node.getClassName();
      if (classname.startsWith(prefix)) {
        ret.add(node);
      }
    }
    return ret;
  }

  /**
   * With caching on, an empty snapshot counts as not built, so a trace with no visible calls is
   * recomputed on every call.
   */
  public final ArrayList getCallNodes() {
    int flag = depth;
    if (flag == 0 && cacheEnabled) {
      if (cachedCalls.isEmpty()) cachedCalls = topLevelCalls();
      return cachedCalls;
    }
    return topLevelCalls();
  }

  /**
   * Visible calls and returns in trace order; once anything is hidden, positions in this list no
   * longer match callNodes indexes.
   */
  private ArrayList topLevelCalls() {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < callNodes.size(); index++) {
      if (flag != 0) { return callNodes; }
      CallNode node = (CallNode) callNodes.get(index);
      if (node.isVisible()) ret.add(node);
    }
    return ret;
  }

  /**
   * For each visible call, the first join point with the same index, in call order; calls without
   * such a join point are dropped. The cost is the number of calls times the number of join
   * points.
   */
  public final ArrayList matchJoinPoints() {
    int flag = depth;
    ArrayList calls = getCallNodes();
    ArrayList ret = new ArrayList();
    for (int i = 0; i < calls.size(); i++) {
      if (flag != 0) { return calls; }
      CallNode call = (CallNode) calls.get(i);
      for (int j = 0; j < joinPoints.size(); j++) {
        ISequenceJoinPoint jp = (ISequenceJoinPoint) joinPoints.get(j);
        if (call.getIndex() == jp.getIndex()) {
          ret.add(jp);
          break;
        }
      }
    }
    return ret;
  }

  /**
   * Unfiltered entries that have nested calls or are highlighted or selected.
   */
  public CallNode[] getVisibleCalls() {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < callNodes.size(); index++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[index]); }
      CallNode node = (CallNode) callNodes.get(index);
      if (node.isFiltered()) { continue; }
      if (node.hasNestedCalls() || node.isHighlighted() || node.isSelected()) {
        ret.add(node);
      }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Unfiltered entries whose method name starts with a fixed string-table entry.
   */
  public CallNode[] getCallsByPrefix() {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < callNodes.size(); index++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[index]); }
      CallNode node = (CallNode) callNodes.get(index);
      if (!node.isFiltered()) {
        if (node.getMethodName().startsWith(stringTable[6])) {
          ret.add(node);
        }
      }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Each fire method sends null as both old and new value, so listeners receive only the event
   * name.
   */
  public void fireReset() {
    locked = false;
    firePropertyChange(stringTable[0], null, null);
  }

  public void fireChange() {
    firePropertyChange(stringTable[5], null, null);
  }

  public void fireUpdate() {
    firePropertyChange(stringTable[1], null, null);
  }

  /**
   * Relations are rebuilt before listeners are told, so a refresh sees the current caller and
   * callee pairs.
   */
  public void fireRefresh() {
    syncAndClear();
    firePropertyChange(stringTable[2], null, null);
  }

  /**
   * Same rebuild-then-notify order as fireRefresh, under a different event name.
   */
  public void fireFinish() {
    syncAndClear();
    firePropertyChange(stringTable[8], null, null);
  }

  private void syncAndClear() {
    rebuildRelations();
    locked = false;
  }

  /**
   * Clears every endpoint's relation lists, then adds one ChangeRelation per visible entry from
   * sender to receiver. For a return the callee is the sender, so a call from A to B and its
   * return produce A to B and a separate B to A. Self calls add nothing, and repeated pairs
   * collapse in addRelation.
   */
  private void rebuildRelations() {
    int flag = depth;
    for (int index = 0; index < relations.size(); index++) {
      Relation relation = (Relation) relations.get(index);
      relation.getTarget().clearRelations();
      relation.getSource().clearRelations();
      if (flag != 0) { break; }
    }
    if (flag == 0) {
      relations.clear();
    }
    List calls = getCallNodes();
    for (int i = 0; i < calls.size(); i++) {
      CallNode call = (CallNode) calls.get(i);
      DiagramElement source;
      if (flag == 0) {
        if (call.isReturn()) {
          source = call.getCallee();
        } else source = call.getCaller();
      } else source = call.getCaller();
      DiagramElement target;
      if (flag == 0) {
        if (call.isReturn()) {
          target = call.getCaller();
        } else target = call.getCallee();
      } else target = call.getCallee();
      if (!source.equals(target)) {
        addRelation(new ChangeRelation(source, target));
      }
      if (flag != 0) { break; }
    }
  }

  /**
   * Precondition: the this class and target class of every join point are already type nodes with
   * CallEvents; otherwise indexOf returns -1 and get throws.
   */
  public void rebuildCallNodes() {
    callNodes.clear();
    cachedCalls.clear();
    if (joinPoints.size() > 0) {
      if (joinPoints.get(0) instanceof ISequenceDataJoinPoint) {
        hasData = true;
      }
    }
    // Calls that expect a return are pushed, and each return pops the most recent one, so returns
    // must arrive in nesting order. A return whose popped call has a different unique call code,
    // or that finds the stack empty, is dropped, and that popped call stays unmatched.
    Stack openCalls = new Stack();
    for (int i = 0; i < joinPoints.size(); i++) {
      ISequenceJoinPoint jp = (ISequenceJoinPoint) joinPoints.get(i);
      DiagramElement source = new DiagramElement(jp.getThisClass());
      DiagramElement target = new DiagramElement(jp.getTargetClass());
      int srcIndex = typeNodes.indexOf(source);
      int targetIndex = typeNodes.indexOf(target);
      DiagramElement src = (DiagramElement) typeNodes.get(srcIndex);
      DiagramElement trg = (DiagramElement) typeNodes.get(targetIndex);
      boolean reversed = jp.isReturnCall();
      // Direction is left to right when the sender's lifeline index is at or before the
      // receiver's, and a return reverses it. Example: source at index 2 and target at 0 give
      // false for the call and true for its return.
      boolean forward = srcIndex <= targetIndex;
      if (reversed) forward = !forward;
      // For a return the target class is the sender, so events travel back from callee to caller.
      CallEvents senderEvents = reversed ? trg.getCallEvents() : src.getCallEvents();
      CallEvents receiverEvents = reversed ? src.getCallEvents() : trg.getCallEvents();
      // A call records its own index in callNodes as callPosition and a return as returnPosition,
      // with -1 for the other. Only kept entries are appended, so each value equals the entry's
      // final index.
      int callPosition = reversed ? -1 : callNodes.size();
      int returnPosition = reversed ? callNodes.size() : -1;

      CallNode call;
      if (hasData) {
        ISequenceDataJoinPoint dj = (ISequenceDataJoinPoint) jp;
        call = new CallNode(reversed, forward, jp.isSelfCall(), senderEvents, receiverEvents, jp
            .getIndex(), jp.hashCode(), jp.getUniqueCallCode(), jp.getThreadId(),
            jp.getSourceLocation(), jp.getWithinType(), jp.getCallSignature(),
            callPosition, returnPosition, dj.getThisInstance(), dj
                .getTargetInstance());

      } else {
        call = new CallNode(reversed, forward, jp.isSelfCall(), senderEvents, receiverEvents, jp
            .getIndex(), jp.hashCode(), jp.getUniqueCallCode(), jp.getThreadId(),
            jp.getSourceLocation(), jp.getWithinType(), jp.getCallSignature(),
            callPosition, returnPosition, null, null);
      }
      call.setStartTime(jp.getStartTime());
      call.setEndTime(jp.getEndTime());
      call.setLoopCount(jp.getNumberOfTimesCalledInLoop());
      call.setNestedLevel(jp.getNestedLevel());
      if (!reversed && (jp.getMatchingJoinPoint() != null)) {
        openCalls.push(call);
      }
      boolean complete = true;
      if (reversed) {
        CallNode match = openCalls.isEmpty() ? null : (CallNode) openCalls.pop();
        if (match != null && match.getUniqueCallCode() == call.getUniqueCallCode()) {
          match.setMatch(call);
          call.setMatch(match);
        } else {
          complete = false;
        }
      }
      // Only kept entries are registered with their lifelines, which keeps CallEvents and
      // callNodes consistent.
      if (complete) {
        senderEvents.addSent(call);
        receiverEvents.addReceived(call);
        callNodes.add(call);
      }
    }
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isMarked() {
    return marked;
  }

  public void onChanged(boolean b) {
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public void reset() {
    locked = false;
    fireReset();
  }

  /**
   * Sets the lock and clears the layout on the events of every return in callNodes. Then, for each
   * visible return, it attaches a NodeModel spanning the first and last visible entries with that
   * return's unique call code. Example: if visible entries 3 and 7 share a code, the return at 7
   * gets NodeModel(3, 7).
   */
  public void recomputeLayout() {
    int flag = depth;
    locked = true;
    ArrayList nodes = getCallNodes();
    for (int i = 0; i < callNodes.size(); i++) {
      if (flag != 0) { break; }
      CallNode node = (CallNode) callNodes.get(i);
      if (node.isReturn()) {
        CallEvents evt = node.getCallEvents();
        evt.resetLayout();
      }
    }
    List cache = (flag != 0 && nodes.size() > 0) ? nodes : new ArrayList();
    for (int i = 0; i < nodes.size(); i++) {
      if (flag != 0) { break; }
      CallNode node = (CallNode) nodes.get(i);
      if (node.isReturn()) {
        int start = firstIndexAt(node);
        int stop = lastIndexAt(node);
        NodeModel layout = new NodeModel(start, stop);
        node.getCallEvents().setLayout(layout);
        cache.add(node.getCallEvents());
      }
    }
    // The layout event is sent only after every layout is set, and once per visible return, so
    // events shared by several returns hear it more than once.
    for (int i = 0; i < cache.size(); i++) {
      CallEvents evt = (CallEvents) cache.get(i);
      evt.firePropertyChange(stringTable[7], null, null);
      if (flag != 0) { break; }
    }
  }

  /**
   * Position in the visible list of the entry with the same unique call code and the same call or
   * return kind; returns 0 when absent, so a missing call looks like the first entry to nextCall
   * and previousCall.
   */
  public int indexOfCall(CallNode call) {
    int flag = depth;
    ArrayList nodes = getCallNodes();
    for (int index = 0; index < nodes.size(); index++) {
      CallNode node = (CallNode) nodes.get(index);
      long code = call.getUniqueCallCode();
      long other = node.getUniqueCallCode();
      int cmp = code < other ? -1 : code == other ? 0 : 1;
      if (flag != 0) { return cmp; }
      if (cmp == 0) {
        if (node.isReturn() == call.isReturn()) { return index; }
      }
    }
    return 0;
  }

  /**
   * First visible position sharing the call's unique code, or -1 when none does.
   */
  private int firstIndexAt(CallNode call) {
    int flag = depth;
    ArrayList nodes = getCallNodes();
    for (int index = 0; index < nodes.size(); index++) {
      CallNode node = (CallNode) nodes.get(index);
      long code = call.getUniqueCallCode();
      long other = node.getUniqueCallCode();
      int cmp = code < other ? -1 : code == other ? 0 : 1;
      if (flag != 0) { return cmp; }
      if (cmp == 0) { return index; }
    }
    return -1;
  }

  /**
   * Last visible position sharing the call's unique code, scanning backward, or -1 when none does.
   */
  private int lastIndexAt(CallNode call) {
    int flag = depth;
    ArrayList nodes = getCallNodes();
    for (int index = nodes.size() - 1; index >= 0; index--) {
      CallNode node = (CallNode) nodes.get(index);
      long code = call.getUniqueCallCode();
      long other = node.getUniqueCallCode();
      int cmp = code < other ? -1 : code == other ? 0 : 1;
      if (flag != 0) { return cmp; }
      if (cmp == 0) { return index; }
    }
    return -1;
  }

  /**
   * Returns a callNodes index, not a nesting level: the call's own callPosition, or for a return
   * the callPosition of its matched call, so a call and its return share a start. A return must be
   * matched, which rebuildCallNodes ensures for the returns it keeps.
   */
  private int depthOf(CallNode call) {
    boolean returnCall = call.isReturn();
    if (depth == 0) {
      return returnCall ? call.getMatch().getCallPosition() : call.getCallPosition();
    }
    return returnCall ? 1 : 0;
  }

  /**
   * End of a call's span in callNodes: a return's own returnPosition, the matched return's
   * position for a call, or the call's own position when it is unmatched, which gives an empty
   * span. Example: a call at 4 returning at 9 spans 4 to 9.
   */
  private int maxDepthOf(CallNode call) {
    if (depth == 0) {
      if (call.isReturn()) { return call.getReturnPosition(); }
      CallNode other = call.getMatch();
      if (other == null) { return call.getCallPosition(); }
      return other.getReturnPosition();
    }
    return call.getReturnPosition();
  }

  /**
   * Returns null when the node was new and has been added, without CallEvents; otherwise returns
   * the stored equal element. Callers use null to mean that their own instance was kept.
   */
  public DiagramElement registerTypeNode(DiagramElement node) {
    Object found = typeNodes;
    if (depth == 0) {
      if (!typeNodes.contains(node)) {
        typeNodes.add(node);
        node.setModel(this);
        return null;
      }
      found = typeNodes.get(typeNodes.indexOf(node));
    }
    return (DiagramElement) found;
  }

  /**
   * Registers a type's superclass chain and interfaces as nodes with relations, and returns them;
   * a node without a Class gives an empty list. A superclass whose name equals a fixed
   * string-table entry is not added and ends the superclass walk there, but interfaces are still
   * walked.
   */
  private ArrayList supertypeNodes(DiagramElement source) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    Class cls = source.getType();
    if (flag == 0) {
      if (cls == null) { return ret; }
      cls = source.getType();
    }
    Class supercls = cls.getSuperclass();
    int interfaceCount;
    if (flag == 0) {
      if (supercls != null) {
        boolean skip = stringTable[4].equals(supercls.getName());
        if (!skip) ret.addAll(addSuperclassNode(source));
      }
      interfaceCount = cls.getInterfaces().length;
    } else {
      interfaceCount = supercls.getInterfaces().length;
    }
    if (interfaceCount > 0) ret.addAll(interfaceNodes(source));
    return ret;
  }

  /**
   * Registers the superclass, links the node to it, then recurses through supertypeNodes, so the
   * list climbs the chain, with each level followed by its own interfaces.
   */
  private ArrayList addSuperclassNode(DiagramElement node) {
    ArrayList ret = new ArrayList();
    Class cls = node.getType();
    Class supercls = cls.getSuperclass();
    DiagramElement copy = new DiagramElement(supercls);

    DiagramElement result = registerTypeNode(copy);
    if (depth == 0) {
      if (result == null) result = copy;
    }
    ret.add(result);
    InheritanceRelation rel = new InheritanceRelation(node, result);

    addRelation(rel);
    ret.addAll(supertypeNodes(result));
    return ret;
  }

  /**
   * An interface extending another gets an InheritanceRelation, and a class implementing one gets
   * an ImplementationRelation. Recursing into superinterfaces means an interface reachable by two
   * paths is listed twice, though registerTypeNode stores it only once.
   */
  private ArrayList interfaceNodes(DiagramElement node) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    Class cls = node.getType();

    Class[] iclsList = cls.getInterfaces();
    for (int i = 0; i < iclsList.length; i++) {
      DiagramElement icopy = new DiagramElement(iclsList[i]);

      DiagramElement iresult = registerTypeNode(icopy);
      if (flag == 0) {
        if (iresult == null) iresult = icopy;
      }
      ret.add(iresult);

      Relation irel;
      if (node.getType().isInterface()) {
        irel = new InheritanceRelation(node, iresult);
      } else {
        irel = new ImplementationRelation(node, iresult);
      }

      addRelation(irel);

      if (flag == 0) {
        if (iclsList[i].getInterfaces().length > 0) {
          ret.addAll(interfaceNodes(iresult));
        }
      }
      if (flag != 0) { break; }
    }
    return ret;
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Fires the update event once, after the whole hierarchy has been added.
   */
  ArrayList loadSupertypes(DiagramElement node) {
    ArrayList ret = supertypeNodes(node);
    fireUpdate();
    return ret;
  }

  /**
   * Computes and stores a location the first time a name is seen, so later calls return that
   * stored point until the layout store changes.
   */
  Point pointFor(DiagramElement node) {
    String id = node.getName();
    Point p = layout.getLocation(id);
    if (depth == 0) {
      if (p == null) {
        layout.setLocation(id, layout.computeLocation(node));
      }
      p = layout.getLocation(id);
    }
    return p;
  }

  /**
   * Because indexOfCall returns 0 for an unknown call, such a call yields the second visible entry
   * rather than null.
   */
  public CallNode nextCall(CallNode call) {
    int next = 0;
    next = indexOfCall(call) + 1;
    ArrayList nodes = getCallNodes();
    CallNode node = null;
    if (next < nodes.size()) { node = (CallNode) nodes.get(next); }
    return node;
  }

  /**
   * Returns null for the first entry and for an unknown call, since both give index 0.
   */
  public CallNode previousCall(CallNode call) {
    int index = 0;
    index = indexOfCall(call);
    ArrayList nodes = getCallNodes();
    if (index > 0) { return (CallNode) nodes.get(index - 1); }
    return null;
  }

  /**
   * For each call in callNodes, collects the visible calls on its lifeline that start strictly
   * inside its span. It then reports every later entry that repeats an earlier entry's signature
   * and class. A call seen three times as a, a2 and a3 gives a2, a3 and a3 again, because each
   * earlier copy reports all later ones.
   */
  public CallNode[] findOverlappingCalls() {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < callNodes.size(); index++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[index]); }
      CallNode node = (CallNode) callNodes.get(index);
      if (node.isReturn()) { continue; }
      int maxDepth = maxDepthOf(node);
      // A return directly after the call gives maxDepth equal to index plus one, meaning nothing
      // is nested inside it.
      if (maxDepth != index + 1) {
        ArrayList linkedCalls = node.getCallEvents().getCalls();
        ArrayList sameLevel = new ArrayList();
        for (int j = 0; j < linkedCalls.size(); j++) {
          CallNode linkedCall = (CallNode) linkedCalls.get(j);
          if (linkedCall.isReturn() || !linkedCall.isVisible()) { continue; }
          int linkedDepth = depthOf(linkedCall);
          // the scan stops at the first visible call that starts at or past this call's return
          if (linkedDepth >= maxDepth) { break; }
          if (linkedDepth > index && linkedDepth < maxDepth) {
            sameLevel.add(linkedCall);
          }
        }
        for (int i = 0; i < sameLevel.size() - 1; i++) {
          CallNode sameLevelCall = (CallNode) sameLevel.get(i);
          String signature = sameLevelCall.getSignature();
          String className = sameLevelCall.getClassName();
          for (int k = i + 1; k < sameLevel.size(); k++) {
            CallNode call = (CallNode) sameLevel.get(k);
            if (signature.equals(call.getSignature())) {
              if (className.equals(call.getClassName())) ret.add(call);
            }
          }
        }
      }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Matches class, method name and only the number of parameter types, not the types themselves;
   * the first match in trace order wins, and returns are included.
   */
  public CallNode findCall(String fullClassname, String methodName, String[] parameterTypes) {
    CallNode ret = null;
    for (int index = 0; index < callNodes.size(); index++) {
      CallNode node = (CallNode) callNodes.get(index);
      if (node.getClassName().equals(fullClassname)
          && node.getMethodName().equals(methodName)
          && node.getParameterTypes().length == parameterTypes.length) {
        return node;
      }
    }
    return ret;
  }

  /**
   * Ignores returns; null when no call has the index.
   */
  public CallNode findCallByIndex(long index) {
    CallNode ret = null;
    for (int i = 0; i < callNodes.size(); i++) {
      CallNode node = (CallNode) callNodes.get(i);
      if (node.getIndex() == index) {
        if (!node.isReturn()) return node;
      }
    }
    return ret;
  }

  /**
   * Walks backward from just before the call's start to the nearest earlier call made on the
   * caller's class whose return comes at or after this call; a call at position 0 has none, and a
   * return throws. Example: for a call at 5 from class A, scanning 4 down to 0, a call on A at 2
   * that returns at 8 is the parent.
   */
  public CallNode findParentCall(CallNode call) {
    int flag = depth;
    if (call.isReturn()) {
      throw new RuntimeException(stringTable[3]);
    }
    CallNode ret = null;
    int targetDepth = 0;
    targetDepth = depthOf(call);
    int index = targetDepth;
    if (flag == 0) {
      if (index == 0) { return null; }
      index = targetDepth - 1;
    }
    for (int i = index; i >= 0; i--) {
      CallNode node = (CallNode) callNodes.get(i);
      if (node.isReturn()) { continue; }
      CallNode match = node.getMatch();
      if (flag != 0) { return match; }
      if (match == null) { continue; }
      if (!node.getClassName().equals(call.getCallerClassName())) { continue; }
      if (match.getReturnPosition() >= targetDepth) { return node; }
    }

    return ret;
  }

  /**
   * Unfiltered entries strictly between a call and its return, both calls and returns. Example: a
   * call at 4 returning at 9 yields entries 5 to 8, while an unmatched call, or one whose return
   * comes next, yields nothing.
   */
  public CallNode[] callsInRange(CallNode call) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(call);
    maxDepth = maxDepthOf(call);
    int start = targetDepth;
    int stop = maxDepth;
    if (flag == 0) {
      if (targetDepth == maxDepth) { return (CallNode[]) ret.toArray(new CallNode[ret.size()]); }
      // start and stop briefly hold the return position and the first inner position, so equal
      // values detect a return that comes next; they are then reset so the loop begins at
      // targetDepth plus one.
      start = maxDepth;
      stop = targetDepth + 1;
    }
    if (flag == 0) {
      if (start == stop) { return (CallNode[]) ret.toArray(new CallNode[ret.size()]); }
      start = targetDepth;
      stop = 1;
    }
    for (int i = start + stop; i < maxDepth; i++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[i]); }
      CallNode node = (CallNode) callNodes.get(i);
      if (!node.isFiltered()) {
        ret.add(node);
      }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Same span as callsInRange, but keeps visible rather than unfiltered entries.
   */
  public CallNode[] callsWithinSpan(CallNode call) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(call);
    maxDepth = maxDepthOf(call);
    int start = targetDepth;
    int stop = maxDepth;
    if (flag == 0) {
      if (targetDepth == maxDepth) { return (CallNode[]) ret.toArray(new CallNode[ret.size()]); }
      start = maxDepth;
      stop = targetDepth + 1;
    }
    if (flag == 0) {
      if (start == stop) { return (CallNode[]) ret.toArray(new CallNode[ret.size()]); }
      start = targetDepth;
      stop = 1;
    }
    for (int i = start + stop; i < maxDepth; i++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[i]); }
      CallNode node = (CallNode) callNodes.get(i);
      if (node.isVisible()) {
        ret.add(node);
      }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Calls, not returns, that are unfiltered and whose time is strictly below the limit.
   */
  public CallNode[] callsBefore(int time) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    for (int index = 0; index < callNodes.size(); index++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[index]); }
      CallNode node = (CallNode) callNodes.get(index);
      if (node.isReturn()) continue;
      if (node.isFiltered()) continue;
      if (node.getTime() < time) ret.add(node);
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Applies the same filter to a caller-supplied array, such as an earlier result, without reading
   * the model.
   */
  public static CallNode[] callsBeforeTime(int time, CallNode[] lastCalls) {
    int flag = depth;
    ArrayList result = new ArrayList();
    for (int i = 0; i < lastCalls.length; i++) {
      if (flag != 0) { return lastCalls; }
      CallNode n = lastCalls[i];
      if (n.isReturn()) continue;
      if (n.isFiltered()) continue;
      if (n.getTime() < time) result.add(n);
    }
    return (CallNode[]) result.toArray(new CallNode[result.size()]);
  }

  /**
   * True when some visible entry lies strictly between the call and its return; false for
   * unmatched calls and when the return comes next.
   */
  public boolean hasNestedCall(CallNode call) {
    int flag = depth;
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(call);
    maxDepth = maxDepthOf(call);
    if (flag != 0) { return (targetDepth & 1) != 0; }
    if (targetDepth != maxDepth) {
      if (maxDepth != targetDepth + 1) {
        for (int i = targetDepth + 1; i < maxDepth; i++) {
          CallNode node = (CallNode) callNodes.get(i);
          if (node.isVisible()) { return true; }
        }
      }
    }
    return false;
  }

  /**
   * True exactly when at least one entry, visible or not, lies between the call and its return in
   * callNodes; unmatched calls give false.
   */
  public boolean isDirectChild(CallNode child) {
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(child);
    maxDepth = maxDepthOf(child);
    if (depth != 0) { return (targetDepth & 1) != 0; }
    if (targetDepth != maxDepth) {
      if (maxDepth != targetDepth + 1) { return true; }
    }
    return false;
  }

  /**
   * Calls on this call's lifeline events that start inside its span, with returns excluded.
   */
  public CallNode[] getLinkedCalls(CallNode call) {
    return selectWithin(call, call.getCallEvents().getCalls());
  }

  public CallNode[] getUnfilteredLinkedCalls(CallNode call) {
    int flag = depth;
    CallNode[] calls = getLinkedCalls(call);
    ArrayList ret = new ArrayList();
    for (int index = 0; index < calls.length; index++) {
      if (flag != 0) { return calls; }
      if (!calls[index].isFiltered()) { ret.add(calls[index]); }
    }
    return (CallNode[]) ret.toArray(new CallNode[ret.size()]);
  }

  /**
   * Same span test, applied to the events' incoming list.
   */
  public CallNode[] getIncomingLinkedCalls(CallNode call) {
    return selectWithin(call, call.getCallEvents().getIncoming());
  }

  private CallNode[] getOuterCalls(CallNode call) {
    return selectNested(call, call.getCallEvents().getCalls());
  }

  /**
   * Keeps non-return entries whose start lies strictly between the call's start and end, in the
   * order of the given list.
   */
  private CallNode[] selectWithin(CallNode call, ArrayList linked) {
    int flag = depth;
    ArrayList sorted = new ArrayList();
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(call);
    maxDepth = maxDepthOf(call);
    for (int i = 0; i < linked.size(); i++) {
      if (flag != 0) { return (CallNode[]) linked.toArray(new CallNode[i]); }
      CallNode child = (CallNode) linked.get(i);
      int startA = depthOf(child);
      if (startA > targetDepth) {
        if (startA < maxDepth) {
          if (!child.isReturn()) sorted.add(child);
        }
      }
    }
    return (CallNode[]) sorted.toArray(new CallNode[sorted.size()]);
  }

  /**
   * Like selectWithin, except that entries under a collapsed call with nested calls are left out.
   */
  private CallNode[] selectNested(CallNode call, ArrayList linked) {
    int flag = depth;
    ArrayList sorted = new ArrayList();
    int targetDepth = 0;
    int maxDepth = 0;
    targetDepth = depthOf(call);
    maxDepth = maxDepthOf(call);
    for (int i = 0; i < linked.size(); i++) {
      if (flag != 0) { return (CallNode[]) linked.toArray(new CallNode[i]); }
      CallNode child = (CallNode) linked.get(i);
      int startA = depthOf(child);
      if (startA > targetDepth) {
        if (startA < maxDepth) {
          if (!child.isReturn()) {
            sorted.add(child);
            if (child.isCollapsed() && child.hasNestedCalls()) {
              // skip ahead to the return of a collapsed call
              i = nextSiblingIndex(linked, i);
            }
          }
        }
      }
    }
    return (CallNode[]) sorted.toArray(new CallNode[sorted.size()]);
  }

  /**
   * True when some direct child from getSameLevelCalls is filtered; a null call gives false.
   */
  public boolean hasPendingChild(CallNode call) {
    int flag = depth;
    if (call != null) {
      CallNode[] calls = getSameLevelCalls(call);
      for (int i = 0; i < calls.length; i++) {
        CallNode child = calls[i];
        if (flag != 0) { return child.isReturn(); }
        if (!child.isReturn()) {
          if (child.isFiltered()) { return true; }
        }
      }
    }
    return false;
  }

  /**
   * Searches after i for the entry whose join point index equals that of the matched return. When
   * i is last or no such entry exists it returns i, so the caller's loop simply moves on to i plus
   * one.
   */
  private int nextSiblingIndex(ArrayList sorted, int i) {
    int flag = depth;
    Object current = sorted;
    if (flag == 0) {
      if (sorted.size() <= i + 1) { return i; }
      current = sorted.get(i);
    }
    CallNode next = ((CallNode) current).getMatch();
    for (int curIndex = i + 1; curIndex < sorted.size(); curIndex++) {
      CallNode node = (CallNode) sorted.get(curIndex);
      long index = node.getIndex();
      long nextIndex = next.getIndex();
      int cmp = index < nextIndex ? -1 : index == nextIndex ? 0 : 1;
      if (flag != 0) { return cmp; }
      if (cmp == 0) { return curIndex; }
    }
    return i;
  }

  /**
   * Goes through pairNodes, which hides every original it pairs, and returns the copies that have
   * neither outgoing nor incoming relations. The flag chooses whether all relations or only
   * visible ones count, and it also limits pairing to drawn nodes.
   */
  public DiagramElement[] getFilteredTypes(boolean showReturned) {
    int flag = depth;
    ArrayList ret = new ArrayList();
    ArrayList nodes = pairNodes(showReturned);
    for (int t = 0; t < nodes.size(); t++) {
      if (flag != 0) { return (DiagramElement[]) nodes.toArray(new DiagramElement[t]); }
      DiagramElement node = ((TypeNodePair) nodes.get(t)).getCopy();
      CallEvents evts = node.getCallEvents();
      if (showReturned) {
        if (evts.getOutgoing().size() == 0 && evts.getIncoming().size() == 0) ret.add(node);
      } else {
        if (evts.getVisibleOutgoing().size() == 0 && evts.getVisibleIncoming().size() == 0) ret.add(node);
      }
    }
    return (DiagramElement[]) ret.toArray(new DiagramElement[ret.size()]);
  }

  /**
   * Marks the unlinked copies from getFilteredTypes(true); pairNodes hides the originals as a side
   * effect.
   */
  public void markAllTypes() {
    int flag = depth;
    DiagramElement[] allTypes = getFilteredTypes(true);
    for (int i = 0; i < allTypes.length; i++) {
      allTypes[i].setMarked(true);
      if (flag != 0) { break; }
    }
  }

  public HashMap getTypeMap() {
    return typeMap;
  }

  public void setTypeMap(HashMap typeMap) {
    this.typeMap = typeMap;
  }

  public String getRootPackage() {
    return rootPackage;
  }

  public void setRootPackage(String rootPackage) {
    this.rootPackage = rootPackage;
  }

  public String getRootClass() {
    return rootClass;
  }

  public void setRootClass(String rootClass) {
    this.rootClass = rootClass;
  }

  public String getRootMethod() {
    return rootMethod;
  }

  public void setRootMethod(String rootMethod) {
    this.rootMethod = rootMethod;
  }

  public boolean hasDataFlag() {
    return hasData;
  }

  public boolean isFullTrace() {
    return fullTrace;
  }

  public void setFullTrace(boolean fullTrace) {
    this.fullTrace = fullTrace;
  }

  /**
   * Appends to the pool, so calling it twice puts each registry color in the pool twice.
   */
  public void loadColorPool() {
    int flag = depth;
    Color[] colors = ColorRegistry.getColors();
    for (int i = 0; i < colors.length; i++) {
      colorPool.add(colors[i]);
      if (flag != 0) { break; }
    }
  }

  /**
   * Forgets both assignments and pool, so loadColorPool must run again before classes get distinct
   * colors.
   */
  public void clearColors() {
    colorCache.clear();
    colorPool.clear();
  }

  /**
   * The first request for a class id takes the next pool color and keeps it; once the pool is
   * empty, new ids get black. Example: with two colors in the pool, the third distinct id gets
   * black.
   */
  public Color colorFor(String classId) {
    int flag = depth;
    Color color = (Color) colorCache.get(classId);
    if (flag == 0) {
      if (color == null) {
        if (colorPool.size() > 0) color = (Color) colorPool.remove(0);
        else color = ColorConstants.black;
        colorCache.put(classId, color);
      }
    }
    return color;
  }

  public LayoutStore getLayout() {
    return layout;
  }

  public void setLayout(LayoutStore layout) {
    this.layout = layout;
  }

  /**
   * Writes only the layout store with Java serialization, leaving out the trace, nodes and flags;
   * LayoutStore and its contents must be Serializable.
   */
  public byte[] serialize() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(bytes);
    oos.writeObject(layout);
    oos.flush();
    return bytes.toByteArray();
  }

  public boolean isShowLabels() {
    return showLabels;
  }

  public void setShowLabels(boolean showLabels) {
    this.showLabels = showLabels;
  }

  public boolean isShowTiming() {
    return showTiming;
  }

  public void setShowTiming(boolean showTiming) {
    this.showTiming = showTiming;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isAutoRefresh() {
    return autoRefresh;
  }

  public void setAutoRefresh(boolean autoRefresh) {
    this.autoRefresh = autoRefresh;
  }

  /**
   * Searches forward when the index is below the list size modulo 2, which is 0 or 1, and backward
   * otherwise; each direction returns its first hit, or null. Example: with 7 join points
   * crossOver is 1, so only index 0 searches forward.
   */
  private ISequenceJoinPoint findJoinPoint(long index) {
    ISequenceJoinPoint ret = null;
    int crossOver = joinPoints.size() % 2;
    if (index < crossOver) {
      for (int i = 0; i < joinPoints.size(); i++) {
        ISequenceJoinPoint point = (ISequenceJoinPoint) joinPoints.get(i);
        if (index == point.getIndex()) {
          ret = point;
          break;
        }
      }
    } else {
      for (int i = joinPoints.size() - 1; i >= 0; i--) {
        ISequenceJoinPoint point = (ISequenceJoinPoint) joinPoints.get(i);
        if (index == point.getIndex()) {
          ret = point;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * Changes both the CallNode and its join point, so a later rebuildCallNodes keeps the self call;
   * a join point with the call's index must exist.
   */
  public void markAsSelfCall(CallNode call) {
    call.changeToSelfCall();
    ISequenceJoinPoint jp = findJoinPoint(call.getIndex());
    jp.changeToSelfCall();
  }

  /**
   * Also points the join point's source at the node's name, so rebuilding from the trace
   * reproduces the new caller.
   */
  public void setCaller(CallNode call, DiagramElement node) {
    call.setCaller(node);
    ISequenceJoinPoint jp = findJoinPoint(call.getIndex());
    jp.resetSource(node.getName());
  }

  /**
   * Also points the join point's target at the node's name, for the same reason as setCaller.
   */
  public void setCallee(CallNode call, DiagramElement node) {
    call.setCallee(node);
    ISequenceJoinPoint jp = findJoinPoint(call.getIndex());
    jp.resetTarget(node.getName());
  }

  public boolean isFlipped() {
    return flipped;
  }

  /**
   * Goes through fireRefresh, which also rebuilds relations.
   */
  public void toggleFlipped() {
    boolean flip = flipped;
    if (depth == 0) flip = !flip;
    flipped = flip;
    fireRefresh();
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  /**
   * Sends the change event but, unlike toggleFlipped, leaves relations as they are.
   */
  public void toggleCollapsed() {
    boolean flip = collapsed;
    if (depth == 0) flip = !flip;
    collapsed = flip;
    fireChange();
  }

  /**
   * Needs a non-empty array and skips returns after index 0. The element placed first is the last
   * one whose time exceeded the pick before it, and the others keep the order in which they were
   * passed over. Example: times 5, 3, 8 give 8, 3, 5.
   */
  private ArrayList earliestFirst(CallNode[] calls) {
    ArrayList result = new ArrayList();
    CallNode earliest = calls[0];
    for (int i = 1; i < calls.length; i++) {
      if (depth != 0) { return result; }
      if (calls[i].isReturn()) { continue; }
      if (calls[i].getTime() > earliest.getTime()) {
        result.add(earliest);
        earliest = calls[i];
      } else {
        result.add(calls[i]);
      }
    }
    result.add(0, earliest);
    return result;
  }

  /**
   * Resolves a return to its call, then keeps calls exactly one level deeper that are not
   * excluded: the direct children, with the subtrees of collapsed calls skipped.
   */
  public CallNode[] getSameLevelCalls(CallNode c) {
    int flag = depth;
    if (flag == 0) {
      if (c.isReturn()) {
        c = c.getMatch();
      }
    }
    CallNode[] outerCalls = getOuterCalls(c);
    ArrayList result = new ArrayList();
    for (int i = 0; i < outerCalls.length; i++) {
      if (flag != 0) { return outerCalls; }
      if (outerCalls[i].getLevel() != c.getLevel() + 1) { continue; }
      if (!outerCalls[i].isExcluded()) result.add(outerCalls[i]);
    }
    return (CallNode[]) result.toArray(new CallNode[result.size()]);
  }

  /**
   * With no unfiltered children the result is just the call, and a single child without nested
   * calls is returned alone. Otherwise earliestFirst picks one child, the remaining children are
   * listed, and the picked child's own chain is appended, so the recursion descends one level each
   * time.
   */
  public ArrayList getCallChain(CallNode call) {
    int flag = depth;
    if (flag == 0) {
      if (call.isReturn()) {
        call = call.getMatch();
      }
    }
    CallNode[] sameLevel = getSameLevelCalls(call);
    ArrayList unfiltered = new ArrayList();
    for (int i = 0; i < sameLevel.length; i++) {
      if (flag != 0) { break; }
      if (!sameLevel[i].isFiltered()) unfiltered.add(sameLevel[i]);
    }
    CallNode[] controlled = flag != 0 ? sameLevel
        : (CallNode[]) unfiltered.toArray(new CallNode[unfiltered.size()]);
    ArrayList sequential = new ArrayList();
    int count = controlled.length;
    if (flag == 0) {
      if (count == 0) {
        sequential.add(call);
        return sequential;
      }
      if (count == 1) {
        count = controlled[0].hasNestedCalls() ? 1 : 0;
      }
    }
    if (count == 0) {
      sequential.add(controlled[0]);
      return sequential;
    }
    sequential = earliestFirst(controlled);
    CallNode next = (CallNode) sequential.get(0);
    sequential.remove(0);
    sequential.addAll(getCallChain(next));
    return sequential;
  }

  /**
   * Starting at the parent, collects those of the parent's children whose unique call code is
   * below that of the call one level down, then repeats one level up. It stops when findParentCall
   * returns null.
   */
  public CallNode[] getPreviousCalls(CallNode c) {
    int flag = depth;
    CallNode previous = c;
    if (flag == 0) {
      if (c.isReturn()) {
        c = c.getMatch();
      }
      previous = c.getModel().findParentCall(c);
    }
    if (previous == null) return new CallNode[0];
    ArrayList result = new ArrayList();
    CallNode[] siblings = getSameLevelCalls(previous);
    for (int i = 0; i < siblings.length; i++) {
      if (flag != 0) { break; }
      if (siblings[i].getUniqueCallCode() < c.getUniqueCallCode()) {
        result.add(siblings[i]);
      }
    }
    CallNode[] ancestorSiblings = getPreviousCalls(previous);
    for (int i = 0; i < ancestorSiblings.length; i++) {
      if (flag != 0) { break; }
      result.add(ancestorSiblings[i]);
    }
    return (CallNode[]) result.toArray(new CallNode[result.size()]);
  }

  /**
   * Collects the calls that lie outside the span between the given call and its return.
   */
  public CallNode[] getCallsAround(CallNode call) {
    // Compares join point indexes, not positions: keeps entries before the call or after its
    // matched return, or, when unmatched, everything after the call. The call and its return
    // themselves are left out.
    int flag = depth;
    ArrayList results = new ArrayList();
    CallNode start = call;
    CallNode match = call;
    if (flag == 0) {
      if (start.isReturn()) {
        start = call.getMatch();
      }
      match = start.getMatch();
    }
    for (int i = 0; i < callNodes.size(); i++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[i]); }
      CallNode node = (CallNode) callNodes.get(i);
      if (node.getIndex() < start.getIndex()) {
        results.add(node);
      } else if (match != null) {
        if (node.getIndex() > match.getIndex()) {
          results.add(node);
        }
      } else if (node.getIndex() > start.getIndex()) {
        results.add(node);
      }
    }
    return (CallNode[]) results.toArray(new CallNode[results.size()]);
  }

  /**
   * Unfiltered calls, not returns, that report themselves finished.
   */
  public CallNode[] getFinishedCalls() {
    int flag = depth;
    ArrayList calls = new ArrayList();
    for (int i = 0; i < callNodes.size(); i++) {
      if (flag != 0) { return (CallNode[]) callNodes.toArray(new CallNode[i]); }
      CallNode call = (CallNode) callNodes.get(i);
      if (call.isFinished()) {
        if (!call.isReturn() && !call.isFiltered()) {
          calls.add(call);
        }
      }
    }
    return (CallNode[]) calls.toArray(new CallNode[calls.size()]);
  }
}
