package org.quarinex;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.quarinex.debug.Log;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.gndi.context.GxManagerAlreadyInitializedException;
import org.quarinex.gndi.context.GxNamingException;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.types.NodeTypeType;

/**
 * Static API for managing GxContexts.
 */
public class ContextManager {
	/**
	 * The <b>GxContext</b> that provides access to the root namespace.
	 */
	static GxContext rootContext = null;

	/**
	 * Returns the root context gained via the Java Naming and Directory Interface API.
	 */
	public static GxContext getContext() { return rootContext; }

	/**
	 * Sets the root context used for Java Naming and Directory Interface API.
	 */
	public static synchronized void setContext(GxContext ctx) { rootContext =ctx; }
	
	static boolean LOADALL = true;
	
	public static void setUpload(boolean load) {
		LOADALL = load;
	}
	
	/** 
	 * Initializes the context manager using the given JNDI context. 
	 * The context manager initialization routine optionally tries to load all the objects
	 * into the memory, based on the <code>gxos.contextmanager.loadall</code> entry in
	 * the configuration properties.
	 * @param env is the JNDI environment properties. It is the same as if 
	 * given to <code>javax.naming.InitialContext()</code>. If <code>null</code>, the
	 * configuration file <code>gxos.conf</code> is read.
	 * @see javax.naming.InitialContext() for a list of properties which may be passed in 
	 * the environment.
	 * @exception javax.naming.NamingException is thrown when the context manager
	 * cannot initialized. If this exception is thrown, then the GxContextManager 
	 * may still be uninitialized in a way that the methods
	 * will fail if called.
	 */
	public static synchronized GxContext initialize(Hashtable env) throws NamingException {
		
		Log.msg("Context manager initializing...");
		
		// Defaults configuration if necessary
		if (env==null) {
			try {
				env = org.quarinex.Defaults.getConfiguration("gxos.conf");
			} catch (org.quarinex.GxException g) {
				Log.error("An error occured while initializing: " + g.getMessage());
				throw new GxNamingException(g.getMessage());
			}
		}
		
		// Not good if initialized
		if (isInitialized()) {
			String msg = "Context manager already initialized.";
			Log.error(msg);
			throw new GxManagerAlreadyInitializedException(msg);
		}

		Context ctx = new InitialContext(env);
		setContext((GxContext)ctx.lookup("//"));
		
		String loadall = (String)env.get("gxos.contextmanager.loadall");
		if (loadall != null && loadall.equals("false")) {
			LOADALL = false;
		}
		
		if (LOADALL) {
			Log.msg("Uploading objects to the memory...");
			getContext().lookupAll();
		}

		return getContext();
	}
	
	/**
	 * Constructs a RootContext. If the root object already exists, then
	 * the RootContext is returned; otherwise, the root object is created
	 * and added to the persistent storage.
	 * @param rootName Name of the root object. It must be a correctly formatted GXOS name.
	 * @return The <code>RootContext</code> bound to <code>rootName</code>.
	 */
	public static RootContext constructRootContext(String rootName) throws NamingException {
			Object ctx = null;
			try {
				ctx = getContext().lookup(rootName);
				if (ctx instanceof RootContext) {
					Log.msg("Root context "+rootName+" found.");
					return (RootContext)ctx;
				}
				else
					throw new NameAlreadyBoundException(rootName+" is already bound to another object.");
			} catch (NameNotFoundException e) {
				ctx = (GxContext)getContext()
					.createSubcontext(rootName, 
									  org.quarinex.Collections.constructRootObject(rootName));
				Log.msg("Root context "+rootName+" created.");
				return( (RootContext)getContext().lookup(rootName));
			} catch (NameAlreadyBoundException e) { throw e;}
	}
	
	/**
	 * Retrieves a handle to an existing root namespace context.
	 * @param rootName The name of the root as a {@link String}.
	 */
	public static RootContext getRootContext(String rootName) throws NamingException {
		
		if (rootName == null || rootName.equals("")) {
			String msg = "Invalid name given for the root object.";
			Log.error(msg);
			throw new InvalidNameException(msg);
		}
		
		GxContext ctx = null;
		Name all = new CompositeName(rootName);
		Name root = new CompositeName();
		if (rootName.startsWith(org.quarinex.Defaults.GXOS_ROOT_PREFIX)) {
			all.remove(0);
			all.remove(0);
		}
		Object object = null;

		for (int i=0; i<all.size(); i++) {
			root.add(all.get(i));
			if (all.get(i).equals("")) {
				continue;
			}
			try {
				object = getContext().lookup(root);
				if (object instanceof RootContext) {
					return (RootContext)object;
				}
				else if (object instanceof GxContext) {
					ctx = (GxContext)object;
					TreeObject r = (TreeObject)ctx.lookup("self");
					if (r.getNodeType() == NodeTypeType.ROOTCONTEXT) {
						// a root context encountered on the way. Force a RootContext
						RootContext rc = new RootContext(root.toString(), getContext());
						getContext().rebind(root.toString(), rc);
						return rc;
					}
				}
			} catch (NameNotFoundException e) {
			}
		}
		throw new NameNotFoundException("No root context found in GXOS names "+rootName);
	}

	/**
	 * Checks if the context manager is initialized.
	 */
	public static boolean isInitialized() {
		return (getContext()!=null);
	}

}
