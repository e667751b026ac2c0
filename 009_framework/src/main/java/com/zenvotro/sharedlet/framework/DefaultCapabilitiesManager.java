/*
 * Answers capability questions for this client and keeps every client's view of roles and
 * moderatable elements in step over one message stream. init must run first: it fetches the
 * services, this user's id and role, and subscribes this object to the stream. Each answer checks
 * moderatable overrides before the role's capability list. Every broadcast lands in onMessage. A
 * message about this user goes to changeLocal, which compares capability snapshots taken before
 * and after the change and tells listeners only what changed. Messages about other users update
 * the maps kept for them.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletRCUtil;
import com.zenvotro.sharedlet.SharedletRoleInfo;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Roles and capabilities, from the SharedletRCUtil data of the sharedlet infos. This user's
 * role is session_param/roles.current (the role the server gave); a role's capabilities are
 * those its setRole names, changed by the moderatable elements a moderator enables or
 * disables. In the layout service ("application/x-sharedletservice-layout") the Host is
 * "master" and every other role "slave". Role and moderatable changes for a user travel on
 * the stream "application/x-sharedletservice-capabilities" (text message: property c = role,
 * enable or disable, u = the user id, m = the sharedlet MIME type; text = the role or element);
 * every client keeps what it hears of the others.
 */
public class DefaultCapabilitiesManager implements CapabilitiesManager, CapabilityListener, GMS_MessageListener
{
	/**
	 * The one stream both published to and subscribed to, and also the MIME this object reports as
	 * a CapabilityListener.
	 */
	private static final String SHAREDLET_MIME = "application/x-sharedletservice-capabilities";
	private static final String LAYOUT_MIME = "application/x-sharedletservice-layout";
	/**
	 * Compared with currentRole ignoring case, so "host" also maps to "master".
	 */
	private static final String MASTER_ROLE = "Host";

	private SharedletManager sharedletManager;
	private SessionManager sessionManager;
	private String myUserId;
	private String currentRole;
	/**
	 * Notification loops walk a clone of this vector, so a listener added during a callback does
	 * not disturb the loop in progress.
	 */
	private Vector listeners = new Vector ();
	/** "mime/element" -> Boolean: moderatables enabled or disabled for this user */
	private Hashtable localModeratables = new Hashtable ();
	/** user id -> role, as changed during the meeting */
	private Hashtable remoteRoles = new Hashtable ();
	/** "user/mime/element" -> Boolean */
	private Hashtable remoteModeratables = new Hashtable ();
	private GMS_StreamPublisher publisher;

	/**
	 * Each lookup fails on its own: it only logs and leaves its field null. A null currentRole
	 * makes every role-based capability false.
	 */
	public void init ()
	{
		Context context = ContextManager.getInitialContext ();
		try
		{
			sharedletManager = (SharedletManager)context.lookup ("services/SharedletManager");
		}
		catch (NamingException e)
		{
			LogManager.err ("CapabilitiesManager", "Unable to locate sharedlet manager", e);
		}
		try
		{
			sessionManager = (SessionManager)context.lookup ("services/SessionManager");
		}
		catch (NamingException e)
		{
			LogManager.warn ("CapabilitiesManager", "No session manager");
		}
		try
		{
			myUserId = (String)context.lookup ("session_param/user.ID");
		}
		catch (NamingException e)
		{
			LogManager.err ("CapabilitiesManager", "Unable to get my user id");
		}
		try
		{
			currentRole = (String)context.lookup ("session_param/roles.current");
		}
		catch (NamingException e)
		{
			LogManager.warn ("CapabilitiesManager", "No current role");
		}
		try
		{
			CommunicationService cs = (CommunicationService)context.lookup ("services/CommunicationService");
			// Publisher and subscriber come from the same stream, so this client sends and listens
			// on one channel.
			GMS_Stream stream = cs.findStream (SHAREDLET_MIME);
			publisher = stream.createPublisher ();
			stream.createSubscriber ().setMessageListener (this);
		}
		catch (Exception e)
		{
			LogManager.err ("CapabilitiesManager", "Unable to initialize stream", e);
		}
	}

