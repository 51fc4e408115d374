/*
 * Tests trace storage against a fake JDBC driver, and checks that trace records are keyed by
 * index. The first test serializes a one-element join point list and appends a stray byte so that
 * reading the next object fails. It then verifies that insertTraceFile both issued an update and
 * rolled back. The second test builds two TraceFile records with one index and different method
 * names and expects a set to keep one.
 */
package com.evvelix.traces.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvelix.aspect.CallSignature;
import com.evvelix.aspect.StackJoinPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class TraceDBManagerTest {

	/** A JDBC driver for "fake:" addresses whose connections and statements only note the calls made on them. */
	static class FakeDriver implements Driver {
		/**
		 * Method names of every call on the fake connection and its prepared statements, in call
		 * order, read by the test after the code under test has run.
		 */
		final List<String> calls = new ArrayList<>();

		Object fake(Class<?> type) {
			// Each proxy records the method name and returns a new proxy for prepareStatement, so
			// statements are recorded too; otherwise it answers 1 for int, false for boolean and
			// null for everything else.
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
				calls.add(method.getName());
				if (method.getName().equals("prepareStatement"))
					return fake(PreparedStatement.class);
				return method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null;
			});
		}

		/**
		 * Returning null for other URLs follows the Driver contract and lets DriverManager try its
		 * other registered drivers.
		 */
		public Connection connect(String url, Properties info) { return acceptsURL(url) ? (Connection) fake(Connection.class) : null; }
		public boolean acceptsURL(String url) { return url.startsWith("fake:"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return null; }
	}

	@Test
	void insertTraceFileRollsBackATraceThatBreaksOffMidway() throws Exception {
		FakeDriver driver = new FakeDriver();
		DriverManager.registerDriver(driver);
		ArrayList<StackJoinPoint> list = new ArrayList<>();
		String[] none = new String[0];
		list.add(new StackJoinPoint(0, false, new CallSignature("run", "a.Foo", 1, "void", none, none, none),
				"a.Main", "a.Foo", "", 0, 7, 0, "main", 3, "a.Main"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(list);
		out.flush();
		// The zero byte follows a complete object, so the next readObject fails with
		// StreamCorruptedException.
		bytes.write(0); // the second list of the trace is damaged
		try {
			assertThrows(StreamCorruptedException.class, () -> TraceDBManager.insertTraceFile("fake:", "broken",
					"run.trace", new ByteArrayInputStream(bytes.toByteArray())));
		} finally {
			DriverManager.deregisterDriver(driver);
		}
		assertTrue(driver.calls.contains("executeUpdate"));
		assertTrue(driver.calls.contains("rollback"), driver.calls.toString());
	}

	@Test
	void traceRecordsWithTheSameIndexAreOneKey() {
		TraceFile call = new TraceFile();
		TraceFile same = new TraceFile();
		// Only index is shared, so the differing methodName must not affect equals or hashCode for
		// the set to hold a single entry.
		call.index = same.index = 12;
		same.methodName = "run";
		assertEquals(1, new HashSet<>(List.of(call, same)).size());
	}
}
