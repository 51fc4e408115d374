/*
 * Adds to a recorded call signature the argument array passed at construction and a return value
 * field; both getters hand back the stored references, and this class has no setter for the return
 * value.
 */
package com.evvelix.aspect;

/**
 * A call signature recorded with its argument values and return value.
 */
public class CallData extends CallSignature {
	private static final long serialVersionUID = 1L;

	private Object[] arguments;
	private Object returnValue;

	public CallData(String name, String declaringTypeName, int modifiers, String returnTypeName,
			String[] paramTypeNames, String[] paramNames, String[] exceptionNames,
			Object[] arguments) {
		super(name, declaringTypeName, modifiers, returnTypeName, paramTypeNames, paramNames,
				exceptionNames);
		this.arguments = arguments;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Object getReturnValue() {
		return returnValue;
	}
}
