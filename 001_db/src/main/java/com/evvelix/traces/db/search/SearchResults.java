package com.evvelix.traces.db.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SearchResults contains the results 
 * of a search. The internal Map tree is
 * constructed as follows:
 * 
 * 	+ Projects Map [Project key, value refers to the TraceFileClassesMap]
 *  	- TraceFileClassesMap [TraceFileName, and the corresponding ClassesMap]
 *      	- ClassesMap [ClassName that matches, MethodsList]
 *              	- MethodsList [Information about the matching methods] 
 */
public class SearchResults implements Serializable{
		
	private static final long serialVersionUID = 1L;

	private HashMap searchResultsProjectsMap = new HashMap();
	
	public static boolean enabled;
	
	public HashMap getProjectsMap(){
		// This returns the live map, so changes made by callers alter these results.
		return searchResultsProjectsMap;			
	}
	
	/**
	 * Register a trace file
	 * @param projectName
	 * @param traceFileName
	 */
	public void addTraceFile(String projectName, String traceFileName){
		HashMap traceFilesMap = getTraceFileClassesMap(projectName);
		// This replaces any classes map already stored for this trace file, dropping the classes
		// registered under it.
		traceFilesMap.put(traceFileName, new HashMap());
	}
	
	/**
	 * Register a class that matches a search criteria
	 * @param projectName
	 * @param traceFileName
	 * @param className
	 * @returns the classesMap where the class was
	 * added to
	 */
    public HashMap addClass(String projectName, String traceFileName, String className){
    	//Retrieve the TraceFileClassesMap
		HashMap traceFileClassesMap = getTraceFileClassesMap(projectName);
		
		//Retrieve the current ClassesMap
		HashMap classesMap = (HashMap)traceFileClassesMap.get(traceFileName);
		if(classesMap == null){
			classesMap = new HashMap();
			traceFileClassesMap.put(traceFileName, classesMap);
		}
		
		//Add the class name as key
		if(!classesMap.keySet().contains(className)){
			// A null value marks a matched class with no methods yet. addMethod replaces it with a
			// list.
			classesMap.put(className, null);
		}	
		
		return classesMap;
    }
	
    /**
     * 
     * Register the method 	  
     * @param projectName
     * @param traceFileName
     * @param className
     * @param methodName
     * @param parameterTypes
     * @param exceptionTypes
     * @param entryTimestamp
     * @param modifiers
     */
	public void addMethod(String projectName, String traceFileName, String className, String methodName, String[] parameterTypes, String[] exceptionTypes, long entryTimestamp, int modifiers){
    	//Add the class info, if not already registered 
    	HashMap classesMap = this.addClass(projectName, traceFileName, className);
    	
    	//Add the method that matches the search criteria
    	ArrayList perMethod = (ArrayList)classesMap.get(className);
		if(perMethod == null){
			perMethod = new ArrayList();
			classesMap.put(className, perMethod);
		}
		
		// Each method adds five entries in this fixed order: name, parameter types, exception
		// types, entry timestamp, modifiers. Two matching methods give a list of ten, so readers
		// must step by five.
		perMethod.add(methodName);
		perMethod.add(parameterTypes);
		perMethod.add(exceptionTypes);
		perMethod.add(new Long(entryTimestamp));
		perMethod.add(new Integer(modifiers));
    }
	
	/**
	 * Copy the first project entry of the given
	 * search results into this object
	 */
	public void append(SearchResults searchResults){
		if(searchResults.searchResultsProjectsMap.keySet().isEmpty()){
			return;
		}
		
		//get the project
		String projectName = (String)searchResults.searchResultsProjectsMap.keySet().iterator().next();
		// HashMap order decides which project is taken when several exist. The map is stored by
		// reference, so it is shared with the source, and it overwrites any entry for the same
		// project.
		this.searchResultsProjectsMap.put(projectName, searchResults.searchResultsProjectsMap.get(projectName));
	}
	
	
	/**
	 * A project not seen before gets an empty map stored for it, so callers never receive null.
	 */
	private HashMap getTraceFileClassesMap(String projectName){
		HashMap traceFileClassesMap = (HashMap)searchResultsProjectsMap.get(projectName);
		if(traceFileClassesMap==null){
			traceFileClassesMap = new HashMap();
			searchResultsProjectsMap.put(projectName, traceFileClassesMap);
		}
		
		return traceFileClassesMap;
	}	
}
