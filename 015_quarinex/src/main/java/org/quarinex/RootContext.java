/*
 * Builds the top-level naming context over a given initial Context. The constructor checks that
 * each of nine fixed repository subcontexts exists, creates any missing one as a collection with a
 * "loadinitially" parameter, and then records every other top-level name as a mega-meeting. The
 * remaining methods build devices, events, users and meetings through static helper classes and
 * bind them under the matching repository with createSubcontext. Failures are rethrown as
 * GxException, except getMeeting and getUser, which return null instead. megaMeetings is shared
 * state, filled at startup and again when a mega-meeting is created at top level.
 */
package org.quarinex;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.quarinex.debug.Log;
import org.quarinex.gndi.context.GxContext;
import org.quarinex.gndi.context.GxNamingException;
import org.quarinex.schema.Collection;
import org.quarinex.schema.CollectionType;
import org.quarinex.schema.Device;
import org.quarinex.schema.Event;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.MeetingObject;
import org.quarinex.schema.Parametervalue;
import org.quarinex.schema.TreeObject;
import org.quarinex.schema.User;
import org.quarinex.schema.UserObject;
import org.quarinex.schema.types.DeviceTypeType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.InternalNaming;

/**
 *
 * This class represents the GxOS case-sensitive file system structure
 * rooted at site
 *
 */

public class RootContext extends GxContext
{

  /**
   * Names of top-level entries that are not repositories, kept sorted; it is wrapped as a
   * synchronized set in the constructor.
   */
  SortedSet megaMeetings; /* list of mega-meetings */

  /**
   * Each name is looked up in this order and is also appended to allrepo, whether it already
   * existed or is created.
   */
  String repositories[] =
    {"Admin", "Archive", "Capabilities", "Documents", "Devices", "Events", "Multimedia", "Recycle", "Users"};
  /**
   * Space-padded list such as " Admin  Archive ... ", so that a membership test on " name " only
   * matches whole names; "User" does not match inside " Users ".
   */
  String allrepo = "";

  /**
   * Same string that the constructor registers for a missing Recycle repository ("_" plus the
   * upper-cased name).
   */
  public final static String RECYCLE = "_RECYCLE";  /* string name for recycle bin */
  /**
   * Registered by the constructor as a namespace mapped to CURRENT.
   */
  public final static String TOP = "_TOP";  /* string name for root itself */

  public final static String ARCHIVE = "_ARCHIVE";  /* string name for archive */

  public RootContext(String root, Context initial)
    throws NamingException
  {
    // available runs as an argument, so a null initial is rejected before initial.getEnvironment()
    // is dereferenced; Java allows no statement before super.
    super(root, available(root, initial), initial.getEnvironment());

    if (initial == null)
      throw new GxNamingException("Context " + root + " is not available.");

    try {


      megaMeetings = java.util.Collections.synchronizedSortedSet(new TreeSet());

      // add "TOP" as pointer to root directory
      addNamespace (TOP, CURRENT);

      for (int i=0; i<repositories.length; i++) {
        try {
          /* this will fail if file doesn't exist */
           allrepo += " " + repositories[i] + " ";
          // A missing repository makes lookup throw NameNotFoundException, and the catch below
          // then creates it; existing repositories are left untouched.
          lookup(repositories[i]);
        }
        catch (NameNotFoundException ne) {
          // just register the namespace string
          addNamespace ("_" + repositories[i].toUpperCase(), repositories[i]);
          Collection repository = (Collection) Collections.constructCollection(null, repositories[i]);

          // The substring test against "Archive Recycle" gives NO for Archive and Recycle and YES
          // for the other seven repositories.
          Parametervalue pv = new Parametervalue();
          pv.setName("loadinitially");

          // special rules for loading recursively
          if ("Archive Recycle".indexOf(repositories[i]) >= 0)
            pv.setContent("NO");
          else
            pv.setContent("YES");
          repository.getNodeProfile().getTreeContext().addParametervalue(pv);
          // Binds the new collection under the root with the repository name.
          createSubcontext(new CompositeName(repositories[i]), repository);
        }
      }

      // get a list of all non-repository entries at top level, they are mega-meetings
      NamingEnumeration ne = list("");
      // Entries from list("") are the direct children of the root; for example, "Users" is found
      // as " Users " in allrepo and skipped, while "Conf" would be added as a mega-meeting.
      while (ne.hasMore()) {
        NameClassPair ncp = (NameClassPair) ne.next();
        if (allrepo.indexOf(" " + ncp.getName() + " ") < 0)
          megaMeetings.add(ncp.getName());
      }

      } catch (NamingException ne) {
        // Any naming failure during setup is logged and rethrown with only its message.
        Log.error(ne.getMessage());
        throw new GxNamingException(ne.getMessage());
      }

  }

  private static Context available(String root, Context initial)
    throws NamingException
  {
    if (initial == null)
      throw new GxNamingException("Context " + root + " is not available.");
    return initial;
  }

  /**
   * Each getter looks up a repository by its fixed name relative to the root and casts the result
   * to GxContext.
   */
  public GxContext getCapabilities() throws NamingException { return (GxContext) lookup("Capabilities"); }
  public GxContext getAdmin() throws NamingException { return (GxContext) lookup("Admin"); }
  public GxContext getDevices() throws NamingException { return (GxContext) lookup("Devices"); }
  public GxContext getDocuments() throws NamingException {  return (GxContext) lookup("Documents"); }
  public GxContext getEvents() throws NamingException { return (GxContext) lookup("Events"); }
  public GxContext getMultimedia() throws NamingException { return (GxContext) lookup("Multimedia"); }
  public GxContext getUsers() throws NamingException { return (GxContext) lookup("Users"); }

