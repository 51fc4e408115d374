/*
 * Models one arrow of a sequence diagram, built from a recorded call or return. The constructor
 * resolves caller and callee from the sender and receiver lifelines, swapping them for a return,
 * and takes the model from the caller's element. Start and end then swap back, so a return points
 * from callee to caller. Parent, nesting and position queries on a return read through match, so
 * setMatch must be called on a return before them. Timing, loop count and display flags are set
 * later through setters.
 */
package unnamed;

import com.evvelix.aspect.CallSignature;

import java.io.Serializable;

/**
 * One call or return of the diagram. A call holds its position in the model's calls as its call
 * position, a return as its return position; the two are matched through the unique call code.
 */
public class CallNode implements Serializable {

  private static final long serialVersionUID = 1L;

  public static boolean debugMode;

  private boolean returnCall;
  private CallEvents sender;
  private CallEvents receiver;
  private DiagramElement caller;
  private DiagramElement callee;
  private SequenceModel model;
  private long index;
  private long uniqueCallCode;
  private CallSignature signature;
  private int callPosition;
  private int returnPosition;

  private long startTime;
  private long endTime;
  private int loopCount;
  private int nestedLevel;
  private CallNode match;

  /**
   * New nodes start visible; isExcluded is simply the negation of this flag.
   */
  private boolean visible = true;
  private boolean filtered;
  private boolean selected;
  private boolean flagged;
  private boolean complete;
  private boolean locked;
  private boolean dirty;
  private HideCallsCommand childCommand;
  private EditCommand[] edits;
  private CommandGroup compound;

  /**
   * A call is sent from the caller's lifeline to the callee's; its return from the callee's
   * back to the caller's.
   */
  public CallNode(boolean returnCall, boolean forward, boolean selfCall, CallEvents sender,
      CallEvents receiver, long index, int hash, long uniqueCallCode, String threadId,
      String sourceLocation, String withinType, CallSignature signature, int callPosition,
      int returnPosition, Object thisInstance, Object targetInstance) {
    this.returnCall = returnCall;
    this.sender = sender;
    this.receiver = receiver;
    this.index = index;
    this.uniqueCallCode = uniqueCallCode;
    this.signature = signature;
    this.callPosition = callPosition;
    this.returnPosition = returnPosition;
    // For a call, the sender lifeline belongs to the caller; for a return the roles swap, so
    // caller and callee always name the call's two sides. Example: A calls B. The call has sender
    // A and receiver B, its return has sender B and receiver A, and both get caller A and callee
    // B.
    caller = (returnCall ? receiver : sender).getElement();
    callee = (returnCall ? sender : receiver).getElement();
    // The model comes from the caller's element, so that lifeline's element must be non-null and
    // have an owner here.
    model = caller.getOwner();
  }

  public SequenceModel getModel() {
    return model;
  }

  public boolean isReturn() {
    return returnCall;
  }

  public long getIndex() {
    return index;
  }

  public long getUniqueCallCode() {
    return uniqueCallCode;
  }

  /** The lifeline that runs the call: the callee's. */
  public CallEvents getCallEvents() {
    return returnCall ? sender : receiver;
  }

  public DiagramElement getCaller() {
    return caller;
  }

  public void setCaller(DiagramElement caller) {
    this.caller = caller;
  }

  public DiagramElement getCallee() {
    return callee;
  }

  public void setCallee(DiagramElement callee) {
    this.callee = callee;
  }

  /** Where the arrow starts. */
  public DiagramElement getStart() {
    return returnCall ? callee : caller;
  }

  /** Where the arrow ends. */
  public DiagramElement getEnd() {
    return returnCall ? caller : callee;
  }

  public void changeToSelfCall() {
    // Only the callee moves; caller, sender and receiver keep their values, so getCallEvents still
    // returns the original lifeline.
    callee = caller;
  }

  public String getClassName() {
    return callee.getName();
  }

  public String getCallerClassName() {
    return caller.getName();
  }

  public String getMethodName() {
    return signature.getName();
  }

