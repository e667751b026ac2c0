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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static trace switches shared by all instances; the instance getters and setters only reach the
 * static fields.
 *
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
public class So {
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
    private static boolean formatIsLongClassName = false;
    private static boolean formatIsModuleName = true;
    
    public So() {
	super();
	System.out.println ("\n\n UTIL> Constructing trace modules"+ modules);
	// Every new instance replaces the shared module table, which drops any entries added since
	// the last reset.
	initSettings();
    }
    
	
    /** Builds the key under which a class is looked up in the modules
     	table, according to the active format flag:
     	FormatIsLongClassName: the full class name
     	FormatIsClassName: the simple class name
     	FormatIsModuleName: the first package segment after com.zenvotro.vcm.
     */
    public static String extractPackageName(String className)  {
    	// The long name wins over the other flags; the module format needs a class under
    	// com.zenvotro.vcm. with one more dot, otherwise substring throws.
    	if (formatIsLongClassName)
    		return className;
    	if (formatIsClassName) {
            int i =className.lastIndexOf(".");
            return className.substring(i+1); 
    	} else if (  formatIsModuleName) {
    		String moduleName = className.substring("com.zenvotro.vcm.".length());
    		return moduleName.substring(0,moduleName.indexOf(".")); 
    	}
    	else 
    		return "XXX";
    	
    }
    
    public Hashtable getModules() {
    System.out.println("getModules"+modules);
    if (modules == null)
        initSettings();    
    return modules;
    }
    
    /**
     * This catch runs when modules is still null or the name is not yet in the table; it then
     * initializes the table if needed and registers the name.
     */
    public static String getName(String cName) {
    try {
	String v = (String)modules.get(cName);
	if (v == null)
	    throw new NullPointerException(cName);
	return v;
    } 
    catch (Exception e) {
	System.out.print("Adding "+cName+ " to So.modules...");
	if (modules == null)
	    initSettings();
	modules.put(cName, "true");
	System.out.println("ok");
	return "true";
    }
    }

    /**
     * Creates a fresh table and enables the wrapper, client, util and gxos modules.
     */
    public static void initSettings() {
        System.out.println ("\n\n UTIL> Initializing trace modules"+ modules);
        modules = new Hashtable();
            modules.put("wrapper", "true");
            modules.put ("client", "true");
            modules.put ("util", "true");
            modules.put ("gxos", "true");        

    }  
    public String intend(int depth) {
	String s = "\t\t";
	for (int i=0;i<depth;i++) s+="-----";
	return s;
    }
    
    public boolean isClient()  {
	return client;
    }

    public boolean isFormatIsClassName() {
        return formatIsClassName;
    }

    public boolean isFormatIsLongClassName() {
        return formatIsLongClassName;
    }

    public boolean isFormatIsModuleName() {
        return formatIsModuleName;
    }

    public boolean isJsp()  {
	return jsp;
    }
    
    public boolean isTrace()  {
	return trace;
    }    

    public boolean isUtil()  {
	return util;
    }
    
    public boolean isWrapper()  {
	return wrapper;
    }    
    
    public Enumeration listModules() {
	return modules.elements();
    }
    
    public static void main(String[] args) {
	System.out.println("sd");
    }
    
    public static void p(Object o, String s)  {
    	 try {
    	      String fullCName = o.getClass().getName();
    	      String cName = extractPackageName(fullCName);
	      // getName registers an unknown name as "true", so it is traced.
	      if  (getName(cName).equals("true") || getName(fullCName).equals("true"))  {       
        	p( "["+cName +"] > "+		fullCName+  s);
	
	      }
	 } 
	 catch (Exception e) {
	     System.out.println("ERROR in p(a,b)");
	     e.printStackTrace();	     
	 }

	}
  
    public static void p(String p) {
	if (trace) 
	out.println(p);
    }

    public void setClient(boolean propValue)  {
	client = propValue;
    }

    public void setFormatIsClassName(boolean formatIsClassName) {
        So.formatIsClassName = formatIsClassName;
    }

    public void setFormatIsLongClassName(boolean formatIsLongClassName) {
        So.formatIsLongClassName = formatIsLongClassName;
    }

    public void setFormatIsModuleName(boolean formatIsModuleName) {
        So.formatIsModuleName = formatIsModuleName;
    }

    public void setJsp(boolean propValue)  {
	jsp = propValue;
    }
   
    
    public void setModules(Hashtable modules) {
    	System.out.println(So.modules);
        So.modules = modules;
        System.out.println(So.modules);    
    }

    public void setTrace(boolean propValue)  {
	trace = propValue;
    }

    public void setUtil(boolean propValue)  {
	util = propValue;
    }
    public void setWrapper(boolean propValue)  {
	wrapper = propValue;
    }
    
    /**
     * Requires the module table to exist, since its contents are printed directly.
     */
    public String toString() {
	return "So trace"+ trace+" "+modules.toString();
    }
    
    /**
     * Call and return share the static depth counter I, so each traceCall needs a matching
     * traceReturn to keep indentation right.
     */
    public void traceCall(String m) {
	if (trace)
	System.out.println(intend(++I)+">>"+m+"  METHOD CALL # "+callN++);
    }

    public void traceReturn(String m) {
	if (trace)
	System.out.println(intend(I--)+"<<OK "+m);
	
    }  
}
