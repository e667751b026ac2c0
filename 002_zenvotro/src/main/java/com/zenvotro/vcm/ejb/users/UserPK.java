/*
 * Serializable user key holding one userid string, which setPK fills from a Hashtable's USERID
 * entry; equals and hashCode both go by that string.
 */
package com.zenvotro.vcm.ejb.users;

import java.io.Serializable;
import java.util.Hashtable;

public class UserPK implements Serializable {

	public String userid;

	public boolean equals(Object that) {
		if (!(that instanceof UserPK))
			return false;

		UserPK tmp = (UserPK) that;
		return userid.equals(tmp.userid);
	}

	public int hashCode() {
		return userid.hashCode();
	}
	
     public void setPK(Hashtable pk) {
	       userid=(String)pk.get("USERID");
     }
     
	
}