	public void addCapabilityListener (CapabilityListener listener)
	{
		listeners.addElement (listener);
	}

	/**
	 * Null when no sharedlet has the MIME type or its info does not extend SharedletRCUtil;
	 * callers then answer false or give an empty list.
	 */
	private SharedletRCUtil getRC (String mimeType)
	{
		SharedletInfo info = sharedletManager.getInfo (mimeType);
		return info instanceof SharedletRCUtil ? (SharedletRCUtil)info : null;
	}

	/**
	 * Outside the layout service the role is looked up ignoring case, so the sharedlet's own
	 * spelling is returned: currentRole "host" with a role set as "Host" gives "Host". A role the
	 * sharedlet does not define comes back unchanged.
	 */
	public String getRole (String mimeType)
	{
		if (LAYOUT_MIME.equals (mimeType))
		{
			return MASTER_ROLE.equalsIgnoreCase (currentRole) ? "master" : "slave";
		}
		SharedletRCUtil rc = getRC (mimeType);
		SharedletRoleInfo role = (rc == null || currentRole == null) ? null : rc.findRole (currentRole);
		return role == null ? currentRole : role.getID ();
	}

	public String getCurrentApplicationRole ()
	{
		return currentRole;
	}

	/**
	 * Role ids from all sharedlets in load order; exact, case-sensitive duplicates are kept once.
	 */
	public Vector getApplicationRoles ()
	{
		Vector roles = new Vector ();
		for (Enumeration e = sharedletManager.getSharedletInfos ().elements (); e.hasMoreElements ();)
		{
			SharedletInfo info = (SharedletInfo)e.nextElement ();
			for (Enumeration r = info.getRoleInfos ().elements (); r.hasMoreElements ();)
			{
				String id = ((SharedletRoleInfo)r.nextElement ()).getID ();
				if (!roles.contains (id))
				{
					roles.addElement (id);
				}
			}
		}
		return roles;
	}

	public Vector getModeratableElements (String mimeType)
	{
		SharedletRCUtil rc = getRC (mimeType);
		// A copy, so callers cannot change the list the SharedletRCUtil holds.
		return rc == null ? new Vector () : (Vector)rc.getModeratableElements ().clone ();
	}

	public boolean isCapable (String mimeType, String capability)
	{
		return isCapable (mimeType, capability, currentRole, localModeratables, "");
	}

	/**
	 * Moderatable states take precedence over the role. If element "draw" grants "pen" and the map
	 * holds "<mime>/draw" = FALSE, "pen" is false even when the role lists it. When several
	 * elements grant one capability, the first with a stored state, in set order, decides. The
	 * prefix is "" for this user and "<userId>/" for the others.
	 */
	private boolean isCapable (String mimeType, String capability, String role, Hashtable moderatables, String prefix)
	{
		SharedletRCUtil rc = getRC (mimeType);
		if (rc == null || capability == null)
		{
			return false;
		}
		for (Enumeration e = rc.getModeratableElements ().elements (); e.hasMoreElements ();)
		{
			String element = (String)e.nextElement ();
			Boolean state = (Boolean)moderatables.get (prefix + mimeType + "/" + element);
			if (state != null && capability.equals (rc.getModeratableCapability (element)))
			{
				return state.booleanValue ();
			}
		}
		// Reached only when no stored moderatable state covers the capability.
		return role != null && rc.getRoleCapabilities (role).contains (capability);
	}

	public boolean isLocalModeratable (String mimeType, String element)
	{
		SharedletRCUtil rc = getRC (mimeType);
		// An unknown element has no capability, so the answer is false.
		return rc != null && isCapable (mimeType, rc.getModeratableCapability (element));
	}