  public String[] getParameterTypes() {
    return signature.getParamTypeNames();
  }

  public String getSignature() {
    // Method run with parameter types int and String gives "run(int, String)"; an empty type array
    // gives "run()".
    return getMethodName() + "(" + String.join(", ", getParameterTypes()) + ")";
  }

  public int getCallPosition() {
    return callPosition;
  }

  public int getReturnPosition() {
    return returnPosition;
  }

  /** The position of the call, shared by the call and its return. */
  public int getPosition() {
    return returnCall ? match.getCallPosition() : callPosition;
  }

  public boolean isStart() {
    return !returnCall;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public long getTime() {
    return startTime;
  }

  public long getElapsedTime() {
    // Start 100 and end 250 give 150; until setEndTime is called, endTime is 0 and the result is
    // minus the start time.
    return endTime - startTime;
  }

  public int getCallCount() {
    return loopCount;
  }

  public void setLoopCount(int loopCount) {
    this.loopCount = loopCount;
  }

  public int getLevel() {
    return nestedLevel;
  }

  public void setNestedLevel(int nestedLevel) {
    this.nestedLevel = nestedLevel;
  }

  /**
   * A node never given a level is a root, because nestedLevel defaults to 0.
   */
  public boolean isRoot() {
    return nestedLevel == 0;
  }

  public boolean isNested() {
    return nestedLevel > 0;
  }

  public CallNode getMatch() {
    return match;
  }

  public void setMatch(CallNode match) {
    this.match = match;
  }

  /** The call's return, or the return's call. */
  public CallNode getLinkedCall() {
    return match;
  }

  /** A return is linked to its call: it is hidden and shown with it. */
  public boolean isLinked() {
    return returnCall;
  }

  public boolean isFinished() {
    // True once any match is set, for a call and a return alike.
    return match != null;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  public CallNode getParentNode() {
    // A return asks about its call, so both ends of a pair report the same parent.
    return model.findParentCall(returnCall ? match : this);
  }

  /** The outermost call around this one. */
  public CallNode getRoot() {
    CallNode root = returnCall ? match : this;
    // Climbs one parent at a time from the current root until the model finds none, so the loop
    // ends only if the model's parent chain has no cycle.
    for (CallNode parent = root.getParentNode(); parent != null; parent = root.getParentNode()) {
      root = parent;
    }
    return root;
  }

  public void refresh() {
    model.fireRefresh();
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /** The calls made directly within this one. */
  public CallNode[] getSubCalls() {
    // Passes this node as given, unlike getParentNode and hasNestedCalls, which first swap a
    // return for its call.
    return model.getSameLevelCalls(this);
  }

  public boolean hasNestedCalls() {
    return model.hasNestedCall(returnCall ? match : this);
  }

  public CallNode getNext() {
    return model.nextCall(this);
  }

  public boolean canReorder() {
    // True only when the model's chain for this call has more than one member; an empty or
    // single-member chain cannot be reordered.
    return model.getCallChain(this).size() > 1;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isFiltered() {
    return filtered;
  }

  public void setFiltered(boolean filtered) {
    this.filtered = filtered;
  }

  /** A hidden call is left out of its level. */
  public boolean isExcluded() {
    return !visible;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isHighlighted() {
    return flagged;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  public boolean isCollapsed() {
    // Collapsing is a model-wide state, so every node of one model reports the same value.
    return model.isCollapsed();
  }

  public boolean isExpanded() {
    return !model.isCollapsed();
  }

  public boolean isLocked() {
    return locked;
  }

  public HideCallsCommand getChildCommand() {
    return childCommand;
  }

  public void setChildCommand(HideCallsCommand childCommand) {
    this.childCommand = childCommand;
  }

  public EditCommand[] getEdits() {
    return edits;
  }

  public void setEdits(EditCommand[] edits) {
    this.edits = edits;
  }

  public CommandGroup getCompound() {
    return compound;
  }

  public void setCompound(CommandGroup compound) {
    this.compound = compound;
  }
}
