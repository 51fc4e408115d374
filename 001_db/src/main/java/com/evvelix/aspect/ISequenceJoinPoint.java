/*
 * Declares what a recorded trace event exposes (its index, call or return flag, partner event,
 * classes, thread, location, timing, loop count and nesting), plus three mutators that rewrite the
 * source or target class.
 */
package com.evvelix.aspect;

import java.io.Serializable;

/**
 * One recorded call or return of a trace.
 */
public interface ISequenceJoinPoint extends Serializable {
	long getIndex();
	boolean isReturnCall();
	ISequenceJoinPoint getMatchingJoinPoint();
	String getThisClass();
	String getTargetClass();
	long getUniqueCallCode();
	String getThreadId();
	int getLineNumber();
	String getWithinType();
	String getSourceLocation();
	long getStartTime();
	long getEndTime();
	CallSignature getCallSignature();
	int getNumberOfTimesCalledInLoop();
	int getNestedLevel();
	boolean isSelfCall();
	void changeToSelfCall();
	void resetSource(String thisClass);
	void resetTarget(String targetClass);
}
