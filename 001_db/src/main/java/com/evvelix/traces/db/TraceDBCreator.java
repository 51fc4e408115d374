/*
 * Creates a project's trace database. On first use of the class it loads the JDBC driver and
 * registers a shutdown hook; createTraceFilesDatabase then connects through a URL built from path
 * and name, creates the schema and adds each of four tables that a probe query finds missing. All
 * names, URL parts and statements come from decodeString over decodeChars during class
 * initialization. That initialization runs in declaration order, so an initializer can only use
 * fields declared above it.
 */
package com.evvelix.traces.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class TraceDBCreator {
	private static String derbyDriverClassName = decodeString(decodeChars(""));
	static String derbyShutdownHookUrl = decodeString(decodeChars(""));
	public static String PARENT_FOLDER = decodeString(decodeChars(""));
	private static String EVVELIX_DB_NAME = decodeString(decodeChars(""));
	public static String TRACE_FILES = decodeString(decodeChars(""));
	public static String TRACE_FILES_DATA  = decodeString(decodeChars(""));
	static String TRACE_FILES_BINARY_DATA  = decodeString(decodeChars(""));
	private static String TRACE_FILE_MODEL_FILE_MAP  = decodeString(decodeChars(""));
	
	private static String TRACE_FILES_CREATE_STATEMENT = 
		decodeString(decodeChars("")) + TRACE_FILES+
		decodeString(decodeChars(""))				
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))	
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))	
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))	
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))	
		+ decodeString(decodeChars(""));
		
	private static String TRACE_FILES_DATA_CREATE_STATEMENT = 
		decodeString(decodeChars(""))+ TRACE_FILES_DATA +
		decodeString(decodeChars(""))		
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))
		+ decodeString(decodeChars(""))	;
		
	private static  String TRACE_FILES_BINARY_DATA_CREATE_STATEMENT = 
		decodeString(decodeChars(""))+ TRACE_FILES_BINARY_DATA+ 
		decodeString(decodeChars(""))
		+ decodeString(decodeChars(""));
		
	private static String TRACE_FILE_MODEL_FILE_MAP_CREATE_STATEMENT = 
		decodeString(decodeChars(""))+ TRACE_FILE_MODEL_FILE_MAP+
		decodeString(decodeChars(""));
		
	
	
	static {
		// A missing driver class is only printed to standard error, and class initialization
		// continues.
		try {
			Class.forName(derbyDriverClassName);
		} catch (ClassNotFoundException e) {
			System.err.print(decodeString(decodeChars("")) + e.getMessage());
		}
		Runtime.getRuntime().addShutdownHook(new TraceDBCreatorShutdownHook());
	}
	
	
	/**
	 * Only File.separator is inserted between the pieces, so projectName follows the database name
	 * directly and any other delimiters must come from the prefixes.
	 */
	static String getJDBCConnectionURL(String projectPath, String projectName, String username, String password) {
		return  urlPrefix + projectPath + File.separator + EVVELIX_DB_NAME
				+ projectName + userPrefix + username + passwordPrefix + password + "";
	}
	
	public static void createTraceFilesDatabase(String projectPath, String projectName) throws Exception {
		String schemaName = schema;
		String jdbcConnectionURL = getJDBCConnectionURL(projectPath, projectName, schemaName, schemaPassword);
		Connection connection = null;
		Statement statement = null;
		
		try {
			connection = DriverManager.getConnection(jdbcConnectionURL);
			statement = connection.createStatement();
			// An error whose SQL state equals TraceDBManager.SCHEMA_EXISTS is accepted, so a rerun
			// on an existing database goes on to the tables; any other failure propagates once the
			// finally block has closed what was opened.
			try {
				statement.execute(CREATE_SCHEMA+schemaName);
			} catch (SQLException e) {
				if (!TraceDBManager.SCHEMA_EXISTS.equals(e.getSQLState()))
					throw e;
			}
			statement.close();
			statement = connection.createStatement();
			
			// Each table is created only when missing, so existing tables and their rows stay
			// untouched; a failure stops every table after it.
			if (!isTablePresent(connection, TRACE_FILES))
				statement.execute(TRACE_FILES_CREATE_STATEMENT);
			if (!isTablePresent(connection, TRACE_FILES_DATA))
				statement.execute(TRACE_FILES_DATA_CREATE_STATEMENT);
			if (!isTablePresent(connection, TRACE_FILES_BINARY_DATA))
				statement.execute(TRACE_FILES_BINARY_DATA_CREATE_STATEMENT);
			if (!isTablePresent(connection, TRACE_FILE_MODEL_FILE_MAP))
				statement.execute(TRACE_FILE_MODEL_FILE_MAP_CREATE_STATEMENT);
		} finally {
			if (statement != null)
				statement.close();
			if (connection != null)
				connection.close();
		}		
	}
	
	/**
	 * Executes the probe prefix plus the table name. Success means the table is present, an
	 * SQLException with state tableMissingState means it is absent, and any other error is
	 * rethrown. The probe statement is closed on every path.
	 */
	static boolean isTablePresent(Connection connection, String tableName) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(tableQueryPrefix + tableName);
			return true;
		} catch (SQLException e) {
			if (e.getSQLState().equals(tableMissingState)) {
				return false;
			}
			throw e;
		}		
	}
	
	private static String CREATE_SCHEMA = decodeString(decodeChars(""));
	
	/**
	 * The constants below fix the meaning of indexes 0 to 6, and main uses index 7 as its project
	 * name, so reordering entries changes them all.
	 */
	private static String[] strings = {
			decodeString(decodeChars("")),decodeString(decodeChars("")),	
			decodeString(decodeChars("")), decodeString(decodeChars("")),decodeString(decodeChars("")),
			decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))			
	};

	static final String urlPrefix = strings[1];
	static final String schema = strings[5];
	static final String userPrefix = strings[0];
	static final String passwordPrefix = strings[2];
	static final String schemaPassword = strings[6];
	static final String tableQueryPrefix = strings[4];
	static final String tableMissingState = strings[3]; 
	public static void main(String[] args) throws Exception {
		createTraceFilesDatabase(PARENT_FOLDER, strings[7]);
	}
	
	// single-character strings carry an extra mask on their only character
	private static char[] decodeChars(String s) {
		// toCharArray returns a new array, so the in-place XOR here and in decodeString never
		// touches the input string.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}
	
	// undoes the repeating five-value XOR mask of the stored strings
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with position modulo 5, so positions 0 and 5 both use 47 and
			// positions 4 and 9 both use 74.
			switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}
