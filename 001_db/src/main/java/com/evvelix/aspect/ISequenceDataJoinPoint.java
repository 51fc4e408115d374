package com.evvelix.aspect;

/**
 * A join point recorded with the field values of its source and target objects.
 */
public interface ISequenceDataJoinPoint extends ISequenceJoinPoint {
	Object getThisInstance();
	Object getTargetInstance();
}
