/*
 * Tests how SearchResults nests projects, trace files, classes and methods in plain maps and
 * lists, and how append merges another result set.
 */
package com.evvelix.traces.db.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class SearchResultsTest {

	@Test
	void methodsComeBackAsFiveEntriesEachAndClassesWithoutMethodsHoldNull() {
		SearchResults results = new SearchResults();
		String[] params = { "int" };
		String[] exceptions = { "java.io.IOException" };
		// Each method adds five entries to its class list (name, parameter types, exception types,
		// the long, then the int), so two methods give ten.
		results.addMethod("proj", "run.trace", "a.Foo", "bar", params, exceptions, 42L, 1);
		results.addMethod("proj", "run.trace", "a.Foo", "baz", new String[0], new String[0], 43L, 9);
		// A class added without methods maps to null, whereas a trace file added without classes
		// maps to an empty map.
		results.addClass("proj", "run.trace", "a.Empty");
		results.addTraceFile("proj", "other.trace");

		HashMap files = (HashMap) results.getProjectsMap().get("proj");
		HashMap classes = (HashMap) files.get("run.trace");
		ArrayList methods = (ArrayList) classes.get("a.Foo");
		assertEquals(10, methods.size());
		assertEquals("bar", methods.get(0));
		assertArrayEquals(params, (String[]) methods.get(1));
		assertArrayEquals(exceptions, (String[]) methods.get(2));
		assertEquals(Long.valueOf(42L), methods.get(3));
		assertEquals(Integer.valueOf(1), methods.get(4));
		assertEquals("baz", methods.get(5));
		assertTrue(classes.containsKey("a.Empty"));
		assertNull(classes.get("a.Empty"));
		assertTrue(((HashMap) files.get("other.trace")).isEmpty());
	}

	@Test
	void appendCopiesTheFirstProjectOnly() {
		SearchResults source = new SearchResults();
		source.addClass("proj", "run.trace", "a.Foo");
		SearchResults target = new SearchResults();
		target.addClass("mine", "my.trace", "b.Bar");

		target.append(source);
		target.append(new SearchResults());

		assertEquals(2, target.getProjectsMap().size());
		// assertSame shows the project map is shared by reference, so later changes through either
		// result set show in both.
		assertSame(source.getProjectsMap().get("proj"), target.getProjectsMap().get("proj"));
	}
}
