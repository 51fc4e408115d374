/*
 * At JVM exit, opens a connection to the creator's shutdown URL, ignoring any SQLException it
 * throws.
 */
package com.evvelix.traces.db;

import java.sql.DriverManager;
import java.sql.SQLException;

final class TraceDBCreatorShutdownHook extends Thread {

	public void run() {
		try {
			DriverManager.getConnection(TraceDBCreator.derbyShutdownHookUrl);
		} catch (SQLException e) {
			// shutdown errors are ignored
		}
	}
}
