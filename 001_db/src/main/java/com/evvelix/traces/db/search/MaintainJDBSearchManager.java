/*
 * Runs searches against a trace database located by a parent folder and a database name, and
 * returns matches as SearchResults. Each public search gets a connection from ConnectionManager,
 * shortens its inputs with TraceDBUtils.truncate against TraceDBManager length limits, and binds
 * them into one of the prebuilt SQL strings. It then turns each row into a trace-file, class or
 * method entry. The SQL strings and the shared columns table are built once during class
 * initialization from decoded fragments and TraceDBManager table names. Because of that, the order
 * of the static declarations matters.
 */
package com.evvelix.traces.db.search;

import com.evvelix.traces.db.ConnectionManager;
import com.evvelix.traces.db.TraceDBManager;
import com.evvelix.traces.db.TraceDBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Instances keep only the database location. Every search asks for its own connection and stores
 * none of it, so one instance can serve any number of searches.
 */
public class MaintainJDBSearchManager {
    /**
     * Search-type codes read by searchForValue. Only 2 and 3 pick their own queries, so 1 and any
     * other value fall through to the parameter-value query.
     */
    public static int SEARCH_PARAM = 1;
    public static int SEARCH_RETURN = 2;
    public static int SEARCH_INSTANCE = 3;

    /**
     * Holds one placeholder, which searchForTraceFile binds with the truncated, uppercased file
     * name; rows are read by position, with column 1 as the file name.
     */
    private static String TRACE_FILE_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();

    /**
     * Used by the public searchForTraceFileClass through the private helper, which binds the file
     * name first and the class name second.
     */
    private static String TRACEFILE_CLASS_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();
    /**
     * Goes through the same private helper with the same two placeholders;
     * searchForClassWithExactFileName uppercases the class name instead of the file name.
     */
    private static String TRACEFILE_CLASS_SEARCH_WITH_FILENAME = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();
    /**
     * Used only by searchForMethodWithExactFileName, with the truncated file name bound first and
     * the uppercased method name second.
     */
    private static String TRACEFILE_METHOD_SEARCH_WITH_FILENAME = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();

    /**
     * Has one placeholder for the truncated class name; searchForClass reads column 1 as the
     * destination and column 2 as the class name.
     */
    private static String CLASS_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();
    /**
     * Has two placeholders, class name then method name, and its rows are read by the names held
     * in the columns array rather than by position.
     */
    private static String CLASS_METHOD_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();