	public boolean isRemoteModeratable (String mimeType, String element, UserID userID)
	{
		SharedletRCUtil rc = getRC (mimeType);
		return rc != null && isCapable (mimeType, rc.getModeratableCapability (element),
			getRemoteApplicationRole (userID), remoteModeratables, userID.getID () + "/");
	}

	/**
	 * Stored before broadcasting, so this client answers with the new state at once; receivers
	 * store it under the same key form.
	 */
	public void enableRemoteModeratable (String mimeType, String element, UserID userID)
	{
		remoteModeratables.put (userID.getID () + "/" + mimeType + "/" + element, Boolean.TRUE);
		send ("enable", userID.getID (), mimeType, element);
	}

	public void disableRemoteModeratable (String mimeType, String element, UserID userID)
	{
		remoteModeratables.put (userID.getID () + "/" + mimeType + "/" + element, Boolean.FALSE);
		send ("disable", userID.getID (), mimeType, element);
	}

	public void setRemoteApplicationRole (UserID userID, String role)
	{
		setRemoteRole (userID.getID (), role);
		// Role messages carry an empty MIME type, since a role is not tied to one sharedlet.
		send ("role", userID.getID (), "", role);
	}

	/**
	 * A new role drops every moderatable override held for that user, so their capabilities fall
	 * back to the role's list.
	 */
	private void setRemoteRole (String userId, String role)
	{
		remoteRoles.put (userId, role);
		String prefix = userId + "/";
		for (Enumeration e = remoteModeratables.keys (); e.hasMoreElements ();)
		{
			String key = (String)e.nextElement ();
			if (key.startsWith (prefix))
			{
				remoteModeratables.remove (key);
			}
		}
	}

	/**
	 * Resolution order: this client's own current role, then a role changed during the meeting,
	 * then the participant's "role" property; null when none applies.
	 */
	public String getRemoteApplicationRole (UserID userID)
	{
		String id = userID.getID ();
		if (id.equals (myUserId))
		{
			return currentRole;
		}
		String role = (String)remoteRoles.get (id);
		if (role == null && sessionManager != null)
		{
			for (Enumeration e = sessionManager.getParticipants ().elements (); e.hasMoreElements ();)
			{
				User user = (User)e.nextElement ();
				if (user.getUserID ().getID ().equals (id))
				{
					role = (String)user.getProperty ("role");
				}
			}
		}
		return role;
	}

	private void send (String command, String userId, String mimeType, String text)
	{
		try
		{
			// The properties and text set here are exactly what onMessage reads back.
			GMS_TextMessage msg = (GMS_TextMessage)publisher.createMessage ((short)0, (short)1);
			msg.setProperty ("c", command);
			msg.setProperty ("u", userId);
			msg.setProperty ("m", mimeType);
			msg.setText (text);
			// A send failure is only logged; the local maps keep the change already made.
			publisher.broadcast (msg);
		}
		catch (GXO_Exception e)
		{
			LogManager.err ("CapabilitiesManager", "Unable to send " + command + " for " + userId, e);
		}
	}

	/**
	 * A message that cannot be read, or lacks c, u or its text, is dropped; m is not required. Any
	 * message naming this user's id goes to changeLocal, whoever sent it.
	 */
	public void onMessage (GMS_Message msg)
	{
		String command, userId, mimeType, text;
		try
		{
			command = (String)msg.getProperty ("c");
			userId = (String)msg.getProperty ("u");
			mimeType = (String)msg.getProperty ("m");
			text = ((GMS_TextMessage)msg).getText ();
		}
		catch (Exception e)
		{
			LogManager.err ("CapabilitiesManager", "Unable to read message " + msg, e);
			return;
		}
		if (command == null || userId == null || text == null)
		{
			return;
		}
		if (userId.equals (myUserId))
		{
			changeLocal (command, mimeType, text);
		}
		else if (command.equals ("role"))
		{
			setRemoteRole (userId, text);
		}
		else
		{
			SharedletRCUtil rc = getRC (mimeType);
			// Any command other than "enable" counts as a disable.
			boolean state = command.equals ("enable");
			remoteModeratables.put (userId + "/" + mimeType + "/" + text, Boolean.valueOf (state));
			if (rc != null)
			{
				UserID uid = new com.zenvotro.sonicmq.UserIDImpl (userId);
				for (Enumeration e = ((Vector)listeners.clone ()).elements (); e.hasMoreElements ();)
				{
					CapabilityListener l = (CapabilityListener)e.nextElement ();
					if (mimeType.equals (l.getSharedletMIME ()))
					{
						// The listener gets the capability the element grants, which is null for
						// an element the sharedlet never set.
						l.remoteCapabilityChanged (rc.getModeratableCapability (text), state, uid);
					}
				}
			}
		}
	}

