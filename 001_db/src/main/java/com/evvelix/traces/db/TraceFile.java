/*
 * Holds one recorded call or return from a trace in package-visible fields. Equality and hashing
 * depend on index alone. toString joins every field with separators taken from a table built at
 * class initialization.
 */
package com.evvelix.traces.db;

public class TraceFile {
	String fileName;
	long index;
	long matchingCallIndex;
	boolean isReturnCall;
	String thisClass;
	String targetClass;
	long uniqueCallCode;
	String threadIdName;
	int lineNumber;
	String withinType;
	long startTime;
	long endTime;
	String methodName;
	String declaringTypeName;
	int modifiers;
	String returnTypeName;
	String exceptionTypeNames;
	String parameterTypeNames;
	String parameterNames;
	
	int timesCalled;
	int nestedLevel;
	
	public boolean equals(Object o) {
		try {
			TraceFile other = (TraceFile)o;
			// A non-TraceFile throws ClassCastException and null throws NullPointerException; both
			// are caught and give false.
			return other.index == index;
		} catch (Exception e) {
			return false;
		}	
	}
	
	public int hashCode() {
		// Truncates the long, so indices 2^32 apart share a hash; equals still tells them apart.
		return (int)index;
	}
	
	public String toString() {
		// pd separates most fields, pd2 precedes timesCalled and pd1 precedes nestedLevel.
		return  fileName + pd + 
				index + pd + 
				matchingCallIndex + pd + 
				isReturnCall + pd + 
				thisClass + pd + 
				targetClass + pd +
				uniqueCallCode + pd + 
				threadIdName + pd + 
				lineNumber + pd +  
				withinType + pd +  
				startTime + pd +  
				endTime  + pd +  
				methodName + pd + 
				declaringTypeName + pd + 
				modifiers + pd + 
				returnTypeName + pd + 
				exceptionTypeNames+ pd + 
				parameterTypeNames+ pd + 
				parameterNames+ pd2 + 
				timesCalled + pd1 + 
				nestedLevel;		
	}
	
	// undoes the repeating five-value XOR mask of the stored strings
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Index 6 gives 6 % 5 = 1, so mask 105.
			switch (i % 5) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 115;
					break;
				default:
					mask = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Must stay above pd1 and pd2, which read it during static initialization; otherwise they
	 * would index a null array.
	 */
	private static String[] strings = {
		decodeString("".toCharArray()), decodeString("".toCharArray()),
	};

	final static String pd = "";
	final static String pd1 = strings[0];
	final static String pd2 = strings[1];

}
