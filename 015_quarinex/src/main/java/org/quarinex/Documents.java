package org.quarinex;

import org.quarinex.schema.Document;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;

/**
 * Static API for manipulating Document handles.
 */
public class Documents {

	/**
	 * A static facade for filling in a document object with the given name and document type.
	 * @param d The document to initialize. If <code>null</code>, nothing is done.
	 * @param name The name of the document.
	 * @param docType The custom type of the document.
	 * @return The given document.
	 */
	public static Document constructDocument(Document d, String name, String docType) {

		if (d==null) return d;
			org.quarinex.Defaults.initEntity(d, name, 
										  NodeTypeType.DOCUMENT, NodeRootingType.LEAF);
				d.setCustomType(docType);
		return d;
	}
}