	/** A change for this user: tells the listeners the new role and the capabilities that changed. */
	private void changeLocal (String command, String mimeType, String text)
	{
		// Snapshot of every capability of this user, taken before the change so the loop below can
		// find differences.
		Hashtable before = capabilityStates ();
		if (command.equals ("role"))
		{
			currentRole = text;
			// A new role also discards earlier enable and disable overrides for this user.
			localModeratables.clear ();
			LogManager.log ("CapabilitiesManager", "My role is now " + text);
		}
		else
		{
			localModeratables.put (mimeType + "/" + text, Boolean.valueOf (command.equals ("enable")));
		}
		Hashtable after = capabilityStates ();
		for (Enumeration e = ((Vector)listeners.clone ()).elements (); e.hasMoreElements ();)
		{
			CapabilityListener l = (CapabilityListener)e.nextElement ();
			String mime = l.getSharedletMIME ();
			if (command.equals ("role"))
			{
				// Each listener gets the role as seen by its own sharedlet, e.g. "master" or
				// "slave" for the layout service.
				l.roleChanged (getRole (mime));
			}
			Hashtable b = (Hashtable)before.get (mime);
			Hashtable a = (Hashtable)after.get (mime);
			// A listener whose sharedlet has no SharedletRCUtil data has no entry here and gets no
			// capability calls.
			for (Enumeration c = a == null ? null : a.keys (); c != null && c.hasMoreElements ();)
			{
				String capability = (String)c.nextElement ();
				// Only capabilities whose value differs are reported: a role change from one
				// without "pen" to one with it yields capabilityChanged("pen", true).
				if (!a.get (capability).equals (b.get (capability)))
				{
					l.capabilityChanged (capability, ((Boolean)a.get (capability)).booleanValue ());
				}
			}
		}
	}

	/** mime -> (capability -> Boolean) for this user */
	private Hashtable capabilityStates ()
	{
		// Covers every capability declared through setCapabilities for each sharedlet with
		// SharedletRCUtil data, evaluated with the local isCapable.
		Hashtable states = new Hashtable ();
		for (Enumeration e = sharedletManager.getSharedletTypes ().elements (); e.hasMoreElements ();)
		{
			String mime = (String)e.nextElement ();
			SharedletRCUtil rc = getRC (mime);
			if (rc == null)
			{
				continue;
			}
			Hashtable caps = new Hashtable ();
			for (Enumeration c = rc.getCapabilities ().elements (); c.hasMoreElements ();)
			{
				String capability = (String)c.nextElement ();
				caps.put (capability, Boolean.valueOf (isCapable (mime, capability)));
			}
			states.put (mime, caps);
		}
		return states;
	}

	/**
	 * Requests on the capabilities stream get no reply.
	 */
	public void onRequest (GMS_Message msg, GMS_MessageReplyer replyer)
	{
	}

	/**
	 * As a CapabilityListener this object reports its own stream's MIME type, and the callbacks
	 * below do nothing.
	 */
	public String getSharedletMIME ()
	{
		return SHAREDLET_MIME;
	}

	public void roleChanged (String newRole)
	{
	}

	public void remoteCapabilityChanged (String capability, boolean state, UserID userID)
	{
	}

	public void capabilityChanged (String capability, boolean state)
	{
	}
}
