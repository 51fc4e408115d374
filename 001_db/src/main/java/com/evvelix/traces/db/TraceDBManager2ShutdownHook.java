package com.evvelix.traces.db;

import java.sql.DriverManager;
import java.sql.SQLException;

final class TraceDBManager2ShutdownHook extends Thread {

	public void run() {
		try {
			DriverManager.getConnection(TraceDBManager2.derbyShutdownHookUrl);
		} catch (SQLException e) {
			// shutdown errors are ignored
		}
	}
}
