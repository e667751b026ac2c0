/*
 * A naming context that accepts only streams and other collections as bound objects. Subcontexts
 * are built through a GND_CollectionCreator that holds this context's manager, so every child is
 * again a GND_CollectionImpl. That is what makes the cast in createChildCollection hold. Lookups
 * pass straight to the base context, and listener registration is accepted but ignored.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GND_Collection;
import com.zenvotro.gxo.GND_CollectionListener;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_IllegalObjectException;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextImpl;
import com.zenvotro.naming.ContextInstanceFactory;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;

import java.util.Hashtable;

/**
 * Implementation of a collection object. These are
 * static resources that specify the nature of object
 * one wishes to recieve, and are mainly used for
 * structuring a large number of resources for utility.
 */
public class GND_CollectionImpl extends ContextImpl implements GND_Collection {
	/**
	 * Created once per collection and passed to the base createSubcontext, so that children share
	 * this collection's context manager.
	 */
	private ContextInstanceFactory m_collectionCreator;
	
	/**
	 * Constructor for a collection object based on a ContextImpl
	 * 
	 * @see ContextImpl
	 */
	protected GND_CollectionImpl(String name, String uniqueId, Hashtable hashtable, ContextManager contextManager) {
		super(name, uniqueId, hashtable, contextManager);
		m_collectionCreator = new GND_CollectionCreator(contextManager);
	}
	
	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GND_Collection#createChildCollection(java.lang.String)
	 */
	public GND_Collection createChildCollection(String name) throws NamingException, GXO_AccessDeniedException {
		// The cast holds because createSubcontext below builds children through
		// m_collectionCreator.
		return (GND_Collection)createSubcontext(name);
	}
	
	/**
	 * Takes the input ContextImpl name and creates a new subcontext that is
	 * a collection of the same type as this one
	 */
	public Context createSubcontext(String name) throws NamingException {
		return createSubcontext(name, m_collectionCreator);
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GND_Collection#lookupXO(java.lang.String)
	 */
	public Object lookupXO(String name) throws NamingException, GXO_AccessDeniedException {
		// Nothing is type-checked on the way out; whatever the base context returns is handed back
		// as it is.
		return lookup(name);
	}

	/* (non-Javadoc)
	 * @see com.zenvotro.gxo.GND_Collection#bindXO(java.lang.String, java.lang.Object)
	 */
	public void bindXO(String name, Object xo) throws NamingException, GXO_IllegalObjectException, GXO_AccessDeniedException {
		// Anything other than a stream or collection is rejected before the base bind is reached,
		// and so is null, because it fails both instanceof tests.
		if (
			!(xo instanceof GMS_Stream)
			&& !(xo instanceof GND_Collection)) {
				throw new GXO_IllegalObjectException(xo);
		}
		bind(name, xo);
	}

	/**
	 * Collection listeners are not supported; this does nothing.
	 * 
	 * @see com.zenvotro.gxo.GND_Collection#addCollectionListener(com.zenvotro.gxo.GND_CollectionListener)
	 */
	public void addCollectionListener(GND_CollectionListener listener) throws GXO_AccessDeniedException {
	}

	/**
	 * Collection listeners are not supported; this does nothing.
	 * 
	 * @see com.zenvotro.gxo.GND_Collection#removeCollectionListener(com.zenvotro.gxo.GND_CollectionListener)
	 */
	public void removeCollectionListener(GND_CollectionListener listener) {
	}

}
