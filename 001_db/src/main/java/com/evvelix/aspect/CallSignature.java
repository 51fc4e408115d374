/*
 * Holds the parts of a recorded method signature as strings, string arrays and an int modifiers
 * value, all of which serialize as plain data. Every field is set once in the constructor and only
 * read afterwards. The arrays are stored and returned as the same references, so changing an array
 * obtained from a getter changes the signature itself.
 */
package com.evvelix.aspect;

import java.io.Serializable;

/**
 * The signature of a recorded method call.
 */
public class CallSignature implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String declaringTypeName;
	private int modifiers;
	private String returnTypeName;
	private String[] paramTypeNames;
	private String[] paramNames;
	private String[] exceptionNames;

	public CallSignature(String name, String declaringTypeName, int modifiers,
			String returnTypeName, String[] paramTypeNames, String[] paramNames,
			String[] exceptionNames) {
		this.name = name;
		this.declaringTypeName = declaringTypeName;
		this.modifiers = modifiers;
		this.returnTypeName = returnTypeName;
		this.paramTypeNames = paramTypeNames;
		this.paramNames = paramNames;
		this.exceptionNames = exceptionNames;
	}

	public String getName() {
		return name;
	}

	public String getDeclaringTypeName() {
		return declaringTypeName;
	}

	public int getModifiers() {
		return modifiers;
	}

	public String getReturnTypeName() {
		return returnTypeName;
	}

	public String[] getParamTypeNames() {
		return paramTypeNames;
	}

	public String[] getParamNames() {
		return paramNames;
	}

	public String[] getExceptionNames() {
		return exceptionNames;
	}
}
