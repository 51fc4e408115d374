/*
 * Runs as a JVM shutdown hook, opening the stored shutdown URL and ignoring any SQLException.
 */
package com.evvelix.traces.db;

import java.sql.DriverManager;
import java.sql.SQLException;

final class ConnectionManagerShutdownHook extends Thread {

	public void run() {
		try {
			DriverManager.getConnection(ConnectionManager.derbyShutdownHookUrl);
		} catch (SQLException e) {
			// shutdown errors are ignored
		}
	}
}
