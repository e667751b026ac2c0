/*
 * Static helpers that fill, convert and check UserObject instances, passing personal-data work to
 * the PersonalInfo implementation held in impl. The constructor methods first set the node
 * attributes through Defaults.initEntity and then delegate to impl. impl is static state shared by
 * all callers; setDefault can replace it, but only type 0 maps to an implementation.
 */
package org.quarinex;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.quarinex.schema.UserObject;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.users.PersonalInfo;
import org.quarinex.users.VCPersonal;

/**
  * Helper class used to construct, convert to/from Hashtable,
  * check security of users.  Delegates to an implementation of
  * the PersonalInfo interface.
  */

public class Users {

  /**
   * 0 selects VCPersonal; other values passed to setDefault change this field but keep the current
   * impl.
   */
  static int defaultType = 0;	// VCPersonal
  protected static PersonalInfo impl = new VCPersonal();

  public static void setDefault (int type) {
    defaultType = type;
    switch (defaultType) {
    case 0:
      impl = new VCPersonal();
      break;
    }
  }

  public static UserObject constructUser (UserObject user, String userID, String pwd,
                                 String name, String pres, String sufs, String email) {

    // load user node attrs
    Defaults.initEntity(user, userID, NodeTypeType.USER, NodeRootingType.LEAF);

    // split name into first, middle and last
    StringTokenizer st = new StringTokenizer(name);
    String firstName = "";
    String midName = "";
    String lastName = "";
    // The first token becomes the first name, the last token the last name, and any tokens between
    // form the middle name; "Ada B. C. Lee" gives "Ada", "B. C." and "Lee", while "Ada" alone
    // leaves the last name empty.
    if (st.hasMoreTokens())
      firstName = st.nextToken();
    while (st.hasMoreTokens())
    {
      lastName = st.nextToken();
      if (st.hasMoreTokens()) midName += lastName + " ";
    }

    // An empty userID is replaced by the lower-cased last name, e.g. "lee", after initEntity has
    // already used the empty one.
    if(userID.equals(""))
        userID = lastName.toLowerCase();

    // An absent middle name is passed on as null, not as an empty string.
    if(!midName.equals("")) midName=midName.trim(); else midName=null;

    impl.constructPersonalInfo(user, userID, pwd, firstName, midName,
          lastName, pres, sufs, email);
    return user;
  }

    public static UserObject constructUser(UserObject user, Hashtable values)  {

	// The node name comes from the "USERID" entry of the table.
	String userID = (String) values.get("USERID");

        // load user node attrs
        Defaults.initEntity(user, userID, NodeTypeType.USER, NodeRootingType.LEAF);

    	impl.constructFromHashtable(user, values);
    	return user;
    }


    public static Hashtable returnHashtable(UserObject user){

    	return impl.returnHashtable(user) ;
    }


    public static UserObject updateFromHashtable(UserObject user, Hashtable values) throws GxException {
	// impl may throw GxException, which passes straight to the caller.
	impl.updateFromHashtable(user,values);
	return user;
    }


    public static boolean hasEmail(UserObject user, String email) {
        return impl.hasEmail(user, email);
    }


    /**
     * Checks the password and the required access.
     */
    public static boolean securityCheck(UserObject user, String password, String access) {
	return impl.securityCheck(user, password, access);
    }
}