  public void constructDevice(String deviceAddr, String deviceType)
    throws GxException
  {
    // construct the Device from its type name
    try {
      // Turns the type name into a DeviceTypeType and delegates; any failure, including an
      // unrecognised name, surfaces as GxException with only its message.
      DeviceTypeType type = DeviceTypeType.valueOf(deviceType);
      constructDevice(deviceAddr, type);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage());
    }
  }

  public void constructDevice(String deviceAddr, DeviceTypeType type)
    throws GxException
  {
    // construct the Device and add it under Devices
    try {
      // Devices fills in the new Device for the address and type; it is then bound under the
      // Devices repository.
      Device d = (Device) Devices.constructDevice(new Device(), deviceAddr, type);
      getDevices().createSubcontext(d);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage());
    }
  }

  public void constructEvent()
    throws GxException
  {
    // construct the Event
    try {
      Event e = (Event) Events.constructEvent(new Event());
      getEvents().createSubcontext(e);
    }
    catch (Exception e) {
      // Unlike the device and meeting methods, the event methods keep the cause in the
      // GxException.
      throw new GxException(e.getMessage(), e);
    }
  }

  public void constructEvent(int seqno, String stream)
    throws GxException
  {
    // construct the Event
    try {
      // The stream and sequence number are passed on to Events.constructEvent, which builds the
      // event.
      Event e = (Event) Events.constructEvent(new Event(), stream, seqno);
      getEvents().createSubcontext(e);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage(), e);
    }
  }

  // constructMegaMeeting gets relative or absolute name
  public void constructMegaMeeting(String megaMeetingName)
    throws GxException
  {
    try {
    GxContext parentCtx = this;
    // split megaMeetingName into parent path and object name
    String parentName = InternalNaming.getParentName(megaMeetingName);
    // An empty parent name means top level. For "Group/Conf", parent is "Group" and Conf is bound
    // under lookup("Group"); for "Conf", the name joins megaMeetings and is bound under the root.
    megaMeetingName = InternalNaming.getObjectName(megaMeetingName);

    TreeObject t = Meetings.constructMegaMeeting(megaMeetingName);

    if (!parentName.equals(""))
	parentCtx = (GxContext) lookup(parentName);
    else
	megaMeetings.add(megaMeetingName);
    parentCtx.createSubcontext(t);
    }
    catch (Exception e) {
	throw new GxException(e.getMessage());
    }
  }

  // constructMeeting gets absolute or relative names
  public void constructMeeting(String megaMeetingURL, Meeting meeting)
    throws GxException
  {
    try {
      GxContext ctx = (GxContext)lookup(megaMeetingURL);
      CollectionType coll = (CollectionType)ctx.getObject();
      // The GxException thrown here is caught below and rethrown with the same message.
      if ( coll.getNodeType() != NodeTypeType.MEGAMEETINGCONTEXT)
	throw new GxException(megaMeetingURL + " is not mega meeting object.");
      ctx.createSubcontext(meeting);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage());
    }
  }

  // constructMeeting gets absolute or relative names
  public void constructMeeting(String megaMeetingURL, String meetingName, String ownerID, String type)
    throws GxException
  {
    try {
      // This variant binds under whatever context the URL names, with no node-type check.
      GxContext ctx = (GxContext)lookup(megaMeetingURL);
      TreeObject t = Meetings.constructMeeting(meetingName, ownerID, type);
      ctx.createSubcontext(t);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage());
    }
  }

  public MeetingObject getMeeting(String meeting)
  {
    // get any meeting as a MeetingObject
    try {
      // The SELF component returns the bound meeting object itself; any lookup or cast failure
      // yields null.
      return (Meeting) lookup(meeting + "/" + GxContext.SELF);
    }
    catch (Exception e) {
      return null;
    }
  }

  public void constructUser (UserObject user)
    throws GxException {
    try {
      getUsers().createSubcontext(user);
      // The log line combines the full name of the Users context with the new user's node name.
      Log.msg("Added user " + getUsers().getNameInNamespace() + "/" + user.getNodeName());
    }
    catch (Exception e) {
      throw new GxException(e.getMessage(), e);
    }
  }

  public void constructUser (String login, String password,
                             String name, String pre, String suf,
                             String email)
    throws GxException
  {
    // construct the User and add it under Users
    try {
      // Users.constructUser splits the name and fills in the new User before it is bound.
      User u = (User) Users.constructUser(new User(), login, password, name,
                                          pre, suf, email);
      getUsers().createSubcontext(u);
      Log.msg("Added user " + getUsers().getNameInNamespace() + "/" + login);
    }
    catch (Exception e) {
      throw new GxException(e.getMessage(), e);
    }
  }

  public UserObject getUser (String user)
  {
    // get any user as a UserObject
    try {
      // Paths are relative to the root under the Users repository; a failure returns null rather
      // than throwing.
      return (User) lookup ("Users/" + user + "/" + GxContext.SELF);
    }
    catch (Exception e) {
      return null;
    }
  }
}
