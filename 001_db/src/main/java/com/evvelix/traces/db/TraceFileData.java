package com.evvelix.traces.db;

import java.util.HashMap;

/**
 * The recorded data of one call of a trace file: the fields of its source, target and returned
 * objects, its return value and its arguments (a simple value, or the fields of an object).
 */
public class TraceFileData {
	private String fileName;
	private long index;
	private HashMap sourceInstanceFields = new HashMap();
	private HashMap targetInstanceFields = new HashMap();
	private HashMap returnInstanceFields = new HashMap();
	private String returnValueString;
	private HashMap arguments = new HashMap();

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public void addSourceInstanceField(String name, String value) {
		sourceInstanceFields.put(name, value);
	}

	public void addTargetInstanceField(String name, String value) {
		targetInstanceFields.put(name, value);
	}

	public void addReturnInstanceField(String name, String value) {
		returnInstanceFields.put(name, value);
	}

	public void setReturnValueString(String returnValueString) {
		this.returnValueString = returnValueString;
	}

	public void addArgument(String argumentName, String value) {
		arguments.put(argumentName, value);
	}

	public void addArgument(String argumentName, String fieldName, String value) {
		Object fields = arguments.get(argumentName);
		if (!(fields instanceof HashMap)) {
			fields = new HashMap();
			arguments.put(argumentName, fields);
		}
		((HashMap) fields).put(fieldName, value);
	}
}
