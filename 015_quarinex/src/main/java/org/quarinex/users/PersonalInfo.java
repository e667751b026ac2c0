/*
 * Defines how a user object's personal details are built, updated and read back through
 * string-keyed hashtables, plus email and password checks; each implementation reports which
 * personal-info type it handles.
 */
package org.quarinex.users;

import java.util.Hashtable;

import org.quarinex.GxException;
import org.quarinex.schema.UserObject;
import org.quarinex.schema.types.PersonalInfoTypeType;

public interface PersonalInfo {
	public PersonalInfoTypeType getInfoType();
	public void constructPersonalInfo(UserObject user, String userId, String pwd, String firstName, String middleName, String lastName, String prefix, String suffix, String email);
	/** Construct personal info from hashtable of attributes. */
	public void constructFromHashtable(UserObject user, Hashtable attributes);
	/**
	 * Signals through GxException when an update cannot be applied.
	 */
	public void updateFromHashtable(UserObject user, Hashtable attributes) throws GxException;
	public Hashtable returnHashtable(UserObject user);
	public boolean hasEmail(UserObject user, String email);
	public boolean securityCheck(UserObject user, String pwd, String securityCode);
}
