/*
 * Keeps per-meeting document folders and their access rights in step with meeting events such as
 * creation, type change, cancellation, deletion, recovery and password changes. Every public
 * operation except init and delete(String) first checks the shared foldersExist flag and returns
 * true without doing anything when it is false, so callers see success when folders are switched
 * off. Hashtable overloads pull keys such as MEETINGID, OWNERID, HOSTPASSWORD and
 * PARTICIPANTPASSWORD, check them with valid, and pass them to the String overloads, to a new
 * FellowHttpdUpdate, or to the shared HttpdControl. Meeting and invitee lists come from
 * QueryClient, and errors are turned into a false return.
 */
package com.zenvotro.vcm.client;

import com.zenvotro.vcm.util.FellowHttpdUpdate;
import com.zenvotro.vcm.util.HttpdControl;
import com.zenvotro.vcm.util.MeetingShadow;

import java.util.Hashtable;
import java.util.Vector;

public class FolderManager {
   /**
    * One instance shared by all callers and threads. In make its fourth execute argument is the
    * participant password; in the permission methods it is the literal "GET", "PUT" or "DELETE"
    * instead.
    */
   static HttpdControl m_httpd = new HttpdControl();
   /**
    * Starts true, so calls made before init act on folders; init overwrites it from a system
    * property.
    */
   public static boolean foldersExist = true;

