package com.evvelix.traces.db;

public class TraceDBUtils {
	public static boolean z;

	// Cuts a value to the length of its database column; null stays null
	public static String truncate(String value, int length) {
		if (value == null || value.length() <= length)
			return value;
		return value.substring(0, length);
	}
}
