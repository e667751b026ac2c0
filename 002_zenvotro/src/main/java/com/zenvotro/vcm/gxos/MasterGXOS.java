/*
 * Sets up the GXOS ContextManager once per JVM and caches, in static fields shared by every
 * caller, the root context plus its meetings and users subcontexts. Each getter first runs
 * initializeContextManager while the volatile ready flag is false, then looks up its own context
 * lazily and keeps it. Initialization reads its config from system properties, initializes the
 * manager, and builds or reuses the "xvcm" root through constructMainContent. Failures are printed
 * and leave fields null, so a later call tries again.
 */
package com.zenvotro.vcm.gxos;

import com.zenvotro.vcm.util.So;

import java.util.Properties;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

import org.quarinex.ContextManager;
import org.quarinex.Defaults;
import org.quarinex.RootContext;
import org.quarinex.debug.Log;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.gndi.context.GxManagerAlreadyInitializedException;

/**
 * "Singleton" to initialize GXOS ContextManager
 * only once on appserver
*/

public class MasterGXOS {

	/* GXOS meeting and user context */
	protected static RootContext VCMctx = null;
	protected static GxContext contextUsers = null;
	protected static GxContext contextMeetings = null;
	protected static GxContext topctx = null;
    
	/* GXOS context manager ready */
    protected static volatile boolean contextManagerReady = false;
    
    /**
    * build the main content (root context with its subcontexts and namespaces)
    */
    public static RootContext constructMainContent() {
        // Any failure other than an existing name is printed and yields null, which
        // initializeContextManager then stores as VCMctx.
        try {
        	So.p("constructMainContent topctx"+topctx);
            RootContext rc=null;
            try {
                   // Reuses the "xvcm" root if the store already holds one; any lookup error is
                   // taken as absence and the root is built instead.
                   rc = ContextManager.getRootContext("xvcm");
            } catch (java.lang.Exception e) {
            	rc=ContextManager.constructRootContext("xvcm");
            }

            try {
            	// Parents are created before children because "meetings/people" can only be
            	// created once "meetings" exists.
            	GxContext mtgctx = (GxContext) ((GxContext)rc).createSubcontext("meetings");
            					((GxContext)rc).createSubcontext( "meetings/people");
            					((GxContext)rc).createSubcontext( "meetings/people/expected");
            	// Namespaces are only added when "meetings" was newly created; on a store where it
            	// already exists, NameAlreadyBoundException skips straight to returning rc.
            	mtgctx.addNamespace("PEOPLE","people");
            	mtgctx.rebind();
                ((GxContext)rc).addNamespace("USERS", "Users");
                ((GxContext)rc).addNamespace("MEETINGS", "meetings");
            	((GxContext)rc).rebind();
            } catch (NameAlreadyBoundException nabe ) {}
            return rc;
           } catch (Exception e) {
              e.printStackTrace();
              return null;
           } 	
    } 
    
    public static GxContext getMeetingContext() {
    	if (!contextManagerReady) initializeContextManager() ;
    	if (contextMeetings == null) {
    		try {
	            // A failed lookup leaves the field null, so the next call looks it up again.
	            contextMeetings = (GxContext) ( (GxContext)VCMctx).lookup("meetings");
    		} catch (Exception e) {
               e.printStackTrace();
			}
    	}
    	return contextMeetings;
    }
      
	/*
	* Singleton to ensure atleast one Rootcontext exists for VCM namespace
	*/
    public static RootContext getRootContext(String ctxSpace) {
    	if (!contextManagerReady) initializeContextManager();
    	// If initialization already set VCMctx from constructMainContent, ctxSpace is not
    	// consulted and the "xvcm" root is returned.
    	if (VCMctx == null)
    	{
    		try {
	            VCMctx = ContextManager.getRootContext(ctxSpace);

    		} catch (Exception e) {
               e.printStackTrace();
			}
    	}
    	return VCMctx;
    }
    
    public static GxContext getUserContext() {
    	if (!contextManagerReady) initializeContextManager() ;
    	if (contextUsers == null) {
    		try {
	            // Needs VCMctx set; if it is null the resulting exception is printed and null is
	            // returned.
	            contextUsers = VCMctx.getUsers();
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    	}
    	return contextUsers;
    }

    
    
        /**
    * If gxos context manager is not already initialized, this helps in doing this.
    */
    public static synchronized void initializeContextManager() {
        // The method does not check the ready flag itself, so every call runs the whole setup
        // again.
        So.p("MasterGXOS"+" Initializing environment..."+ContextManager.isInitialized());
        try{
        	String configFile     = System.getProperty("zenvotro.vcm.gxos.config.file");
        	So.p(" \tFile (zenvotro.vcm.gxos.config.file): "+configFile);
        	Properties env = Defaults.getConfiguration(configFile);
			// Statically set the value of providerURL
			env.put("gxos.subjndi.providerurl",System.getProperty("zenvotro.vcm.db.gxos.file.root"));
			So.p(" \tGXOS Environment (env): "+env);
			try {
				Log.debug(true);
				// On a repeat call the manager is already initialized; that exception is printed
				// and passed over so the contexts are still rebuilt.
				ContextManager.initialize(env);
			} catch (GxManagerAlreadyInitializedException e) {
				((NamingException) e).printStackTrace();
			} 
			topctx = ContextManager.getContext();   
            VCMctx = constructMainContent();
            // Set the flag denoting context manager is ready....
			contextManagerReady = true;
        } catch(Exception e) {
            // The ready flag stays false here, so the next getter call retries the whole setup.
            e.printStackTrace();
        }
		So.p("MasterGXOS"+" Initializing environment...done");
    }
   
    public boolean isContextManagerReady() {
    	return contextManagerReady;
    }
    
    /**
     * Setting false makes the next getter call run initializeContextManager again.
     */
    public void setContextManagerReady(boolean propValue) {
    	contextManagerReady = propValue;
    }

    public MasterGXOS() {}
    
    public String toString() {
    	return "MasterGXOS";
    } 
}