   /**
    * meetingID is not checked here; any exception from FellowHttpdUpdate, including one caused by
    * a null ID, gives false.
    */
   public static boolean cancel(String meetingID) {
      if (!foldersExist) return true;
      try {
     FellowHttpdUpdate fellow = new FellowHttpdUpdate();
     return fellow.cancelMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * A missing or empty MEETINGID throws inside the try and gives false. A null table also gives
    * false, because the NullPointerException from valid is caught here.
    */
   public static boolean cancel(Hashtable t) {
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     String meetingID = (String)t.get("MEETINGID");
     FellowHttpdUpdate fellow = new FellowHttpdUpdate();
     return fellow.cancelMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * Applies the new password to each meeting from getMyIntendedMeetings. The result of each
    * fellow.changePassword is ignored, so the method returns true even if one of them reports
    * failure. An exception in the middle of the loop gives false, but meetings already handled
    * keep the new password. An empty list gives true.
    */
   public static boolean changePassword(String userID, String newPassword) {
      if (!foldersExist) return true;
      if (ok(userID) && ok(newPassword)) {
     try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         QueryClient client = new QueryClient();
         Vector v = client.getMyIntendedMeetings(userID);
         for (int i = 0; i < v.size(); i++) {
            MeetingShadow mt = (MeetingShadow)v.get(i);
            String meetingID = mt.g_meetingId; 
            fellow.changePassword(userID, meetingID, newPassword);
         }
         return true;
     }
     catch (Exception e) {
         return false;
     }
      }
      else {
     return false;
      }
   }

   /**
    * Unlike most overloads, a null table is rejected up front and failures print a stack trace;
    * both values must be non-empty Strings before the String overload is called.
    */
   public static boolean changePassword(Hashtable t) {
      if (!foldersExist) return true;
      String userID = null, newPassword = null;
      if (t == null) return false;
      try {
     //userID
     if (!valid(t, "USERID")) throw new Exception("USERID needed");
         userID = (String)t.get("USERID");

     //newPassword
	 if (!valid(t, "PASSWORD")) throw new Exception("PASSWORD needed");
         newPassword = (String)t.get("PASSWORD");
         return changePassword(userID, newPassword);
      }
      catch (Exception e) {
	 e.printStackTrace();
     return false;
      }
   }

   /**
    * newPassword is not checked here; the String overload's ok test turns a null or empty value
    * into false.
    */
   public static boolean changePassword(Hashtable t, String newPassword) {
      if (!foldersExist) return true;
      try {
     //userID 
	 if (!valid(t, "USERID")) throw new Exception("USERID needed");
     String userID = (String)t.get("USERID");
         return changePassword(userID, newPassword);
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * Does not read foldersExist, so deleteMeeting is still called when folders are switched off.
    */
   public static boolean delete(String meetingID) {
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         return fellow.deleteMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   public static boolean delete(Hashtable t) {
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     String meetingID = (String)t.get("MEETINGID");
     FellowHttpdUpdate fellow = new FellowHttpdUpdate();
     return fellow.deleteMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * All three values must be non-null and non-empty. Success means only that execute returned
    * without throwing, since its result is not read.
    */
   public static boolean giveUserPermission(String userID, String meetingID,
					    String password) {
      if (!foldersExist) return true;
      try {
     if (userID == null || meetingID == null || password == null) throw new Exception("To grant permission, userID, meetingID and password have to be provided");
     if (userID.length() == 0 || meetingID.length() == 0 || password.length() == 0) throw new Exception("To grant permission, userID, meetingID and password have to be provided");

	 m_httpd.execute(userID, meetingID, password, "GET");
     return true;
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * Checks run in order: participant password, then MEETINGID, then the userID argument. The
    * first one missing decides the false result, and the check on userID happens only after the
    * table lookups.
    */
   public static boolean giveUserPermission(Hashtable t, String userID) {
      if (!foldersExist) return true;
      try {
     String up; 
	 if (!valid(t, "PARTICIPANTPASSWORD")) throw new Exception("For a password protected meeting, participant's password has to be provided");
         up = (String)t.get("PARTICIPANTPASSWORD");

	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     String meetingID = (String)t.get("MEETINGID");

     if (userID == null || userID.length() == 0) {
        throw new Exception("UserID has to be specified for meeting document accessing.");
     }
     else {
        return giveUserPermission(userID, meetingID, up);
     }
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * Only the value "exist", in any letter case, turns folders on. For example "EXIST" gives true,
    * while a missing property (null) or "yes" gives false, because equalsIgnoreCase(null) is
    * false.
    */
   public static void init() {
      String folders = System.getProperty("zenvotro.vcm.docs.folders");
      if ("exist".equalsIgnoreCase(folders)) {
     foldersExist = true;
      }
      else {
     foldersExist = false;
      }
   }

   /**
    * Required keys are checked in this order: HOSTPASSWORD, TYPE, OWNERID, MEETINGID. A missing
    * one prints a stack trace and gives false.
    */
   public static boolean make(Hashtable t) {
      String type = null, meetingID = null, up;
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "HOSTPASSWORD")) throw new Exception("HOSTPASSWORD REQUIRED");
     String passwd = (String)t.get("HOSTPASSWORD");

	 if (!valid(t, "TYPE")) throw new Exception("Proper meeting type REQUIRED");
     type = (String)t.get("TYPE");

	 if (!valid(t, "OWNERID")) throw new Exception("Owner ID REQUIRED");
     String userID = (String)t.get("OWNERID");

	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     meetingID = (String)t.get("MEETINGID");

         // Type matching here is case-sensitive, unlike in update. For example, "public" in lower
         // case goes to the last branch, which makes the same three-argument call as PUBLIC.
         if (type.equals("PUBLIC")) {
            m_httpd.execute(userID, meetingID, passwd);
         }
         else if (type.equals("PROTECTED")) {
	    // PARTICIPANTPASSWORD is required only for PROTECTED meetings and is checked after the
	    // four shared keys.
	    if (!valid(t, "PARTICIPANTPASSWORD")) throw new Exception("For a password protected meeting, participant's password has to be provided");
            up = (String)t.get("PARTICIPANTPASSWORD");
                  m_httpd.execute(userID, meetingID, passwd, up);
         }
         else if (type.equals("INVITATION")) {
                  // Invitation meetings pass "PUT" where a protected meeting would pass its
                  // participant password.
                  m_httpd.execute(userID, meetingID, passwd, "PUT");
         }
         else {
	    System.out.println("unknown meeting type is treated as PUBLIC");
            m_httpd.execute(userID, meetingID, passwd);
         }
         return true;
      }
      catch (Exception eeee) {
         eeee.printStackTrace();
    return false;
      }
   }

   /**
    * Same non-null, non-empty rule as valid, but for a String that is already in hand.
    */
   private static boolean ok(String s) {
      if (s == null || s.length() == 0) return false;
      return true;
   }

   public static boolean recover(String meetingID) {
      if (!foldersExist) return true;
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         return fellow.recoverMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * A MEETINGID that is missing or empty gives false before any FellowHttpdUpdate is created.
    */
   public static boolean recover(Hashtable t) {
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     String meetingID = (String)t.get("MEETINGID");
     FellowHttpdUpdate fellow = new FellowHttpdUpdate();
     return fellow.recoverMeeting(meetingID);
      }
      catch (Exception e) {
     return false;
      }
   }

   public static boolean removeUserPermission(String userID, String meetingID) {
      if (!foldersExist) return true;
      try {
	 if (userID == null || userID.length() == 0) throw new Exception("Needs USERID to revoke READ permission");
     if (meetingID == null || meetingID.length() == 0) throw new Exception("Needs MEETINGID to revoke READ permission");

         // A revocation needs no password, so an empty string fills the password slot and "DELETE"
         // fills the fourth argument.
         m_httpd.execute(userID, meetingID, "", "DELETE");
         return true;
      }
      catch (Exception e) {
     return false;
      }
   }

   /**
    * MEETINGID is checked before the userID argument, and the String overload repeats the
    * empty-string checks on both.
    */
   public static boolean removeUserPermission(Hashtable t, String userID) {
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID REQUIRED");
     String meetingID = (String)t.get("MEETINGID");

     if (userID == null || userID.length() == 0) {
         throw new Exception("UserID has to be specified for previledge revoking");
     }
     else {
         return removeUserPermission(userID, meetingID);
     }
      }
      catch (Exception e) {
         return false;
      }
   }

   /**
    * Grants access for each meeting the user is invited to and keeps going after a failed grant.
    * For example, with three invitations where the second fails, all three are tried and the
    * result is false. No invitations, or a null list, gives true. An exception from QueryClient
    * gives false with a stack trace.
    */
   public static boolean synchronizeUser(String userID, String password) {
      if (!foldersExist) return true;
      try {
         QueryClient client = new QueryClient();
         Vector v = client.getInvitations(userID);
         if (v == null || v.size() == 0) return true;
         boolean allGranted = true;
         for (int i = 0; i < v.size(); i++) {
            MeetingShadow m = (MeetingShadow)v.get(i);
            String meetingID = m.g_meetingId;
            if (!giveUserPermission(userID, meetingID, password)) allGranted = false;
         }
         return allGranted;
      }
      catch (Exception e) {
	 e.printStackTrace();
         return false;
      }
   }

   /**
    * Missing keys become null, and the String overloads then reject them, as giveUserPermission
    * does for a null password. A null table is not caught here and throws NullPointerException to
    * the caller.
    */
   public static boolean synchronizeUser(Hashtable userinfo) {
      if (!foldersExist) return true;
      String userID = null;
      if (userinfo.get("USERID")  != null) {
          userID = (String) userinfo.get("USERID");
      }
      String password = null;
      if (userinfo.get("PASSWORD") != null) {
          password = (String)userinfo.get("PASSWORD");
      }
      return synchronizeUser(userID, password);
   }

   /**
    * Collects everyone invited to the meeting, turns that list into a password table through
    * QueryClient, and passes the table to FellowHttpdUpdate along with the meeting ID.
    */
   public static boolean toInvitation(String meetingID) {
      if (!foldersExist) return true;
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         QueryClient client = new QueryClient();
         Vector v = client.getAllInvited(meetingID);
         Hashtable ht = client.getPasswordsInHashtable(v);
         return fellow.toInvitation(meetingID, ht);
      }
      catch (Exception e) {
         return false;
      }
   }

   /**
    * Same flow as the one-argument form, but also passes the host ID and host password to
    * FellowHttpdUpdate.
    */
   public static boolean toInvitation(
                  String hostID, String meetingID, String hostPassword) {
      if (!foldersExist) return true;
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         QueryClient client = new QueryClient();
         Vector v = client.getAllInvited(meetingID);
         Hashtable ht = client.getPasswordsInHashtable(v);
         return fellow.toInvitation(hostID, meetingID, hostPassword, ht);
      }
      catch (Exception e) {
         return false;
      }
   }

   /**
    * Nothing is checked with valid here, so missing keys pass null on to the three-argument
    * overload. A value that is not a String raises ClassCastException, which gives false.
    */
   public static boolean toInvitation(Hashtable t) {
      if (!foldersExist) return true;
      try {
     String userID = (String)t.get("OWNERID");
     String meetingID = (String)t.get("MEETINGID");
     String hp = (String)t.get("HOSTPASSWORD");
     return toInvitation(userID, meetingID, hp);
      }
      catch (Exception e) {
     return false;
      }
   }

   public static boolean toProtected(String meetingID, String participantPassword) {
      if (!foldersExist) return true;
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         return fellow.toProtected(meetingID, participantPassword);
      }
      catch (Exception e) {
     return false;
      }
   }

   public static boolean toProtected(String userID, String meetingID, String hostPassword, 
         String participantPassword) {
      if (!foldersExist) return true;
      try {
	 FellowHttpdUpdate fellow = new FellowHttpdUpdate();
	 return fellow.toProtected(userID, meetingID, hostPassword, participantPassword);
      }
      catch (Exception e) {
	 return false;
      }
   }

   /**
    * All four keys must be present and non-empty before FellowHttpdUpdate is created. The first
    * one missing gives false.
    */
   public static boolean toProtected(Hashtable t) {
      if (!foldersExist) return true;
      try {
	 if (!valid(t, "OWNERID")) throw new Exception("Needs OWNERID");
	 if (!valid(t, "MEETINGID")) throw new Exception("Needs MEETINGID");
	 if (!valid(t, "HOSTPASSWORD")) throw new Exception("Needs HOSTPASSWORD");
	 if (!valid(t, "PARTICIPANTPASSWORD")) throw new Exception("Needs PARTICIPANTPASSWORD");
	 String userID = (String)t.get("OWNERID");
	 String meetingID = (String)t.get("MEETINGID");
	 String hp = (String)t.get("HOSTPASSWORD");
	 String pp = (String)t.get("PARTICIPANTPASSWORD");
	 FellowHttpdUpdate fellow = new FellowHttpdUpdate();
	 return fellow.toProtected(userID, meetingID, hp, pp);
      }
      catch (Exception e) {
	 return false;
      }
   }

   public static boolean toPublic(String meetingID) {
      if (!foldersExist) return true;
      try {
         FellowHttpdUpdate fellow = new FellowHttpdUpdate();
         return fellow.toPublic(meetingID);
      }
      catch (Exception e) {
	 return false;
      }
   }

   public static boolean toPublic(String hostID, String meetingID, 
	                                 String hostPassword) {
      if (!foldersExist) return true;
      try {
	 FellowHttpdUpdate fellow = new FellowHttpdUpdate();
	 return fellow.toPublic(hostID, meetingID, hostPassword);
      }
      catch (Exception e) {
	 return false;
      }
   }

   /**
    * The owner is read from OWNERID, even though its error text says USERID.
    */
   public static boolean toPublic(Hashtable t) {
      if (!foldersExist) return true;
      try {
         if (!valid(t, "OWNERID")) throw new Exception("USERID needed");
         if (!valid(t, "MEETINGID")) throw new Exception("MEETINGID needed");
         if (!valid(t, "HOSTPASSWORD")) throw new Exception("HOSTPASSWORD needed");
	 String userID = (String)t.get("OWNERID");
	 String meetingID = (String)t.get("MEETINGID");
	 String hostPassword = (String)t.get("HOSTPASSWORD");
	 FellowHttpdUpdate fellow = new FellowHttpdUpdate();
	 return fellow.toPublic(userID, meetingID, hostPassword);
      }
      catch (Exception e) {
	 return false;
      }
   }

   /**
    * Sends the table to the conversion that matches TYPE, ignoring letter case. For example,
    * "protected" calls toProtected. A missing or empty TYPE gives false. Any other value is
    * handled as PUBLIC. A null table, or a TYPE that is not a String, throws to the caller because
    * this method has no try.
    */
   public static boolean update(Hashtable table) {
      if (!foldersExist) return true;
      Object o = table.get("TYPE"); String type = null;
      if (o == null) return false;
      type = (String)o;
      if (type == null || type.length() == 0) {
          return false;
      }
      else if (type.equalsIgnoreCase("PUBLIC")) {
		  return toPublic(table);
      }
      else if (type.equalsIgnoreCase("PROTECTED")) {
	         return toProtected(table);
      }
      else if (type.equalsIgnoreCase("INVITATION")) {
			return toInvitation(table);
      }
      else {
		return toPublic(table);
      } 
   }

   /**
    * True only for a non-empty String value. A value that is not a String fails the cast, which is
    * caught and gives false. A null table throws NullPointerException before the try, so each
    * caller's own handler decides what happens.
    */
   private static boolean valid(Hashtable t, String param) {
       Object o = t.get(param);
       if (o == null) return false;
       try {
	   String s = (String)o;
	   if (s.length() == 0) return false;
	   return true;
       }
       catch (Exception e) {
          return false;
       }
   }
}
