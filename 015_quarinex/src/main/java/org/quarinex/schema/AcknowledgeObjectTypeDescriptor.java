/*
 * Castor class descriptor mapping AcknowledgeObjectType to a sequence of three gxos elements.
 * AcknowledgeStatus is a single required enum value. AcknowledgeRequest is a repeated enum list
 * that may be empty. AcknowledgeReply is an optional int checked by an IntegerValidator. Each
 * field gets a closure handler, with EnumFieldHandler wrappers for the two enum types, and its
 * validator is attached before desc moves on to the next field.
 */
package org.quarinex.schema;

import org.exolab.castor.xml.NodeType;

public class AcknowledgeObjectTypeDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;

	private java.lang.String nsURI = "http://schema.example/project/gxos/gxos";

	private java.lang.String xmlName = "AcknowledgeObjectType";

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public AcknowledgeObjectTypeDescriptor() {
		super();

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- set grouping compositor
		setCompositorAsSequence();

		// -- initialize element descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(acknowledgeStatusTypeClass == null) ? (acknowledgeStatusTypeClass = loadClass("org.quarinex.schema.types.AcknowledgeStatusType"))
						: acknowledgeStatusTypeClass, "_acknowledgeStatus",
				"AcknowledgeStatus", NodeType.Element);
		// The enum wrapper converts element text to AcknowledgeStatusType, and the closure stores
		// it in _acknowledgeStatus.
		handler = new AcknowledgeObjectTypeDescriptorClosure();
		desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
				(acknowledgeStatusTypeClass == null) ? (acknowledgeStatusTypeClass = loadClass("org.quarinex.schema.types.AcknowledgeStatusType"))
						: acknowledgeStatusTypeClass, handler));
		desc.setImmutable(true);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		// Required together with minOccurs 1 below, so a document without AcknowledgeStatus fails
		// validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		// One descriptor covers every AcknowledgeRequest element, and setting it multivalued
		// collects them into _acknowledgeRequestList.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				(acknowledgeRequestTypeClass == null) ? (acknowledgeRequestTypeClass = loadClass("org.quarinex.schema.types.AcknowledgeRequestType"))
						: acknowledgeRequestTypeClass,
				"_acknowledgeRequestList", "AcknowledgeRequest",
				NodeType.Element);
		handler = new AcknowledgeObjectTypeDescriptorClosure2();
		desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
				(acknowledgeRequestTypeClass == null) ? (acknowledgeRequestTypeClass = loadClass("org.quarinex.schema.types.AcknowledgeRequestType"))
						: acknowledgeRequestTypeClass, handler));
		desc.setImmutable(true);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero lets the list be empty; for example, a document with 0
		// AcknowledgeRequest elements still validates.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		// The reply uses the primitive int class, so no enum wrapper is needed and the closure
		// handler is set directly.
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				int.class, "_acknowledgeReply", "AcknowledgeReply",
				NodeType.Element);
		handler = new AcknowledgeObjectTypeDescriptorClosure3();
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schema.example/project/gxos/gxos");
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // -- local scope
			// The IntegerValidator has no bounds set here, so it only checks that the value is an
			// integer.
			org.exolab.castor.xml.validators.IntegerValidator iv = new org.exolab.castor.xml.validators.IntegerValidator();
			fieldValidator.setValidator(iv);
		}
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * identity is never assigned, so this returns null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	public java.lang.Class getJavaClass() {
		// Loaded on the first call and cached afterwards.
		return (acknowledgeObjectTypeClass == null) ? (acknowledgeObjectTypeClass = loadClass("org.quarinex.schema.AcknowledgeObjectType"))
				: acknowledgeObjectTypeClass;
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

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so a missing schema class makes
	 * descriptor construction fail with an Error.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class acknowledgeObjectTypeClass;

	static Class acknowledgeStatusTypeClass;

	static Class acknowledgeRequestTypeClass;
}
