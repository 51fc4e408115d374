/*
 * Keeps recorded method-call traces in a JDBC database and reads them back as linked join-point
 * objects. createTraceFilesDatabase has to run first: it creates the schema and four tables, one
 * for call rows, one for per-call field data, one for a saved diagram file and one mapping model
 * file names to trace file names. saveDiagram and insertTraceFile each write a whole trace inside
 * a single transaction, and the shared volatile cancel flag decides whether that transaction is
 * committed or rolled back. loadTraceFile turns call rows back into join points and pairs each
 * return with its call, while loadTraceFileData fetches the field data for a single call index.
 * Every query, table name and column name comes from constants built by decodeString at class
 * load.
 */
package com.evvelix.traces.db;

import com.evvelix.aspect.CallData;
import com.evvelix.aspect.CallSignature;
import com.evvelix.aspect.ISequenceDataJoinPoint;
import com.evvelix.aspect.ISequenceJoinPoint;
import com.evvelix.aspect.SequenceDataJoinPoint;
import com.evvelix.aspect.SerializedMap;
import com.evvelix.aspect.StackJoinPoint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All members are static, so the class works without instances and its state is shared by every
 * caller in the process.
 */
public  class TraceDBManager
{
    /**
     * loadTraceFileStateIntoFile writes to this one fixed path on every call, so each load
     * overwrites the file left by the previous load.
     */
    public static String DIAGRAM_STATE_TEMP_FILE = decodeString(decodeChars(""));
    /**
     * These three names fill the object-reference column of the data table, so loadTraceFileData
     * can tell rows for the calling instance, the target instance and the return value apart.
     */
    public static String SOURCE_INSTANCE_NAME = decodeString(decodeChars(""));
    public static String TARGET_INSTANCE_NAME = decodeString(decodeChars(""));
    public static String RETURN_INSTANCE_NAME = decodeString(decodeChars(""));
    /**
     * Field name stored for a return value that is a plain string, which loadTraceFileData
     * recognises and passes to setReturnValueString.
     */
    public static String RETURN_VALUE_FIELD_NAME = decodeString(decodeChars(""));
    /**
     * Field name given to an argument or object stored as one string value rather than as a map of
     * fields; loadTraceFileData checks for it to choose the single-value addArgument overload.
     */
    public static String SIMPLE_TYPE_ARG_FIELD_NAME = decodeString(decodeChars(""));
    /**
     * Field name used by insertObject for string values that start with the prefix in strings[35].
     */
    private static String JAVA_API_CLASS_NAME_AS_FIELD_NAME = decodeString(decodeChars(""));
    /**
     * formString appends this after each array element and splitString hands it to String.split,
     * which reads it as a regular expression, so the two methods have to share the same value.
     */
    private static String ARRAY_STRING_DELIMITER = "";

    /**
     * Character limits applied through TraceDBUtils.truncate before values are bound to
     * statements; FILE_NAME_LENGTH also caps lookup keys so that a name is searched the same way
     * it was stored.
     */
    public static int FILE_NAME_LENGTH = 200;
    public static int CLASS_NAME_LENGTH = 150;
    public static int METHOD_NAME_LENGTH = 100;
    private static int THREAD_ID_NAME_LENGTH = 100;
    private static int PARAM_NAMES_LIST_LENGTH = 800;
    private static int PARAM_TYPE_NAMES_LIST_LENGTH = 1600;
    private static int EXCEPTION_TYPE_NAMES_LIST_LENGTH = 1000;
    private static int FIELD_VALUE_LENGTH = 3000;

    /**
     * Each table name starts with ConnectionManager.USER, the same schema name that
     * createTraceFilesDatabase creates.
     */
    public static String TRACE_FILES = ConnectionManager.USER + decodeString(decodeChars(""));
    public static String TRACE_FILES_DATA = ConnectionManager.USER + decodeString(decodeChars(""));
    static String TRACE_FILES_BINARY_DATA = ConnectionManager.USER + decodeString(decodeChars(""));
    private static String TRACE_FILE_MODEL_FILE_MAP = ConnectionManager.USER + decodeString(decodeChars(""));

