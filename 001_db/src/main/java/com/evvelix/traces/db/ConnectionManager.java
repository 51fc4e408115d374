/*
 * Opens and caches one JDBC connection per project database path. A static initializer loads the
 * driver class named by a stored string and registers a shutdown hook. It then fills a
 * character-substitution table and derives the connection password from it. getConnection and
 * getJDBCConnectionURL both rely on that initializer, which the JVM runs before the first static
 * call. Every stored string passes through decodeChars and then decodeString before use.
 */
package com.evvelix.traces.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Properties;

public class ConnectionManager {
	private static String derbyDriverClassName = decodeString(decodeChars(""));
	static String derbyShutdownHookUrl = decodeString(decodeChars(""));
	private static String EVVELIX_DB_NAME = decodeString(decodeChars(""));
	/**
	 * Maps a database path to its open Connection; getConnection is the only reader and writer
	 * shown.
	 */
	private static Hashtable connectionMap = new Hashtable();
	public static String USER = decodeString(decodeChars(""));
	private static String PASSWORD = decodeString(decodeChars(""));
	/**
	 * getConnection joins parts 0, 3 and 2 around path, user and password, while
	 * getJDBCConnectionURL uses part 1 in place of 3.
	 */
	private static String[] urlParts = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};
	private static Properties pwprops = new Properties();
	private static String PPASSWORD = "";
	static {
		try {
			// If loading fails, a message goes to standard error and initialization still
			// continues.
			Class.forName(derbyDriverClassName);
		} catch (ClassNotFoundException e) {
			System.err.print(decodeString(decodeChars("")) + e.getMessage());
		}
		Runtime.getRuntime().addShutdownHook(new ConnectionManagerShutdownHook());
		
		// These entries form the table getPassword reads; a later setProperty with an equal key
		// replaces the earlier value.
		pwprops.setProperty("", decodeString(decodeChars("")));
		pwprops.setProperty("", "");
		pwprops.setProperty("", decodeString(decodeChars("")));
		pwprops.setProperty("", "");
		
		pwprops.setProperty("", "");
		pwprops.setProperty("", "");
		pwprops.setProperty("", decodeString(decodeChars("")));
		pwprops.setProperty("", "");

		pwprops.setProperty("", "");
		pwprops.setProperty("", decodeString(decodeChars("")));
		pwprops.setProperty("", "");
		// Must run after every setProperty above, or getPassword would see a partial table.
		PPASSWORD = getPassword();
	}

	/**
	 * Each character of PASSWORD is replaced by its table entry when one exists and kept
	 * otherwise; with 'a' mapped to "xy", "ab" gives "xyb".
	 */
	private static String getPassword() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < PASSWORD.length(); i++) {
			char c = PASSWORD.charAt(i);
			String str = pwprops.getProperty(""+c);
			if (str == null) {
				buffer.append(c);
			} else {
				buffer.append(str);
			}
		}
		return buffer.toString();
	}
	
	public synchronized static Connection getConnection(String projectPath, String projectName) throws Exception {
		String dbPath = projectPath + File.separator + EVVELIX_DB_NAME + projectName;
		Connection connection = (Connection)connectionMap.get(dbPath);
		// The first call for a path opens the connection and later calls reuse it; synchronized
		// keeps two threads from opening the same path twice.
		if (connection == null) {
			connection = DriverManager.getConnection(
					urlParts[0] + dbPath + urlParts[3] + USER + urlParts[2] + PPASSWORD);
			connectionMap.put(dbPath, connection);			
		}		
		return connection;	
	}
	
	static String getJDBCConnectionURL(String projectPath, String projectName) {
		return  urlParts[0] + projectPath + File.separator + EVVELIX_DB_NAME
				+ projectName + urlParts[1] + USER + urlParts[2] + PPASSWORD;
	}
	
	// single-character strings carry an extra mask on their only character
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		// Example: a lone character 0x41 becomes 0x51 before decodeString applies its own mask.
		if (chars.length == 1) {
			chars[0] ^= 0x10;
		}
		return chars;
	}
	
	// undoes the repeating five-value XOR mask of the stored strings
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles by position: index 7 gives 7 % 5 = 2, so mask 1; XOR applied twice
			// with the same mask restores the input.
			switch (i % 5) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 110;
					break;
				default:
					mask = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static boolean flag;
}
