/*
 * Prints trace output through switches and a module table that are all static, so every caller
 * shares them. p(String) prints when tracing is on. p(Object, String) works out a label from the
 * caller's class name, using whichever format flag is set, and prints only if the label or the
 * full class name maps to "true" in the module table. traceCall and traceReturn keep a shared call
 * depth and call counter to indent nested output. The instance setters write to the static fields,
 * so changing a setting through any instance changes it everywhere.
 */
package com.zenvotro.vcm.util;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Tracer class
 *
 * Application-wide class for customizing trace output to stdout.
 *
 * Example: 
 *                   So.p(this, " s is: " + s)
 *    prints:
 *                   [wrapper] > com.zenvotro.vcm.wrapper.SomeClass s is: true
 *
 * Usage:
 *    Start the class with:  
 *    import com.zenvotro.vcm.util.So;
 *    Use So.p() instead of System.out.println()
 */
public class So{
	
	/**
	 * Stays null until initSettings runs, either from the constructor or lazily from getName; the
	 * values are the strings "true".
	 */
	protected static Hashtable modules = null;
	protected static boolean jsp = true;
	protected static boolean util = true;
	protected static boolean client = true;
	protected static boolean wrapper = true;
	protected static boolean gxos = true;
	
	/**
	 * Master switch checked by p(String), traceCall and traceReturn; p(Object, String) is also
	 * gated by it, because it prints through p(String).
	 */
	protected static boolean trace = true;
	protected static int callN = 100;
	protected static int I = 0;
	/**
	 * Output goes to standard output unless this field is replaced.
	 */
	protected static PrintStream out = System.out;
	
	protected static boolean formatIsClassName = false;

	public So(){
		// Every new instance replaces the shared module table, which drops any entries added since
		// the last reset.
		initSettings();
	} //So
	
	/**
	 * Creates a fresh table and enables the wrapper, client, util and gxos modules.
	 */
	public static void initSettings(){
		modules = new Hashtable();
		modules.put("wrapper","true");
		modules.put("client","true");
		modules.put("util","true");
		modules.put("gxos","true");
	}//initSettings
	
    public boolean isJsp() {
        return jsp;
    } //isJsp
    
    public void setJsp(boolean propValue) {
        boolean temp = jsp; 
        this.jsp = propValue;
    } //setJsp

    public boolean isUtil() {
        return util;
    } //isUtil
    
    public void setUtil(boolean propValue) {
        boolean temp = util; 
        this.util = propValue;
    } //setUtil
    
    public boolean isClient() {
        return client;
    } //isClient
    
    public void setClient(boolean propValue) {
        boolean temp = client; 
        this.client = propValue;
    } //setClient
    
    public boolean isWrapper() {
        return wrapper;
    }// isWrapper 
    
    public void setWrapper(boolean propValue) {
        boolean temp = wrapper; 
        this.wrapper = propValue;
    } //setWrapper
    
    public boolean isTrace() {
        return trace;
    } //isTrace
    
    public void setTrace(boolean propValue) {
        boolean temp = trace; 
        this.trace = propValue;
    } //setTrace

    /**
     * Requires the module table to exist, since its contents are printed directly.
     */
    public String toString(){
    	return "So trace" + trace + " " + modules.toString();
    } //toString
    
	//So.p(String)
	public static void p(String message){
		if (trace) out.println(message);
	} //p

	//Second level So.p(Object, String) -- method.
	//Checks Hashtable to determine if we really want to see this level of trace.
	public static void p(Object caller,String message){
		// With the default module format, com.zenvotro.vcm.wrapper.SomeClass gives the label
		// "wrapper". That maps to "true", so the output is "[wrapper] >
		// com.zenvotro.vcm.wrapper.SomeClass" followed by the message, with no space added. Three
		// cases reach the catch below and print "ERROR in p(a,b)" instead of the trace line: a
		// label absent from the table, which makes getName return null; a null caller; or a class
		// name outside the expected package pattern.
		try{
			String cName = caller.getClass().getName(); 
			String pName = extractPackageName(cName);
			if (getName(pName).equals("true")||getName(cName).equals("true")){p("[" + pName +"] > " + cName + message);};
		} catch(Exception e){
			System.out.println("ERROR in p(a,b)"); 
			e.printStackTrace();
		}
	}//p
    
