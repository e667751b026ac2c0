/*
 * Castor class descriptor that tells the XML marshaller how AccessDomain maps to and from XML in
 * the gxos namespace. The constructor registers three child elements in sequence order:
 * ObjectList, Privileges and Hosts. Each element gets a field handler and a validator, and only
 * Privileges is required. The getters return the fixed XML name, namespace and Java class, and
 * getValidator returns the descriptor itself so that type validation uses these field rules.
 */
package org.quarinex.schema;

import org.exolab.castor.xml.NodeType;

public class AccessDomainDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;

	private java.lang.String nsURI = "http://schema.example/project/gxos/gxos";

	private java.lang.String xmlName = "AccessDomain";

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public AccessDomainDescriptor() {
		super();

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- set grouping compositor
		setCompositorAsSequence();

		// -- initialize element descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(objectListClass == null) ? (objectListClass = loadClass("org.quarinex.schema.ObjectList"))
						: objectListClass, "_objectList", "ObjectList",
				NodeType.Element);
		// The handler accesses the _objectList field; ObjectList is optional because it is neither
		// required nor given a minimum count.
		handler = new AccessDomainDescriptorClosure();
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		// Each validator is attached to desc before desc is reassigned to the next field, so these
		// lines must stay between their field blocks.
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(privilegesClass == null) ? (privilegesClass = loadClass("org.quarinex.schema.Privileges"))
						: privilegesClass, "_privileges", "Privileges",
				NodeType.Element);
		handler = new AccessDomainDescriptorClosure2();
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		// Privileges must appear once: setRequired together with minOccurs of 1 makes validation
		// fail when the element is missing.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(hostsClass == null) ? (hostsClass = loadClass("org.quarinex.schema.Hosts"))
						: hostsClass, "_hosts", "Hosts", NodeType.Element);
		// Hosts, like ObjectList, has no minimum and may be absent.
		handler = new AccessDomainDescriptorClosure3();
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		desc.setMultivalued(false);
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

	/**
	 * identity is never assigned, so this returns null and AccessDomain has no identity field.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	public java.lang.Class getJavaClass() {
		// The class is loaded on the first call and cached in accessDomainClass.
		return (accessDomainClass == null) ? (accessDomainClass = loadClass("org.quarinex.schema.AccessDomain"))
				: accessDomainClass;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Returns this so Castor checks an instance against the field validators built in the
	 * constructor.
	 */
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

	static Class hostsClass;

	static Class privilegesClass;

	static Class accessDomainClass;

	static Class objectListClass;
}
