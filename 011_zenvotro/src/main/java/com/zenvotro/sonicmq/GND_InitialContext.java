/*
 * Root collection with name "" and unique ID "/", backed by the context manager's root tree
 * instead of a fresh table, so bindings made here land in that tree.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.naming.ContextManager;

/**
 * Provides access to the initial root context.
 * 
 */
public class GND_InitialContext extends GND_CollectionImpl {
	/**
	 * Constructor for the GND_InitialContext
	 * Obtains a reference to the naming directory and reference to the root tree
	 * for the naming directory to build off of.
	 * 
	 * @see ContextManager
	 */
	public GND_InitialContext() {
		super("", "/", ContextManager.getContextManager().getRootTree(), ContextManager.getContextManager());
	}
}
