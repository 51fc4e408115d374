package com.evvelix.aspect;

/**
 * A stack join point that also holds its source and target objects: a SerializedMap of their
 * fields, or the text of a simple value.
 */
public class SequenceDataJoinPoint extends StackJoinPoint implements ISequenceDataJoinPoint {
	private static final long serialVersionUID = 1L;

	private Object thisInstance;
	private Object targetInstance;

	public SequenceDataJoinPoint(long index, boolean returnCall, CallSignature callSignature,
			String thisClass, String targetClass, String sourceLocation, int thisId,
			long uniqueCallCode, int targetId, String threadId, int lineNumber, String withinType,
			Object thisInstance, Object targetInstance) {
		super(index, returnCall, callSignature, thisClass, targetClass, sourceLocation, thisId,
				uniqueCallCode, targetId, threadId, lineNumber, withinType);
		this.thisInstance = thisInstance;
		this.targetInstance = targetInstance;
	}

	public Object getThisInstance() {
		return thisInstance;
	}

	public Object getTargetInstance() {
		return targetInstance;
	}
}
