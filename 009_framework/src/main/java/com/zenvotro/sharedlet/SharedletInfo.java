package com.zenvotro.sharedlet;

import java.util.Vector;

/**
 * Describes a sharedlet to the framework. The sharedlet's classes are found by name: a view or
 * logic class is named as its info class less "Info", the Sharedlet as the SharedletInfo class
 * less "Info".
 */
public interface SharedletInfo
{
	public String getMIMEType ();

	/** The SharedletViewInfos of the sharedlet's views. */
	public Vector getViewInfos ();

	/** The SharedletSessionLogicInfos of the sharedlet's session logics. */
	public Vector getLogicInfos ();

	/** The document types (file extensions, "*" for any) the sharedlet opens; may be null. */
	public String[] getSupportedDocumentTypes ();

	/** The SharedletRoleInfos of the sharedlet's roles; never null. */
	public Vector getRoleInfos ();
}
