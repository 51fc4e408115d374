package com.evvelix.aspect;

import java.util.HashMap;

/**
 * The fields of a recorded object: field name to value text.
 */
public class SerializedMap extends HashMap {
	private static final long serialVersionUID = 1L;
}