	//assert: cpName is an absolute class or package name
	public static String getName(String cpName){
		// Hashtable.get throws a NullPointerException when the table is still null, and the catch
		// then builds the table and registers cpName as "true". So the first lookup made before
		// any initialisation creates the table and enables that name. A key that is missing from
		// an existing table returns null instead.
		try{
			return (String) modules.get(cpName);
		} catch (Exception e) {
			System.out.print("Adding " + cpName + " to So.modules...");
			if (modules==null){
				initSettings();
			} //if
			modules.put(cpName,"true");
			System.out.println("ok");
			return "true";
		} //catch
	} //getName
	
	
	/**
	 * The format flags are tested in a fixed order: long class name, then short class name, then
	 * module name, with "XXX" when none is set. For com.zenvotro.vcm.wrapper.SomeClass these give
	 * the whole name, "SomeClass", and "wrapper", found by taking the text after "com.zenvotro.vcm."
	 * up to its next dot.
	 */
	public static String extractPackageName(String className){
		//Expects names like "com.zenvotro.vcm.<module>.<Class>" in module format.
		
		if (formatIsLongClassName) return className;
		if (formatIsClassName){
			return className.substring(1+className.lastIndexOf("."));
		} else if (formatIsModuleName){
			String module = className.substring("com.zenvotro.vcm.".length());
			return  module.substring(0,module.indexOf("."));
		}else{
			return "XXX";
		} //else
	} //extractPackageName
	
	public void traceCall(String m){
		// Depth is raised before indenting and the counter after printing, so the first call
		// prints at depth 1 with number 100.
		if (trace) System.out.println(intend(++I) + ">>" + m + "  METHOD CALL # " + (callN++));
	} //traceCall
	
	public void traceReturn(String m){
		// Indents at the current depth and then lowers it, so a return lines up with its matching
		// call.
		if (trace) System.out.println(intend(I--) + "<<OK " + m);
	} //traceReturn
	
	public void setModules(Hashtable modules){
		// Replaces the shared table for all callers; the next initSettings call discards it again.
		this.modules=modules;
	}//setModules
	
	public Hashtable getModules() {
		return this.modules;
	} //getModules
	
	/**
	 * Two tabs plus five dashes per level, so depth 2 gives two tabs and ten dashes. The parameter
	 * hides the static field of the same name.
	 */
	public String intend(int I){
		//indentation for the given depth of execution
		String s = "\t\t";
		for (int i=0; i<(I); i++){
			s=s+"-----";
		}
		return s;
	} //intend
	

	public static void main(String[] args) {
		System.out.println("sd");
	}
	 public void setFormatIsClassName(boolean formatIsClassName) {
	        this.formatIsClassName = formatIsClassName;
	    } //setFormatIsClassName
	 
	    public boolean isFormatIsClassName() {
	        return formatIsClassName;
	    } //isFormatIsClassName

	    /**
	     * Checked first in extractPackageName, so when it is true it overrides both other format
	     * flags.
	     */
	    private static boolean formatIsLongClassName = false;

	    public void setFormatIsLongClassName(boolean formatIsLongClassName) {
	        this.formatIsLongClassName = formatIsLongClassName;
	    } //setFormatIsLongClassName

	     
	    public boolean isFormatIsLongClassName() {
	        return this.formatIsLongClassName;
	    } //isFormatIsLongClassName

	    /**
	     * Module-name labels are the default format, so labels come from the part of the class
	     * name after "com.zenvotro.vcm.".
	     */
	    private static boolean formatIsModuleName = true;

	    public void setFormatIsModuleName(boolean formatIsModuleName) {
	        this.formatIsModuleName = formatIsModuleName;
	    } //setFormatIsModuleName

	    public boolean isFormatIsModuleName() {
	        return formatIsModuleName;
	    } //isFormatIsModuleName
}
