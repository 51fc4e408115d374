/*
 * Implements the recorded trace event as a mutable object. The constructor fixes position,
 * direction, signature, classes, location, unique code, thread, line and enclosing type; timing,
 * nesting level, loop count and the matching event are filled in afterwards through setters.
 * Source and target class names can be rewritten later, which changes what isSelfCall reports.
 * Equality and hashing rest on the unique call code alone.
 */
package com.evvelix.aspect;

/**
 * A join point of a recorded call stack. A call and its return share the unique call code, and
 * join points with the same code are equal.
 */
public class StackJoinPoint implements ISequenceJoinPoint {
	private static final long serialVersionUID = 1L;

	private long index;
	private boolean returnCall;
	private CallSignature callSignature;
	private String thisClass;
	private String targetClass;
	private String sourceLocation;
	private long uniqueCallCode;
	private String threadId;
	private int lineNumber;
	private String withinType;
	private long startTime;
	private long endTime;
	private int nestedLevel;
	/**
	 * Starts at 1 so an event counts itself; two calls to incrementLoopCallCount make it report 3.
	 */
	private int loopCallCount = 1;
	private ISequenceJoinPoint matchingJoinPoint;

	public StackJoinPoint(long index, boolean returnCall, CallSignature callSignature,
			String thisClass, String targetClass, String sourceLocation, int thisId,
			long uniqueCallCode, int targetId, String threadId, int lineNumber, String withinType) {
		this.index = index;
		this.returnCall = returnCall;
		this.callSignature = callSignature;
		this.thisClass = thisClass;
		this.targetClass = targetClass;
		this.sourceLocation = sourceLocation;
		this.uniqueCallCode = uniqueCallCode;
		this.threadId = threadId;
		this.lineNumber = lineNumber;
		this.withinType = withinType;
	}

	public long getIndex() {
		return index;
	}

	public boolean isReturnCall() {
		return returnCall;
	}

	public ISequenceJoinPoint getMatchingJoinPoint() {
		return matchingJoinPoint;
	}

	public void setMatchingJoinPoint(ISequenceJoinPoint matchingJoinPoint) {
		this.matchingJoinPoint = matchingJoinPoint;
	}

	public String getThisClass() {
		return thisClass;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public long getUniqueCallCode() {
		return uniqueCallCode;
	}

	public String getThreadId() {
		return threadId;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getWithinType() {
		return withinType;
	}

	public String getSourceLocation() {
		return sourceLocation;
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

	public CallSignature getCallSignature() {
		return callSignature;
	}

	public int getNumberOfTimesCalledInLoop() {
		return loopCallCount;
	}

	public void incrementLoopCallCount() {
		loopCallCount++;
	}

	public int getNestedLevel() {
		return nestedLevel;
	}

	public void setNestedLevel(int nestedLevel) {
		this.nestedLevel = nestedLevel;
	}

	/**
	 * A null source class never counts as a self call, and a null target gives false because
	 * equals(null) is false.
	 */
	public boolean isSelfCall() {
		return thisClass != null && thisClass.equals(targetClass);
	}

	public void changeToSelfCall() {
		targetClass = thisClass;
	}

	public void resetSource(String thisClass) {
		this.thisClass = thisClass;
	}

	public void resetTarget(String targetClass) {
		this.targetClass = targetClass;
	}

	/**
	 * Any ISequenceJoinPoint with the same unique call code is equal, whatever its index,
	 * direction, thread or classes.
	 */
	public boolean equals(Object o) {
		return o instanceof ISequenceJoinPoint
				&& ((ISequenceJoinPoint) o).getUniqueCallCode() == uniqueCallCode;
	}

	/**
	 * Folds the 64-bit code into 32 bits as Long.hashCode does, so equal codes hash alike; code 7
	 * gives 7, and code 1L<<32 gives 1.
	 */
	public int hashCode() {
		return (int) (uniqueCallCode ^ (uniqueCallCode >>> 32));
	}
}