    /**
     * Has three placeholders, bound in the order file name, class name, method name.
     */
    private static String TRACEFILE_CLASS_METHOD_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).toString();
    /**
     * Combines TRACE_FILES and TRACE_FILES_DATA; searchForClassMethodParam binds four values:
     * class, method, parameter class and the uppercased parameter value.
     */
    private static String TRACEFILE_CLASS_METHOD_PARAM_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES_DATA).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).toString();

    /**
     * Has two placeholders: the truncated file name, and the SQL text uppercased but not
     * truncated.
     */
    private static String TRACEFILE_DATABASE_SQL_SEARCH = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES_DATA).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append("").append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).toString();
    /**
     * Shared prefix for the three value searches; each full query is this prefix, one partial
     * condition and the ORDER BY fragment.
     */
    private static String TRACEFILE_VALUE_SEARCH_COMMON = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES).append(decodeString(decodeChars(""))).append(TraceDBManager.TRACE_FILES_DATA).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).toString();
    /**
     * The parameter variant mentions both TARGET_INSTANCE_NAME and RETURN_INSTANCE_NAME; it is the
     * one searchForValue uses by default.
     */
    private static String TRACEFILE_PARAM_VALUE_SEARCH_PARTIAL = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TARGET_INSTANCE_NAME).append("").append(decodeString(decodeChars(""))).append(TraceDBManager.RETURN_INSTANCE_NAME).append("").toString();
    private static String TRACEFILE_RETURN_VALUE_SEARCH_PARTIAL = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.RETURN_INSTANCE_NAME).append("").toString();
    private static String TRACEFILE_TARGET_VALUE_SEARCH_PARTIAL = new StringBuffer().append(decodeString(decodeChars(""))).append(TraceDBManager.TARGET_INSTANCE_NAME).append("").toString();
    private static String TRACEFILE_VALUE_SEARCH_ORDERBY = decodeString(decodeChars(""));
    /**
     * Static initializers run in textual order, so these combined queries must stay below their
     * parts; if they were moved above, StringBuffer would append the text "null" for each part not
     * yet set.
     */
    private static String TRACEFILE_PARAM_VALUE_SEARCH = new StringBuffer().append(TRACEFILE_VALUE_SEARCH_COMMON).append(TRACEFILE_PARAM_VALUE_SEARCH_PARTIAL).append(TRACEFILE_VALUE_SEARCH_ORDERBY).toString();
    private static String TRACEFILE_RETURN_VALUE_SEARCH = new StringBuffer().append(TRACEFILE_VALUE_SEARCH_COMMON).append(TRACEFILE_RETURN_VALUE_SEARCH_PARTIAL).append(TRACEFILE_VALUE_SEARCH_ORDERBY).toString();
    private static String TRACEFILE_TARGET_VALUE_SEARCH = new StringBuffer().append(TRACEFILE_VALUE_SEARCH_COMMON).append(TRACEFILE_TARGET_VALUE_SEARCH_PARTIAL).append(TRACEFILE_VALUE_SEARCH_ORDERBY).toString();

    /**
     * Passed unchanged to ConnectionManager on every search; dbName is also recorded on each
     * result entry.
     */
    private String parentFolderOfDB;
    private String dbName;

    public MaintainJDBSearchManager(String parentFolderOfDB, String dbName) {
        this.parentFolderOfDB = parentFolderOfDB;
        this.dbName = dbName;
    }

    /**
     * Fetches a fresh connection on each call and keeps no reference to it in the instance.
     */
    private Connection getConnection() throws Exception{
        return ConnectionManager.getConnection(this.parentFolderOfDB, this.dbName);
    }

    /**
     * Looks up trace files matching the given name, adding one entry per returned row, so a query
     * with no matches gives an empty SearchResults.
     */
    public SearchResults searchForTraceFile(String traceFileName) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            // The name is truncated before it is uppercased, so a null name only fails here if
            // truncate hands back null.
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);
            ps = conn.prepareStatement(TRACE_FILE_SEARCH);
            ps.setString(1, traceFileName.toUpperCase());

            rs = ps.executeQuery();
            while (rs.next()) {
                // The parameter is reused to hold the stored name from column 1, and that stored
                // name, not the input, is what goes into the results.
                traceFileName = rs.getString(1);
                results.addTraceFile(this.dbName, traceFileName);
            }
        } catch (SQLException excp) {
            // SQL errors are rethrown unchanged; the finally block closes the statement on both
            // paths, and under JDBC closing a statement also closes its current result set.
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular class.
     */
    public SearchResults searchForClass(String className) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            
            // Unlike the file-name searches, the class name is neither uppercased nor changed in
            // case; only its length is limited.
            className = TraceDBUtils.truncate(className, TraceDBManager.CLASS_NAME_LENGTH);
            ps = conn.prepareStatement(CLASS_SEARCH);
            ps.setString(1, className);

            rs = ps.executeQuery();
            while (rs.next()) {
                String destination = rs.getString(1);
                String classNameInTrace = rs.getString(2);
                
                // Each row becomes a class entry tagged with this database's name and the
                // destination from column 1.
                results.addClass(this.dbName, destination, classNameInTrace);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular method of a class.
     */
    public SearchResults searchForClassMethod(String className, String methodName) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            
            // Class and method names are truncated against their own limits before being bound in
            // placeholder order, class first.
            className = TraceDBUtils.truncate(className, TraceDBManager.CLASS_NAME_LENGTH);
            methodName = TraceDBUtils.truncate(methodName, TraceDBManager.METHOD_NAME_LENGTH);
            ps = conn.prepareStatement(CLASS_METHOD_SEARCH);
            ps.setString(1, className);
            ps.setString(2, methodName);

            rs = ps.executeQuery();
            while (rs.next()) {

                // Entries in the columns array are used out of order: 5 is the destination, 2 the
                // method id, 0 the method, 6 the data, 3 the parameters, 1 the parameter values
                // and 4 the return id; the other method searches read them the same way.
                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);

                // The stored parameter and parameter-value strings go through
                // TraceDBManager.splitString before addMethod receives them, together with the
                // method id and return id.
                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
                
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for class inside given trace file name
     */
    private SearchResults searchForTraceFileClass(String traceFileName, String className, String searchQuery) throws Exception {
        // Shared by both class-in-file searches; each caller picks the query and uppercases its
        // own argument before calling, and this helper only truncates and binds.
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);
            className = TraceDBUtils.truncate(className, TraceDBManager.CLASS_NAME_LENGTH);

            ps = conn.prepareStatement(searchQuery);
            ps.setString(1, traceFileName);
            ps.setString(2, className);

            rs = ps.executeQuery();
            while (rs.next()) {
                String destination = rs.getString(1);
                String classNameInTrace = rs.getString(2);
                
                results.addClass(this.dbName, destination, classNameInTrace);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular class inside the given trace file.
     */
    public SearchResults searchForTraceFileClass(String traceFileName, String className) throws Exception {
        // Only the file name is uppercased, and this happens before truncation, so a null file
        // name throws NullPointerException before any connection is requested.
        return searchForTraceFileClass(traceFileName.toUpperCase(), className, TRACEFILE_CLASS_SEARCH);
    }

    /*
     * Search for a particular class inside the trace file with the exact given name.
     */
    public SearchResults searchForClassWithExactFileName(String traceFileName, String className) throws Exception {
        // Here the class name is uppercased and the file name is passed through as given, which is
        // the reverse of searchForTraceFileClass.
        return searchForTraceFileClass(traceFileName, className.toUpperCase(), TRACEFILE_CLASS_SEARCH_WITH_FILENAME);
    }

    /*
     * Search for a particular method inside the trace file with the exact given name.
     */
    public SearchResults searchForMethodWithExactFileName(String traceFileName, String methodName) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);
            methodName = TraceDBUtils.truncate(methodName, TraceDBManager.METHOD_NAME_LENGTH);
            ps = conn.prepareStatement(TRACEFILE_METHOD_SEARCH_WITH_FILENAME);
            ps.setString(1, traceFileName);
            // The method name is uppercased after truncation; the file name keeps its case.
            ps.setString(2, methodName.toUpperCase());

            rs = ps.executeQuery();
            while (rs.next()) {
                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);

                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular class & method inside the given trace file.
     */
    public SearchResults searchForTraceFileClassMethod(String traceFileName, String className,
            String methodName) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            // All three names are truncated before binding, and none is changed in case.
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);
            className = TraceDBUtils.truncate(className, TraceDBManager.CLASS_NAME_LENGTH);
            methodName = TraceDBUtils.truncate(methodName, TraceDBManager.METHOD_NAME_LENGTH);
            
            ps = conn.prepareStatement(TRACEFILE_CLASS_METHOD_SEARCH);
            ps.setString(1, traceFileName);
            ps.setString(2, className);
            ps.setString(3, methodName);

            rs = ps.executeQuery();
            while (rs.next()) {

                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);

                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }
        
        return results;
    }

    /*
     * Search for database SQL calls inside the given trace file.
     */
    public SearchResults searchForDatabaseSQLCalls(String traceFileName, String sql) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);
            ps = conn.prepareStatement(TRACEFILE_DATABASE_SQL_SEARCH);
            ps.setString(1, traceFileName);
            // The SQL text is only uppercased, not truncated, so its full length is bound into the
            // second placeholder.
            ps.setString(2, sql.toUpperCase());

            rs = ps.executeQuery();
            while (rs.next()) {

                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);
                
                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular object reference (param or return or instance)
     */
    public SearchResults searchForValue(String traceFileName, String parsedValueName, 
            int searchType) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            traceFileName = TraceDBUtils.truncate(traceFileName, TraceDBManager.FILE_NAME_LENGTH);

            // Picks the query from searchType; for example, 2 selects the return-value query, 3
            // the target-instance query, and 1 or 7 stay on the parameter query.
            String query = TRACEFILE_PARAM_VALUE_SEARCH;
            if (searchType == SEARCH_RETURN) {
                query = TRACEFILE_RETURN_VALUE_SEARCH;
            } else if (searchType == SEARCH_INSTANCE) {
                query = TRACEFILE_TARGET_VALUE_SEARCH;
            }
            
            ps = conn.prepareStatement(query);
            
            ps.setString(1, traceFileName);
            // parsedValueName is bound exactly as passed, with no truncation or case change.
            ps.setString(2, parsedValueName);

            rs = ps.executeQuery();
            while (rs.next()) {

                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);

                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }

        return results;
    }

    /*
     * Search for a particular method parameter value.
     */
    public SearchResults searchForClassMethodParam(String className, String methodName,
            String paramClassName, String paramValue) throws Exception {
        Connection conn = getConnection();
        PreparedStatement ps = null;
        SearchResults results = new SearchResults();
        ResultSet rs = null;
        
        try {
            // Class, method and parameter-class names are truncated against their limits, while
            // the parameter value is only uppercased when it is bound to the fourth placeholder.
            className = TraceDBUtils.truncate(className, TraceDBManager.CLASS_NAME_LENGTH);
            methodName = TraceDBUtils.truncate(methodName, TraceDBManager.METHOD_NAME_LENGTH);
            paramClassName = TraceDBUtils.truncate(paramClassName, TraceDBManager.CLASS_NAME_LENGTH);
            
            ps = conn.prepareStatement(TRACEFILE_CLASS_METHOD_PARAM_SEARCH);
            ps.setString(1, className);
            ps.setString(2, methodName);
            ps.setString(3, paramClassName);
            ps.setString(4, paramValue.toUpperCase());

            rs = ps.executeQuery();
            while (rs.next()) {

                String destination = rs.getString(columns[5]);
                long methodId = rs.getLong(columns[2]);
                String method = rs.getString(columns[0]);
                String data = rs.getString(columns[6]);
                String parameters = rs.getString(columns[3]);
                String paramValues = rs.getString(columns[1]);
                int returnId = rs.getInt(columns[4]);

                results.addMethod(this.dbName, destination, method, data, 
                        TraceDBManager.splitString(parameters), 
                        TraceDBManager.splitString(paramValues),
                        methodId, returnId);
            }

        } catch (SQLException excp) {
            throw excp;
        } finally {
            if (ps != null) ps.close();
        }
        
        return results;
    }

    /**
     * Column names shared by every method-row reader; index meanings follow the reads in
     * searchForClassMethod. This field comes after the methods in the source, but static
     * initialization finishes before any search can run, so the order causes no problem here.
     */
    private static String[] columns = {decodeString(decodeChars("")), 
        	decodeString(decodeChars("")), decodeString(decodeChars("")), 
        	decodeString(decodeChars("")), 
        	decodeString(decodeChars("")), 
    	decodeString(decodeChars("")), decodeString(decodeChars(""))};
    
    
    /*
     * First decoding step: single-character strings get an extra xor.
     */
    private static char[] decodeChars(String src) {
	    // Converts the string to a char array. When the input has a single character, that
	    // character is XORed with 0x21 before decodeString applies its keyed pass; longer inputs
	    // go through unchanged.
	    char[] result = src.toCharArray();
	    if (result.length < 2) {
	        result[0] ^= 0x21;
	    }
        return result;
    }
    
    
    /*
     * Second decoding step: every character is xor-ed with a repeating 5-value key.
     */
    private static String decodeString(char[] charArray){
	    // XORs each character in place with a key chosen by index modulo 5, cycling through 4, 90,
	    // 89, 7 and then block, which is 33; for example, index 7 gives 7 % 5 = 2, so key 89 is
	    // used.
	    int block = 33;
	    int index = 0;
	    while (charArray.length > index) {
	        int key = 0;
	        switch (index % 5) {
	            case 0:
	                key = 4; break;
	            case 1:
	                key = 90; break;
	            case 2:
	                key = 89; break;
	            case 3:
	                key = 7; break;
	            default :
	                key = block;
	        }
	        charArray[index] = (char) (charArray[index] ^ key);
	        index++;
	    }
	    // Builds a string from the modified array and interns it, so equal decoded texts share one
	    // canonical String instance.
	    return new String(charArray).intern();
    }

}