    /**
     * The table name is placed into the DDL text, so these statements are built only after
     * TRACE_FILES and the other table-name fields above have been set.
     */
    private static String TRACE_FILES_CREATE_STATEMENT =decodeString(decodeChars("")) + TRACE_FILES +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars("")) +
                                          decodeString(decodeChars(""));

    private static String TRACE_FILES_DATA_CREATE_STATEMENT = decodeString(decodeChars("")) + TRACE_FILES_DATA +
                                                                 decodeString(decodeChars("")) +
                                                                 decodeString(decodeChars("")) +
                                                                 decodeString(decodeChars("")) +
                                                                 decodeString(decodeChars(""));

    private static String TRACE_FILES_BINARY_DATA_CREATE_STATEMENT = decodeString(decodeChars("")) + TRACE_FILES_BINARY_DATA +
                                                                 decodeString(decodeChars("")) +
                                                                 decodeString(decodeChars(""));

    private static String TRACE_FILE_MODEL_FILE_MAP_CREATE_STATEMENT = decodeString(decodeChars("")) + TRACE_FILE_MODEL_FILE_MAP +
                                                                 decodeString(decodeChars(""));

    /**
     * Statement texts for the prepared statements; each caller binds its parameters by position in
     * the order that statement expects.
     */
    private static String INSERT_INTO_TRACE_FILES_BINARY_DATA =decodeString(decodeChars(""));
    private static String SELECT_DIAGRAM_STATE_FROM_TRACE_FILES_BINARY_DATA =decodeString(decodeChars(""));

    private static String INSERT_INTO_TRACE_FILES =decodeString(decodeChars(""));
    private static String INSERT_INTO_TRACE_FILES_DATA =decodeString(decodeChars(""));
    private static String INSERT_INTO_TRACE_FILE_MODEL_FILE_MAP =decodeString(decodeChars(""));
    private static String SELECT_FROM_TRACE_FILES_WITH_FILE_NAME =decodeString(decodeChars(""));
    private static String SELECT_COUNT_FROM_TRACE_FILES_WITH_FILE_NAME =decodeString(decodeChars(""));
    private static String SELECT_COUNT_FROM_TRACE_FILES_DATA_WITH_FILE_NAME =decodeString(decodeChars(""));
    private static String SELECT_FROM_TRACE_FILES_DATA_WITH_FILE_NAME_N_INDEX = decodeString(decodeChars(""));
    /**
     * The mapping table name is part of this query's text, not a bound parameter.
     */
    private static String SELECT_TRACE_FILE_FOR_MODEL_FILE = decodeString(decodeChars("")) + TRACE_FILE_MODEL_FILE_MAP + decodeString(decodeChars(""));
    private static String SELECT_ALL_FILES = decodeString(decodeChars(""));
    // Derby's SQLState for a schema that is already there
    static final String SCHEMA_EXISTS = "X0Y68";

    /**
     * volatile so that a cancel requested from another thread is seen by an insert running on this
     * thread.
     */
    private static volatile boolean cancelInsertOperation = false;
    /**
     * Only sets the flag; saveDiagram and insertTraceFile reset it to false when they start, so a
     * cancel issued before either call starts has no effect on it.
     */
    public static void cancelInsertTraceFile(){cancelInsertOperation = true;}
    public static boolean isCancelInsertTraceFile(){ return cancelInsertOperation;}

    /**
     * Opens a connection of its own through DriverManager and closes it when done. It can be run
     * again without harm, because an existing schema and any table that already exists are left
     * untouched.
     */
    public static void createTraceFilesDatabase(String projectPath, String projectName)
            throws Exception
    {
        Connection connection = null;
        Statement stmt = null;
        String url = ConnectionManager.getJDBCConnectionURL(projectPath, projectName);

        try
        {
            connection = DriverManager.getConnection(url);
            stmt = connection.createStatement();
            try
            {
                // Creates the schema named by ConnectionManager.USER, which the table names above
                // are prefixed with.
                stmt.execute(strings[29] + ConnectionManager.USER);
            }
            catch(SQLException sqle)
            {
                // A schema that already exists is expected on later runs; any other SQL error
                // stops the setup.
                if( !SCHEMA_EXISTS.equals(sqle.getSQLState()) ) throw sqle;
            }
            // Each table is checked separately, so a database holding only some of the tables gets
            // the missing ones added.
            if( !isTablePresent(connection,TRACE_FILES) )
                stmt.execute( TRACE_FILES_CREATE_STATEMENT);

            if( !isTablePresent(connection,TRACE_FILES_DATA) )
                stmt.execute( TRACE_FILES_DATA_CREATE_STATEMENT);

            if( !isTablePresent(connection,TRACE_FILES_BINARY_DATA) )
                stmt.execute( TRACE_FILES_BINARY_DATA_CREATE_STATEMENT);

            if( !isTablePresent(connection,TRACE_FILE_MODEL_FILE_MAP) )
                stmt.execute( TRACE_FILE_MODEL_FILE_MAP_CREATE_STATEMENT);
        }
        finally
        {
            if (stmt != null) stmt.close();
            if (connection != null) connection.close();
        }
    }

    /**
     * Synchronized on the class, so concurrent callers obtain connections one at a time. None of
     * the methods here close a connection obtained this way; they close only their statements.
     */
    synchronized static Connection getConnection(String projectPath, String projectName)
    	throws Exception
    {
        return ConnectionManager.getConnection(projectPath, projectName);
    }
    /**
     * Rebuilds the field data of the single call with the given index in the given file. The data
     * table holds one row per stored field, tagged with the object it belongs to. Parameter 1 is
     * the file name and parameter 2 is the index.
     */
    public static TraceFileData loadTraceFileData(String projectPath, String projectName,
                                                  String fileName, long index) throws  Exception
    {
        TraceFileData tfData = new TraceFileData( );
        Connection con =  getConnection(projectPath, projectName);

    	PreparedStatement  pStatement = con.prepareStatement( SELECT_FROM_TRACE_FILES_DATA_WITH_FILE_NAME_N_INDEX );
        pStatement.setString(1,fileName);
        pStatement.setLong(2,index);
        ResultSet rs = pStatement.executeQuery();
        // When no row matches, the returned TraceFileData has been created but nothing has been
        // set on it.
        while( rs.next() )
        {
            tfData.setFileName(rs.getString(strings[4]));
            tfData.setIndex(rs.getLong(strings[0]));
            String objectRefName = rs.getString(strings[2]);
            String fldName = rs.getString(strings [1]);
            String fldValue = rs.getString(strings[3]);
            
            // Rows are routed by object reference: source and target rows go to their instance,
            // return rows go either to the return value string or to the return instance, and
            // anything else is treated as an argument named by objectRefName.
            if( SOURCE_INSTANCE_NAME.equals(objectRefName)) {tfData.addSourceInstanceField(fldName, fldValue); if (!TraceDBUtils.z) continue;  }
            if( TARGET_INSTANCE_NAME.equals(objectRefName)) {tfData.addTargetInstanceField(fldName, fldValue); if (!TraceDBUtils.z) continue;  }
            if( RETURN_INSTANCE_NAME.equals(objectRefName))
            {
                if(RETURN_VALUE_FIELD_NAME.equals(fldName))
                {
                    tfData.setReturnValueString(fldValue);
                    if (!TraceDBUtils.z) continue;
                }
                tfData.addReturnInstanceField(fldName, fldValue);
                if (!TraceDBUtils.z) continue;
            }
            // The simple-type marker means the argument was stored as a single string, so it is
            // added as a value rather than as a named field.
            if( SIMPLE_TYPE_ARG_FIELD_NAME.equals(fldName))
            {
                tfData.addArgument(objectRefName, fldValue );
                if(TraceDBUtils.z) tfData.addArgument(objectRefName, fldName, fldValue);
            }
            else tfData.addArgument(objectRefName, fldName, fldValue);
            if (TraceDBUtils.z) break;
        }
        // Under JDBC, closing the statement also closes the result set it produced.
        pStatement.close();

        return tfData;
    }

    /**
     * Returns true when the count query finds at least one row for the name, and false when the
     * count is zero or no row comes back.
     */
    public static boolean doesTraceFileExistInDB(String projectPath, String projectName, String fileName)
    	throws Exception
    {
        PreparedStatement pStatement =  getConnection(projectPath, projectName).prepareStatement(SELECT_COUNT_FROM_TRACE_FILES_WITH_FILE_NAME);
        pStatement.setString(1,fileName);
        ResultSet rs = pStatement.executeQuery();
        boolean result = false;
        if( rs.next() )
        {
            if( rs.getInt(1) >0 ) result = true;
        }
        pStatement.close();
        return result;
    }

    /**
     * Copies the stored diagram bytes of the first matching row into DIAGRAM_STATE_TEMP_FILE and
     * returns that path, or returns null when nothing is stored under the name.
     */
    public static String loadTraceFileStateIntoFile(String projectPath, String projectName, String diagramFileName)
            throws Exception
    {
        String strReturn = null;

        PreparedStatement pStatement =  getConnection(projectPath, projectName).prepareStatement(SELECT_DIAGRAM_STATE_FROM_TRACE_FILES_BINARY_DATA);
				pStatement.setString(1,diagramFileName);
        ResultSet rs = pStatement.executeQuery();

				if( rs.next() )
				{
            // Column 2 of the binary table holds the diagram bytes that saveDiagram stored as
            // parameter 2.
            BufferedInputStream bin = new BufferedInputStream(rs.getBinaryStream(2));

 			      BufferedOutputStream fout = new BufferedOutputStream( new FileOutputStream(DIAGRAM_STATE_TEMP_FILE) );
            byte [] buff = new byte[1024];
            int readBytes = 0;
            // read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass until
            // the blob is used up.
            while( (readBytes = bin.read(buff)) >= 0 )
            {
                fout.write(buff,0,readBytes);
                if (TraceDBUtils.z) break;
            }
			      fout.flush();
			      fout.close();
						bin.close();
			    	strReturn = DIAGRAM_STATE_TEMP_FILE;
		    }
        pStatement.close();

        return strReturn;
    }

    /**
     * Runs in two phases. Every matching row is read into a TraceFile, and then those records
     * become join points with calls and returns linked. If there are no rows, an empty list is
     * returned and the data table is not queried.
     */
    public static ArrayList loadTraceFile(String projectPath, String projectName, String fileName)
    	throws Exception
    {
        ArrayList returnList = new ArrayList();
        Connection con =  getConnection(projectPath, projectName);
        PreparedStatement pStatement = con.prepareStatement(SELECT_FROM_TRACE_FILES_WITH_FILE_NAME);
        pStatement.setString(1, fileName);
        ResultSet rs = pStatement.executeQuery();

        // Each row is one call or return event, and the list keeps the order in which the query
        // returns the rows.
        while( rs.next() )
        {
            TraceFile traceFile = new TraceFile();
            traceFile.fileName			   = rs.getString(strings[4]);
            traceFile.index					   = rs.getLong  (strings[0]);
            // The column stores 1 for a return event and 0 for a call, matching what
            // insertJPListIntoTraceFiles writes.
            traceFile.isReturnCall 		 = rs.getShort (strings[9]) == 1;
            traceFile.matchingCallIndex= rs.getLong  (strings[17]);
            traceFile.thisClass 		   = rs.getString(strings[15]);
            traceFile.targetClass 		 = rs.getString(strings[8]);
            traceFile.uniqueCallCode	 = rs.getLong  (strings[11]);
            traceFile.threadIdName		 = rs.getString(strings[10]);
            traceFile.lineNumber		   = rs.getInt   (strings[5]);
            traceFile.withinType 			 = rs.getString(strings[22]);
            traceFile.startTime				 = rs.getLong  (strings[23]);
            traceFile.endTime			     = rs.getLong  (strings[18]);
            traceFile.methodName 		   = rs.getString(strings[13]);
            traceFile.declaringTypeName= rs.getString(strings[7]);
            traceFile.modifiers 			 = rs.getInt   (strings[14]);
            traceFile.returnTypeName 	 = rs.getString(strings[21]);
            traceFile.exceptionTypeNames=rs.getString(strings[19]);
            traceFile.parameterTypeNames=rs.getString(strings[12]);
            traceFile.parameterNames   = rs.getString(strings[24]);
            traceFile.timesCalled 		 = rs.getInt   (strings[20]);
            traceFile.nestedLevel      = rs.getInt   (strings[16]);
            returnList.add(traceFile);
        }
        pStatement.close();
        if( returnList.size() == 0 ) return returnList;

        String traceFileName = fileName;
        // A name ending in strings[6] is treated as a model file, and the presence of data is
        // checked under the trace file it maps to. If there is no mapping, null is bound and the
        // count finds nothing.
        if(fileName.endsWith( strings[6]))
        {
            traceFileName = TraceDBManager.getTraceFileForModelFile(projectPath, projectName,fileName);
        }

				PreparedStatement pStatementForData = con.prepareStatement(SELECT_COUNT_FROM_TRACE_FILES_DATA_WITH_FILE_NAME);
        pStatementForData.setString(1,traceFileName);
        ResultSet rsForData = pStatementForData.executeQuery();
        // Decides which object kinds are built. Data rows are not read here; callers fetch them
        // per index through loadTraceFileData.
        boolean includeAllDataFlag = false;
        if( rsForData.next() )
        {
            if( rsForData.getInt(1) >0 ) includeAllDataFlag = true;
        }
			  pStatementForData.close();

        ArrayList<ISequenceJoinPoint> jpList = new ArrayList<ISequenceJoinPoint>();
        for( int i=0; i < returnList.size(); i++)
        {
            TraceFile traceFile = (TraceFile)returnList.get(i);
            ISequenceJoinPoint matchingJoinPoint= null;
            ISequenceJoinPoint joinPoint = null;
            CallSignature    callSignature = null;

						// With data present, CallData and SequenceDataJoinPoint are built with
						// null argument and instance values, to be filled in from the data table
						// later.
						if( !includeAllDataFlag )
						{
								// splitString turns the joined name lists written by formString
								// back into arrays, and gives a zero-length array when a list is
								// null or empty.
								callSignature = new CallSignature(traceFile.methodName,
																				  traceFile.declaringTypeName,
																				  traceFile.modifiers,
																				  traceFile.returnTypeName,
																				  splitString(traceFile.parameterTypeNames),
																				  splitString(traceFile.parameterNames),
																				  splitString(traceFile.exceptionTypeNames) );
						}
						else
						{
								callSignature = new CallData(traceFile.methodName,
																				  traceFile.declaringTypeName,
																				  traceFile.modifiers,
																				  traceFile.returnTypeName,
																				  splitString(traceFile.parameterTypeNames),
																				  splitString(traceFile.parameterNames),
																				  splitString(traceFile.exceptionTypeNames),null);
						}

						if( !includeAllDataFlag )
						{
						  // Values that are not stored in the tables are passed as an empty string
						  // and zeros.
						  joinPoint = new StackJoinPoint( traceFile.index,traceFile.isReturnCall,
				                                		callSignature,
				                                		traceFile.thisClass,
				                                		traceFile.targetClass,"",
				                                		0, traceFile.uniqueCallCode, 0,
				                                		traceFile.threadIdName,
				                                		traceFile.lineNumber, traceFile.withinType);
						}
						else
						{
						  joinPoint = new SequenceDataJoinPoint( traceFile.index,traceFile.isReturnCall,
				                                		callSignature,
				                                		traceFile.thisClass,
				                                		traceFile.targetClass,"",
				                                		0, traceFile.uniqueCallCode, 0,
				                                		traceFile.threadIdName,
				                                		traceFile.lineNumber, traceFile.withinType, null, null);
						}

						((StackJoinPoint)joinPoint).setStartTime(traceFile.startTime);
            ((StackJoinPoint)joinPoint).setEndTime(traceFile.endTime);
						((StackJoinPoint)joinPoint).setNestedLevel(traceFile.nestedLevel);
						// Replays the stored loop count as increments. For example, timesCalled 3
						// gives two incrementLoopCallCount calls, while 0 or 1 gives none.
						for( int count = 1; count < traceFile.timesCalled; count++) ((StackJoinPoint)joinPoint).incrementLoopCallCount();

            jpList.add(joinPoint);
            // Looks backwards from the element just before the return for the nearest earlier
            // event whose index equals the stored matching index, and links the two both ways. For
            // example, with calls at indexes 4 and 7 and a return whose matchingCallIndex is 4,
            // the search passes over 7 and links to 4.
            if( joinPoint.isReturnCall() )
            {
                for( int j = jpList.size() - 2; j >= 0 && matchingJoinPoint == null; j-- )
                    if( jpList.get(j).getIndex() == traceFile.matchingCallIndex ) matchingJoinPoint = jpList.get(j);
                // No match is found when the call came after the return in row order, or when -1
                // was stored for "no match". The return stays in the list but is left unlinked.
                if( matchingJoinPoint == null ) continue;
						    ((StackJoinPoint)matchingJoinPoint).setMatchingJoinPoint(joinPoint);
								((StackJoinPoint)joinPoint).setMatchingJoinPoint(matchingJoinPoint);
            }
        }
        return jpList;
    }

    /**
     * Replaces whatever is stored under fileName with the given join points and the bytes of the
     * diagram file, then deletes that file. Only call rows are written here, not field data.
     */
    public static void saveDiagram(String projectPath, String projectName, String fileName, ArrayList alist, String diagramFileName) throws Exception
    {
        // The delete commits inside deleteTraceFiles before the insert transaction starts, so a
        // later rollback does not bring the old rows back.
        TraceDBManager.deleteTraceFiles( new String[]{fileName}, projectPath, projectName);
        cancelInsertOperation = false;
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        connection.setAutoCommit(false);
        PreparedStatement pStatement = null;
        PreparedStatement pStatementForData= null;
        PreparedStatement pStatementForBinaryData = null;
        // The stream is opened before the try block, so a missing diagram file fails after the old
        // rows are already deleted, and the file is then not deleted.
        File diagramObjectFile = new File(diagramFileName);
        FileInputStream fin = new FileInputStream( diagramObjectFile);
        try
        {
            String newFileName = TraceDBUtils.truncate(fileName, FILE_NAME_LENGTH);
            //Insert into trace files table
            pStatement = connection.prepareStatement(INSERT_INTO_TRACE_FILES);
            // The cancel value is read once as this call starts, so a cancel requested during the
            // loop takes effect only through the rollback in the finally block.
            insertJPListIntoTraceFiles( pStatement, alist, newFileName, cancelInsertOperation);

            pStatementForBinaryData = connection.prepareStatement(INSERT_INTO_TRACE_FILES_BINARY_DATA);
            pStatementForBinaryData.setString(1,newFileName);
            // Parameter 2 streams the file contents and parameter 3 stores its length; both use
            // the length cast to int.
            pStatementForBinaryData.setBinaryStream( 2, fin, (int)diagramObjectFile.length());
            pStatementForBinaryData.setInt(3,(int)diagramObjectFile.length());
            pStatementForBinaryData.executeUpdate();


        }
        catch(SQLException sqlEx)
        {
            // Only SQL errors are rolled back here. Any other exception goes straight to the
            // finally block, where the cancel flag alone decides between rollback and commit.
            connection.rollback();
            throw sqlEx;
        }
        finally
        {
            fin.close();
            // The diagram file is deleted whether or not the insert succeeded.
            diagramObjectFile.delete();

            // A cancel requested at any point before this block throws away every row inserted by
            // this call.
            if( cancelInsertOperation)
            {
                connection.rollback();
                if (TraceDBUtils.z) connection.commit();
            }
            else
            {
                connection.commit();
            }
            if (pStatement != null) pStatement.close();
            if (pStatementForData != null) pStatementForData.close();
            if (pStatementForBinaryData != null) pStatementForBinaryData.close();
            // Auto-commit is turned back on, so later work on the same connection commits each
            // statement again.
            if (connection != null) connection.setAutoCommit(true);
        }

				if (ConnectionManager.flag) TraceDBUtils.z = !TraceDBUtils.z;

    }

    /**
     * Reads serialized ArrayList objects from the stream until its end and stores each one as call
     * rows plus field-data rows under the truncated file name. All lists share one transaction, so
     * a cancel or a failure removes every list already written by this call.
     */
    public static synchronized void insertTraceFile(String projectPath, String projectName, String fileName, InputStream objectInputStream) throws Exception
    {
        cancelInsertOperation = false;
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        connection.setAutoCommit(false);
        PreparedStatement pStatement = null;
        PreparedStatement pStatementForData= null;

	      // ObjectInputStream reads the serialization header right away, so a stream that does not
	      // begin with one fails here, before the try block.
	      ObjectInputStream oin = new ObjectInputStream(new BufferedInputStream(objectInputStream));
	      ArrayList aList = null;
	      try
        {
            String newFileName = TraceDBUtils.truncate(fileName, FILE_NAME_LENGTH);
            //Insert into trace files table
            pStatement = connection.prepareStatement(INSERT_INTO_TRACE_FILES);
            pStatementForData = connection.prepareStatement(INSERT_INTO_TRACE_FILES_DATA);
	          for(;;)
	          {
							// Cancel is checked once before each list is read, not inside a list.
							if( cancelInsertOperation) break;
		          try
		          { aList = (ArrayList)oin.readObject(); }
		          catch( EOFException eof )
		          { break; }
		            insertList( pStatement, pStatementForData, aList, newFileName );

			          aList = null;
	          }
        }
        catch(Exception ex)
        {
            connection.rollback();
            throw ex;
        }
        finally
        {
            // Closing the ObjectInputStream also closes the stream the caller passed in.
            oin.close();
            if( cancelInsertOperation)
            {
                connection.rollback();
                if (TraceDBUtils.z) connection.commit();
            }
            else
            {
                connection.commit();
            }
            if (pStatement != null) pStatement.close();
            if (pStatementForData != null) pStatementForData.close();
            if (connection != null) connection.setAutoCommit(true);
        }
    }

    /**
     * Writes a list's call rows first and then its data rows, always passing false for cancel, so
     * a list that has started is written in full.
     */
    private static void insertList( PreparedStatement pStatement, PreparedStatement pStatementForData,
                                  ArrayList aList, String newFileName)  throws Exception
     {
   	      TraceDBManager.insertJPListIntoTraceFiles( pStatement, aList, newFileName, false);
   	      TraceDBManager.insertJPListIntoTraceFilesData( pStatementForData, aList, newFileName, false);
     }


    /**
     * Writes one row per join point, with parameters 1 to 21 in the order the insert statement
     * expects. Strings are cut to the column limits, and a missing matching join point is stored
     * as -1.
     */
    private static void insertJPListIntoTraceFiles(PreparedStatement pStatement, ArrayList jpList, String newFileName,boolean cancelValue)
    	throws Exception
    {
        for(int i=0; i < jpList.size(); i++)
        {
            if(cancelValue) break;
            ISequenceJoinPoint joinPoint = (ISequenceJoinPoint)jpList.get(i);

            pStatement.setString(1,newFileName);
            pStatement.setLong(2,joinPoint.getIndex());
            pStatement.setLong(3,( joinPoint.getMatchingJoinPoint() == null )?-1:joinPoint.getMatchingJoinPoint().getIndex() );
            pStatement.setShort(4,(short)((joinPoint.isReturnCall())?1:0));
            pStatement.setString(5,TraceDBUtils.truncate(joinPoint.getThisClass(), CLASS_NAME_LENGTH));
            pStatement.setString(6,TraceDBUtils.truncate(joinPoint.getTargetClass(), CLASS_NAME_LENGTH));
            pStatement.setLong(7,joinPoint.getUniqueCallCode());
            String threadIdName = joinPoint.getThreadId();
            // A null thread id is replaced by the fallback name in strings[28].
            if( threadIdName == null ) threadIdName = strings[28];
            pStatement.setString(8,TraceDBUtils.truncate(threadIdName, THREAD_ID_NAME_LENGTH));
            pStatement.setInt(9,joinPoint.getLineNumber());
            pStatement.setString(10, TraceDBUtils.truncate(joinPoint.getWithinType(), CLASS_NAME_LENGTH));
            pStatement.setLong(11, joinPoint.getStartTime());
            pStatement.setLong(12, joinPoint.getEndTime());
            pStatement.setString(13, TraceDBUtils.truncate(joinPoint.getCallSignature().getName(), METHOD_NAME_LENGTH));
            pStatement.setString(14, TraceDBUtils.truncate(joinPoint.getCallSignature().getDeclaringTypeName(), CLASS_NAME_LENGTH));
            pStatement.setInt(15, joinPoint.getCallSignature().getModifiers());
            pStatement.setString(16, TraceDBUtils.truncate(joinPoint.getCallSignature().getReturnTypeName(), CLASS_NAME_LENGTH));
            // The list is joined before it is truncated, so a list longer than the limit is cut
            // inside a name, and the last element that loadTraceFile splits out comes back
            // shortened.
            pStatement.setString(17, TraceDBUtils.truncate(formString(joinPoint.getCallSignature().getExceptionNames()),EXCEPTION_TYPE_NAMES_LIST_LENGTH));
            pStatement.setString(18, TraceDBUtils.truncate(formString(joinPoint.getCallSignature().getParamTypeNames()),PARAM_TYPE_NAMES_LIST_LENGTH));
            pStatement.setString(19, TraceDBUtils.truncate(formString(joinPoint.getCallSignature().getParamNames()),PARAM_NAMES_LIST_LENGTH));
            // The loop count is stored so that loadTraceFile can replay it through
            // incrementLoopCallCount.
            pStatement.setInt(20, joinPoint.getNumberOfTimesCalledInLoop());
            pStatement.setInt(21, joinPoint.getNestedLevel());

            pStatement.executeUpdate();
            if (TraceDBUtils.z) break;
        }
    }

    /**
     * Only the first element's type is checked. A list of plain join points writes no data rows,
     * an empty list throws IndexOutOfBoundsException at get(0), and a list mixing kinds fails on
     * the casts below.
     */
    private static void insertJPListIntoTraceFilesData(PreparedStatement pStatement, ArrayList jpList, String newFileName,boolean cancelValue)
    	throws Exception
    {
        if( !(jpList.get(0) instanceof ISequenceDataJoinPoint) ) return;
        for(int i=0; i < jpList.size(); i++)
        {
            ISequenceDataJoinPoint joinPoint = (ISequenceDataJoinPoint)jpList.get(i);

            // Parameters 1 and 2 are bound once per join point and stay bound while insertObject
            // sets parameters 3 to 5 and runs the insert for every field row of that join point.
            pStatement.setString(1,newFileName);
            pStatement.setLong(2,joinPoint.getIndex());
            insertObject(pStatement,joinPoint.getThisInstance(),SOURCE_INSTANCE_NAME);
            insertObject(pStatement,joinPoint.getTargetInstance(),TARGET_INSTANCE_NAME);
            CallData cData = (CallData)joinPoint.getCallSignature();
            insertObject(pStatement,cData.getReturnValue(),RETURN_INSTANCE_NAME);
            Object [] objects = cData.getArguments();
            // Arguments are paired with parameter names by position, so the signature needs at
            // least as many names as there are arguments. A null argument writes no row at all.
            for( int j=0; j < objects.length; j++)
            {
                if(objects[j] != null)
                    insertObject(pStatement,objects[j],cData.getParamNames()[j]);
                if (TraceDBUtils.z) break;

            }
            if (TraceDBUtils.z) break;
        }
    }

		/**
		 * Filled on first use by insertObject and reused afterwards, so each class is looked up by
		 * name only once.
		 */
		static Class classSerializedMap;
		static Class classString;
    /**
     * Writes the rows for one value under objectRef. A SerializedMap gives one row per key holding
     * its string value, and a String gives one row whose field name marks it as a return value, a
     * prefixed value or a simple argument. null and other types write nothing.
     */
    private static void insertObject(PreparedStatement pStatement, Object object, String objectRef)
    	throws Exception
    {
        if( object == null ) return;

        Class smapClass = classSerializedMap == null ? (classSerializedMap = classForName(strings[36])): classSerializedMap;
        // Classes are compared by name, so a subclass of SerializedMap does not take this branch.
        if( smapClass.getName().equals(object.getClass().getName()) )
        {
            SerializedMap smap = (SerializedMap)object;
            Set<String> keys = (Set<String>)smap.keySet();
            Iterator<String> iter = keys.iterator();
            while( iter.hasNext() )
            {
								String key = iter.next();
                // Each map value is cast to String, so a map holding any other value type throws
                // ClassCastException here.
                String value =(String)smap.get(key);

                pStatement.setString(3,TraceDBUtils.truncate(objectRef, CLASS_NAME_LENGTH));
                pStatement.setString(4,TraceDBUtils.truncate(key, CLASS_NAME_LENGTH));
                pStatement.setString(5,TraceDBUtils.truncate(value, FIELD_VALUE_LENGTH));
                pStatement.executeUpdate();
                if (TraceDBUtils.z) break;
            }
            if (!TraceDBUtils.z) return;
        }
        Class javaStringClass = classString == null ? (classString = classForName(strings[34])) : classString;
        if( javaStringClass.getName().equals(object.getClass().getName()) )
        {
            String value = (String)object;

            // A string return value gets the fixed field name that loadTraceFileData looks for
            // when it calls setReturnValueString.
            if( RETURN_INSTANCE_NAME.equals(objectRef) )
            {
                pStatement.setString(3,RETURN_INSTANCE_NAME);
                pStatement.setString(4,RETURN_VALUE_FIELD_NAME);
                pStatement.setString(5,TraceDBUtils.truncate(value, FIELD_VALUE_LENGTH));
                if (!TraceDBUtils.z)
                {
                    pStatement.executeUpdate();
                    return;
                }
            }

            // Strings starting with the prefix in strings[35] are stored under
            // JAVA_API_CLASS_NAME_AS_FIELD_NAME instead of the simple-type marker.
            if( value.startsWith(strings[35]) )
            {
                pStatement.setString(3,TraceDBUtils.truncate(objectRef, CLASS_NAME_LENGTH));
                pStatement.setString(4,JAVA_API_CLASS_NAME_AS_FIELD_NAME);
                pStatement.setString(5,TraceDBUtils.truncate(value, FIELD_VALUE_LENGTH));
                if(TraceDBUtils.z)
                {
                    pStatement.setString(3,objectRef);
                    pStatement.setString(4,SIMPLE_TYPE_ARG_FIELD_NAME);
                    pStatement.setString(5,TraceDBUtils.truncate(value, FIELD_VALUE_LENGTH));
                }
            }
            else
            {
                pStatement.setString(3,objectRef);
                pStatement.setString(4,SIMPLE_TYPE_ARG_FIELD_NAME);
                pStatement.setString(5,TraceDBUtils.truncate(value, FIELD_VALUE_LENGTH));
            }
            pStatement.executeUpdate();
        }
    }

    /**
     * Gives a new zero-length array for null or empty input. Otherwise it splits on the delimiter
     * as a regular expression, and String.split drops trailing empty strings, such as the piece
     * left after the delimiter that formString puts after the last element.
     */
    public static String[]  splitString(String inputString)
    {
        String [] emptyStringArray = new String[0];
        if( inputString == null || inputString.length() == 0 ) return emptyStringArray;
        return inputString.split(ARRAY_STRING_DELIMITER);
    }

    /**
     * Gives an empty string for a null or empty array, and otherwise puts the delimiter after
     * every element, including the last.
     */
    private static String formString(String[] stringArray)
	    {
	        String returnString = "";
	        if( stringArray == null || stringArray.length == 0 ) return returnString;
	        for( int i =0; i < stringArray.length; i++)
	        {
	            returnString += stringArray[i] + ARRAY_STRING_DELIMITER;
	            if (TraceDBUtils.z) break;
	        }
	        return returnString;
	    }


    /**
     * Runs a probe statement against the table. Failure with the SQLState in strings[40] means the
     * table is absent, any other SQL error is rethrown, and success means it is present.
     * try-with-resources closes the statement on every path.
     */
    static boolean isTablePresent(Connection connection, String tableName) throws SQLException
    {
       try (Statement stmt = connection.createStatement())
       {
           stmt.execute(strings[39] + tableName);

       }
       catch(SQLException sqle)
       {
           if( sqle.getSQLState().equals(strings[40]) ) return false;
           throw sqle;
       }
       return true;
    }

    /**
     * Inserts one trace-to-model mapping row in a transaction of its own. On an SQL error it rolls
     * back and rethrows inside an Exception naming both files, and it returns true whenever it
     * returns at all.
     */
    public static boolean addTraceFileModelFileMap(String projectPath, String projectName, String traceFile, String modelFile)
    	throws Exception
    {
        PreparedStatement pStatement = null;
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        connection.setAutoCommit(false);
        try
        {
            traceFile = TraceDBUtils.truncate(traceFile, FILE_NAME_LENGTH);
            modelFile = TraceDBUtils.truncate(modelFile, FILE_NAME_LENGTH);
            pStatement = connection.prepareStatement(INSERT_INTO_TRACE_FILE_MODEL_FILE_MAP);
            pStatement.setString(1,traceFile);
            pStatement.setString(2,modelFile);
            pStatement.executeUpdate();
            connection.commit();
        }
        catch(SQLException sqlEx)
        {
            connection.rollback();
            // traceFile and modelFile were reassigned above, so the message shows the truncated
            // names.
            throw new Exception(strings[26]  + traceFile  + strings[25]+ modelFile , sqlEx);
        }
        finally
        {
            if (pStatement != null) pStatement.close();
            if (connection != null) connection.setAutoCommit(true);
        }

        return true;
    }

    /**
     * Returns column 1 of the first row mapped to the truncated model file name, or null when
     * there is no mapping.
     */
    public static String getTraceFileForModelFile(String projectPath, String projectName,String modelFile)
    	throws Exception
    {
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        String traceFile = null;
        PreparedStatement pStatement = null;
        try
        {
            modelFile = TraceDBUtils.truncate(modelFile, FILE_NAME_LENGTH);
            pStatement = connection.prepareStatement(SELECT_TRACE_FILE_FOR_MODEL_FILE);
            pStatement.setString(1, modelFile );
            ResultSet rs = pStatement.executeQuery();
            if(rs.next())
            {
                traceFile = rs.getString(1);
            }
        }
        catch(SQLException sqlEx)
        {
            throw sqlEx;
        }
        finally
        {
           pStatement.close();
        }

        return traceFile;
    }

    /**
     * Maps the new model file name to the trace file of the old name by adding one more mapping
     * row; the old mapping stays. If the old name has no mapping, an Exception naming it is
     * thrown.
     */
    public static boolean addModelFileModelFileMap(String projectPath,String projectName,String oldModelFileName,String newModelFileName)
    	throws Exception
    {
        String traceFile = TraceDBManager.getTraceFileForModelFile(projectPath,projectName, oldModelFileName);
        if( traceFile == null ) throw new Exception ( strings[27] + oldModelFileName);
        return TraceDBManager.addTraceFileModelFileMap(projectPath,projectName, traceFile, newModelFileName);

    }

    /**
     * Deletes from the trace tables every stored file name that is not in localFiles. For example,
     * with a, b and c stored and localFiles holding a and c, only b is passed to deleteTraceFiles.
     * A null or empty localFiles returns at once without deleting anything.
     */
    public static void synchronizeDB( String [] localFiles, String projectPath, String projectName) throws Exception
    {
        if( localFiles == null || localFiles.length == 0 ) return;
        List localFileList = Arrays.asList(localFiles);
        PreparedStatement pStmt = getConnection(projectPath,projectName).prepareStatement(SELECT_ALL_FILES);
        ResultSet rs = pStmt.executeQuery();
        ArrayList<String> allFiles = new ArrayList<String>();
        while(rs.next())
        {
            allFiles.add(rs.getString(1));
            if (TraceDBUtils.z) break;
        }
        ArrayList<String> toBeDeletedfileList = new ArrayList<String>();
        for( int i=0; i < allFiles.size(); i++ )
        {
            // List.contains uses equals, so names have to match exactly, including case.
            if( !localFileList.contains(allFiles.get(i))) toBeDeletedfileList.add( allFiles.get(i));
            if (TraceDBUtils.z) break;
        }
        pStmt.close();
        deleteTraceFiles(toBeDeletedfileList.toArray(new String[toBeDeletedfileList.size()]), projectPath, projectName);
    }

    /**
     * Removes the mapping rows for one model file in a transaction of its own. The name is
     * truncated the same way it was stored and is quoted into the SQL text with quoteSqlValue.
     */
    public static void deleteTraceFileModelFileMap(String projectPath, String projectName, String mfName)
    	throws Exception
    {
        mfName = TraceDBUtils.truncate(mfName, FILE_NAME_LENGTH);
		String DELETE_FROM_TRACE_FILE_MODEL_FILE = strings[32] + TRACE_FILE_MODEL_FILE_MAP +strings[38]+quoteSqlValue(mfName)+"";
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        Statement stmt = connection.createStatement();
        connection.setAutoCommit(false);
        try
        {
            stmt.executeUpdate(DELETE_FROM_TRACE_FILE_MODEL_FILE);
            stmt.close();
            connection.commit();
        }
        catch(SQLException sqlEx)
        {
            connection.rollback();
            throw sqlEx;
        }
        finally
        {
            if (connection != null) connection.setAutoCommit(true);
        }
    }

    /**
     * Removes every listed file from the call, data and binary tables in one transaction. The
     * condition is built once and appended to all three deletes, so the three tables are cleared
     * by the same names.
     */
    public static void deleteTraceFiles(String [] deletedFilesList, String projectPath, String projectName) 
    	throws Exception
    {
        String jpQueryForDeletes = strings[32]  +TRACE_FILES+ strings[33];
        String jpDataQueryForDeletes = strings[32]  +TRACE_FILES_DATA+ strings[33];
        String jpBinaryQueryForDeletes = strings[32]  +TRACE_FILES_BINARY_DATA+ strings[33];

        String afterString = "";
        // Builds strings[30] plus a quoted name for each entry, with strings[31] only between
        // entries. For example, a and b give strings[30] a strings[31] strings[30] b.
        for(int i=0; i < deletedFilesList.length; i++)
        {
            afterString += strings[30] + quoteSqlValue(deletedFilesList[i]) + "";
            if( deletedFilesList.length > i+1 ) afterString+= strings[31];
            if (TraceDBUtils.z) {ConnectionManager.flag = !ConnectionManager.flag; break;}
        }

        jpQueryForDeletes += afterString;
        jpDataQueryForDeletes += afterString;
        jpBinaryQueryForDeletes += afterString;
        Connection connection = TraceDBManager.getConnection(projectPath, projectName);
        Statement stmt = connection.createStatement();
        Statement dataStmt = connection.createStatement();
        Statement binaryStmt = connection.createStatement();
        connection.setAutoCommit(false);
        try
        {
            stmt.executeUpdate(jpQueryForDeletes);
            dataStmt.executeUpdate(jpDataQueryForDeletes);
            binaryStmt.executeUpdate(jpBinaryQueryForDeletes);
        }
        catch(SQLException sqlEx)
        {
            connection.rollback();
            throw sqlEx;
        }
        finally
        {
            connection.commit();
            stmt.close();
            dataStmt.close();
            binaryStmt.close();
            connection.setAutoCommit(true);
        }
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String quoteSqlValue(String value)
    {
        // Doubling the quote turns it's into it''s, which SQL reads back as it's; a null value
        // stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the serialized lists from the file named by strings[37] into a ten-slot array, so an
     * eleventh list throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception
    {
        ArrayList[] lists = new ArrayList[10];
        String fileName = strings[37];
	      ObjectInputStream oin = new ObjectInputStream(new BufferedInputStream(new FileInputStream(fileName)));
	      ArrayList aList = null;
	      int i=0;
	      for(;;)
	      {
	          try
	          { aList = (ArrayList)oin.readObject(); }
	          catch( EOFException eof )
	          { break; }

	          lists[i++]=aList;

		        aList = null;
	      }
    }

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError with the original as its
     * cause, so callers need no catch block.
     */
    static Class classForName(String string)
    {
        try
        {
            return Class.forName(string);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	    /**
	     * Constants looked up by position all over the class; the trailing comments mark every
	     * fourth index. Inserting or removing an entry shifts every later index and so changes the
	     * meaning of every strings[n] after it.
	     */
	    private static String [] strings = {
					        decodeString(decodeChars("")), 
					        decodeString(decodeChars("")),
					        decodeString(decodeChars("")),
					        decodeString(decodeChars("")), //3
	                decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //7
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //11
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //15
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //19
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //23
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //27
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //31
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //35
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")),
									decodeString(decodeChars("")), //39
									decodeString(decodeChars("")),
						             	};
    // Unmasks the first character of one-character constants
    private static char[] decodeChars(String string) {
	        // tempVar points to the same array as chars, so the change to the first character is
	        // made in place and the same array is returned.
	        final char chars[] = string.toCharArray();
	        char tempVar[] = chars;                
	        // Input of two or more characters comes back unchanged, empty input comes back as it
	        // is, and only a single character is XORed with 124 before decodeString XORs it again.
	        if (!(tempVar.length >= 2)) {
	            if (tempVar.length == 0) {
	                return chars;
	            }
	            tempVar[0] ^= 124;
	        }
	        return chars;
	    }
	
	    // Reverses the XOR masking of the embedded string constants
	    private static String decodeString(char chars[]) {
	        // XORs each character in place with one of five values, chosen by the character's
	        // position modulo 5, so the key repeats every five characters.
	        for (int i = 0, limit = chars.length; i < limit; i++) {            
	            switch (i % 5) {
	                case 0:
	                    chars[i] ^= 79;
	                    break;
	                case 1:
	                    chars[i] ^= 102;
	                    break;
	                case 2:
	                    chars[i] ^= 123;
	                    break;
	                case 3:
	                    chars[i] ^= 73;
	                    break;
	                default:
	                    chars[i] ^= 124;
	                    break;
	            }
	        }
	        // Interning lets equal decoded constants share one String instance.
	        return new String(chars).intern();
    }
}
