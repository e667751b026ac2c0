/*
 * Castor class descriptor for CustomExtensionType, whose only content is one required
 * ExtensionType element holding an ExtensionTypeType enum value. The constructor wires the
 * element's closure handler through an EnumFieldHandler and sets a validator with minOccurs 1. The
 * getters return the fixed namespace, the XML name and the lazily loaded Java class.
 */
package org.quarinex.schema;

import org.exolab.castor.xml.NodeType;

public class CustomExtensionTypeDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;

	private java.lang.String nsURI = "http://schema.example/project/gxos/gxos";

	private java.lang.String xmlName = "CustomExtensionType";

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public CustomExtensionTypeDescriptor() {
		super();

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- set grouping compositor
		setCompositorAsSequence();

		// -- initialize element descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(extensionTypeTypeClass == null) ? (extensionTypeTypeClass = loadClass("org.quarinex.schema.types.ExtensionTypeType"))
						: extensionTypeTypeClass, "_extensionType",
				"ExtensionType", NodeType.Element);
		// The closure accesses _extensionType, and the enum wrapper converts between element text
		// and ExtensionTypeType, reusing the class cached just above.
		handler = new CustomExtensionTypeDescriptorClosure();
		desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
				(extensionTypeTypeClass == null) ? (extensionTypeTypeClass = loadClass("org.quarinex.schema.types.ExtensionTypeType"))
						: extensionTypeTypeClass, handler));
		desc.setImmutable(true);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		// Required together with minOccurs 1 means a CustomExtensionType without ExtensionType
		// fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * identity is never assigned, so no identity field is reported.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	public java.lang.Class getJavaClass() {
		return (customExtensionTypeClass == null) ? (customExtensionTypeClass = loadClass("org.quarinex.schema.CustomExtensionType"))
				: customExtensionTypeClass;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * The descriptor is its own validator and applies the field validator set in the constructor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return xmlName;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Class caches filled on first use.
	 */
	static Class customExtensionTypeClass;

	static Class extensionTypeTypeClass;
}
