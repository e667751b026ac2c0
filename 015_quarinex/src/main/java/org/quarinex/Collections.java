package org.quarinex;

import org.quarinex.schema.Collection;
import org.quarinex.schema.CollectionType;
import org.quarinex.schema.TreeObject;

/**
 * Static API for manipulating "collection" objects.
 */
public class Collections {

	/**
	 * Builds an empty Collection object, ready to store to the persistent storage.
	 * If <code>parent</code> is provided, updates the parent's child list accordingly.
	 * @param parent The parent node, or <code>null</code> if none.
	 * @param name Name of the collection.
	 * @return The new <code>Collection</code> object.
	 */
	public static CollectionType constructCollection(TreeObject parent, String name) {
		Collection c = (Collection)org.quarinex.Defaults.initEntity(new org.quarinex.schema.Collection(),
																 name, org.quarinex.schema.types.NodeTypeType.COLLECTION, 
																 org.quarinex.schema.types.NodeRootingType.INTERNALNODE);
		if (parent != null) {
			org.quarinex.Defaults.addChild(parent, c);
		}
		return c;
	}

	/**
	 * Constructs a root object with the given name. Does not add to persistent storage.
	 * @param rootName Name of the root object. It must be a correctly formatted GXOS name.
	 * @return An empty root collection instance.
	 */
	public static CollectionType constructRootObject(String rootName) {
		return (Collection)org.quarinex.Defaults.initEntity(new Collection(), rootName, org.quarinex.schema.types.NodeTypeType.ROOTCONTEXT, 
											   org.quarinex.schema.types.NodeRootingType.ROOT);
	}
}
