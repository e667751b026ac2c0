/*
 * Castor class descriptor for AccessObject that adds one optional accessable attribute to the
 * fields inherited from InternalNDDescriptor. The attribute holds an AccessableType value,
 * converted through an EnumFieldHandler wrapped around the closure handler. The identity comes
 * from the parent descriptor, because this class never sets its own.
 */
package org.quarinex.schema;

import org.exolab.castor.xml.NodeType;

public class AccessObjectDescriptor extends
		org.quarinex.schema.InternalNDDescriptor {
	private java.lang.String nsPrefix;

	private java.lang.String nsURI = "http://schema.example/project/gxos/gxos";

	private java.lang.String xmlName = "AccessObject";

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public AccessObjectDescriptor() {
		super();

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(accessableTypeClass == null) ? (accessableTypeClass = loadClass("org.quarinex.schema.types.AccessableType"))
						: accessableTypeClass, "_accessable", "accessable",
				NodeType.Attribute);
		// The closure accesses the _accessable field, while the enum wrapper converts between
		// attribute text and AccessableType; the same cached class is used in both places.
		handler = new AccessObjectDescriptorClosure();
		desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
				(accessableTypeClass == null) ? (accessableTypeClass = loadClass("org.quarinex.schema.types.AccessableType"))
						: accessableTypeClass, handler));
		// Marked immutable, so the enum value is set as a whole instead of being changed in place.
		desc.setImmutable(true);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is never assigned here, so this always delegates to
		// InternalNDDescriptor.getIdentity.
		if (identity == null) {
			return super.getIdentity();
		}
		return identity;
	}

	public java.lang.Class getJavaClass() {
		// Loaded once and cached in accessObjectClass.
		return (accessObjectClass == null) ? (accessObjectClass = loadClass("org.quarinex.schema.AccessObject"))
				: accessObjectClass;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return xmlName;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class accessableTypeClass;

	static Class accessObjectClass;
}
