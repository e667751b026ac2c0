/*
 * Creates each child context of a collection as another GND_CollectionImpl with its own empty
 * table, sharing the given context manager.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.naming.ContextImpl;
import com.zenvotro.naming.ContextInstanceFactory;
import com.zenvotro.naming.ContextManager;

import java.util.Hashtable;

/**
 * Factory for creating collection objects for a naming directory based on
 * the same type as the parent
 */
class GND_CollectionCreator implements ContextInstanceFactory {

	private ContextManager m_contextManager;

	public GND_CollectionCreator(ContextManager contextManager) {
		m_contextManager = contextManager;
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.naming.ContextInstanceFactory#newContextInstance(java.lang.String, java.lang.String)
	 */
	public ContextImpl newContextInstance(String name, String uniqueId) {
		// Names always end in a slash: "docs" becomes "docs/" and "docs/" stays unchanged; a null
		// name throws NullPointerException.
		if (!name.endsWith("/")) {
			name += "/";
		}
		return new GND_CollectionImpl(name, uniqueId, new Hashtable(), m_contextManager);
		
	}
	
}
