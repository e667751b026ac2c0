/*
 * Builds meeting tree objects and converts them to and from Hashtables keyed by upper-case field
 * names. constructMeeting(Hashtable) creates a MEETINGCONTEXT node and then fills it through
 * setMeetingFromHashtable. updateMeetingFromHashtable uses the same filler after checking that the
 * meeting ID matches. returnMeetingHashtable goes the other way, and the numeric and password
 * conversions are chosen so the two directions round-trip.
 */
package org.quarinex;

import java.util.Hashtable;

import org.quarinex.schema.Collection;
import org.quarinex.schema.CollectionType;
import org.quarinex.schema.Information;
import org.quarinex.schema.Meeting;
import org.quarinex.schema.NodeUpdateTime;
import org.quarinex.schema.Passwords;
import org.quarinex.schema.References;
import org.quarinex.schema.State;
import org.quarinex.schema.Times;
import org.quarinex.schema.types.NodeRootingType;
import org.quarinex.schema.types.NodeTypeType;
import org.quarinex.util.Time;

/**
 * Static API for manipulating Meetings.
 */
public class Meetings {

	/**
	 * Constructs a <i>MegaMeetingContext</i> with the given name.
	 */
	public static CollectionType constructMegaMeeting(String meetingName) {
		// With a null parent no child link is added; the node type is then changed from COLLECTION
		// to MEGAMEETINGCONTEXT, while the rooting stays INTERNALNODE.
		Collection coll = (Collection)Collections.constructCollection(null, meetingName);
		coll.setNodeType(NodeTypeType.MEGAMEETINGCONTEXT);
		return coll;
	}
	
	/**
	 * meetingName serves as both node name and meeting ID. The declared return type is
	 * CollectionType, but the object is a Meeting, which the cast in constructMeeting(Hashtable)
	 * relies on.
	 */
	public static CollectionType constructMeeting(String meetingName, String ownerID, String type) {
		Meeting m = new Meeting();
		org.quarinex.Defaults.initEntity(m, 
									  meetingName, NodeTypeType.MEETINGCONTEXT, NodeRootingType.INTERNALNODE);

		m.setMeetingID(meetingName);
		m.setOwnerID(ownerID);
		m.setType(type);
		return m;
	}
	
	public static Meeting constructMeeting(Hashtable values) {
		// A missing MEETINGID key gives null for both node name and meeting ID. Owner and type
		// start empty and are replaced only if their keys are present.
		String meetingID = (String)values.get("MEETINGID");
		Meeting m = (Meeting)constructMeeting(meetingID, "", "");
		setMeetingFromHashtable(m, values);
		return m;
	}

	/**
	 * Puts a given <code>Object</code> in a <code>Hashtable</code> if the object is not <code>null</code>.
	 * @param values The Hashtable where the put may be performed.
	 * @param key The key to use in the put.
	 * @param val The value to use in the put. The checking for the value being <code>null</code> is done
	 * before calling the Hashtable's <code>put</code> to not to throw any exceptions.
	 * @return <code>true</code> if a put was done, or <code>false</code> otherwise.
	 */
	private static boolean putIfNotNull(Hashtable values, String key, Object val) {
		if (val != null) {
			values.put(key, val);
			return true;
		}
		return false;
	}
	public static Hashtable returnMeetingHashtable(Meeting mtg) {
		Hashtable values = new Hashtable();
		
		// Hashtable throws NullPointerException on null values, so every optional field goes
		// through putIfNotNull.
		putIfNotNull(values, "MEETINGID", mtg.getMeetingID());
		putIfNotNull(values, "OWNERID", mtg.getOwnerID());
		putIfNotNull(values, "TYPE", mtg.getType());

		if (mtg.getInformation() != null) {
			// A boxed primitive is never null, so these keys are put whenever Information exists.
			// The int capacity is widened to Long; the reverse parse uses toString, so it still
			// reads back.
			putIfNotNull(values, "CAPACITY", new Long(mtg.getInformation().getCapacity()));
			putIfNotNull(values, "DESCRIPTION", mtg.getInformation().getDescription());
			putIfNotNull(values, "TITLE", mtg.getInformation().getTitle());
		}
		
		if (mtg.getTimes() != null) {
			putIfNotNull(values, "DURATION", new Long(mtg.getTimes().getDuration()));
			putIfNotNull(values, "STARTTIME", new Long(mtg.getTimes().getStartTime()));
			putIfNotNull(values, "STOPTIME", new Long(mtg.getTimes().getStopTime()));
			putIfNotNull(values, "TIMEZONE", new Long(mtg.getTimes().getTimeZone()));
		}
		
		if (mtg.getState() != null) {
			putIfNotNull(values, "STATUS", mtg.getState().getStatus());
		}
		
		if (mtg.getReferences() != null) {
			putIfNotNull(values, "URL", mtg.getReferences().getURL());
			putIfNotNull(values, "SIPURL", mtg.getReferences().getSIPURL());
		}
		
		if (mtg.getPasswords() != null) {
			byte[] pw = mtg.getPasswords().getParticipant();
			// Stored byte arrays become Strings in the platform charset, matching the getBytes()
			// call used when they are set.
			putIfNotNull(values, "PARTICIPANTPASSWORD", pw == null ? null : new String(pw));
			pw = mtg.getPasswords().getHost();
			putIfNotNull(values, "HOSTPASSWORD", pw == null ? null : new String(pw));
		}
		
		return values;
	}
	
	public static void updateMeetingFromHashtable(Meeting m, Hashtable values) throws GxException {
		try {
			if (m==null) throw new Exception("Meeting object cannot be null.");
			String meetingID = (String)values.get("MEETINGID");
			// A missing MEETINGID key is accepted; the meeting's ID itself is never changed by
			// setMeetingFromHashtable.
			if (meetingID != null && !meetingID.equals(m.getMeetingID())) {
				throw new Exception("Meeting ID cannot be different. ("+meetingID+" vs "+m.getMeetingID()+")");
			}
			setMeetingFromHashtable(m, values);
		} catch (Exception e) {
			// Wraps both the null and mismatch checks and any IllegalArgumentException from the
			// filler.
			throw new GxException("Error in updating object:"+e.getMessage());
		}

	}
	
	private static void setMeetingFromHashtable(Meeting m, Hashtable values) {
		try {
			System.out.println(values.keySet());
			
			// MEETING:BASIC
			if (values.containsKey("OWNERID")) {
				m.setOwnerID((String) values.get("OWNERID"));
			}
			if (values.containsKey("TYPE"))
			{
				m.setType((String) values.get("TYPE"));
			}
			
			// INFORMATION 0..1
			Information i = m.getInformation();
			// Reusing the existing part keeps fields whose keys are absent from values.
			if (i == null) i = new Information();
			
			if (values.containsKey("CAPACITY")) {
				// Reading via toString accepts either a number object or a numeric string, so Long
				// 30 and "30" both give 30. Non-numeric text throws NumberFormatException, which
				// is rethrown below.
				i.setCapacity(Integer.parseInt(values.get("CAPACITY").toString()));
			}
			if (values.containsKey("DESCRIPTION")) {
				i.setDescription((String) values.get("DESCRIPTION"));
			}
			if (values.containsKey("TITLE")) {
				i.setTitle((String) values.get("TITLE"));
			}
			// Set back even when no key applied, so a meeting without Information gains an empty
			// one.
			m.setInformation(i);
			
			// TIMES 0..1
			Times t = m.getTimes();
			if (t == null) t = new Times();

			if (values.containsKey("DURATION")) {
				t.setDuration(Long.parseLong(values.get("DURATION").toString()));
			}
			if (values.containsKey("STARTTIME")) {
				t.setStartTime(Long.parseLong(values.get("STARTTIME").toString()));
			}
			if (values.containsKey("STOPTIME")) {
				t.setStopTime(Long.parseLong(values.get("STOPTIME").toString()));
			}
			if (values.containsKey("TIMEZONE")) {
				t.setTimeZone(Integer.parseInt(values.get("TIMEZONE").toString()));
			}
			m.setTimes(t);
			
			// STATE 0..1
			State s = m.getState();
			if (s == null) s = new State();
			
			if (values.containsKey("STATUS")) {
				s.setStatus((String) values.get("STATUS"));
			}
			m.setState(s);
			
			// PASSWORDS 0..1
			Passwords p = m.getPasswords();
			if (p == null) p = new Passwords();
			
			if (values.containsKey("PARTICIPANTPASSWORD")) {
				// The cast requires a String value; any other type throws ClassCastException.
				p.setParticipant(((String) values.get("PARTICIPANTPASSWORD")).getBytes());
			}
			if (values.containsKey("HOSTPASSWORD")) {
				p.setHost(((String) values.get("HOSTPASSWORD")).getBytes());
			}
			m.setPasswords(p);
			
			// REFERENCES 0..1
			References r = m.getReferences();
			if (r == null) r = new References();
			
			if (values.containsKey("URL")) {
				r.setURL((String) values.get("URL"));
			}
			if (values.containsKey("SIPURL")) {
				r.setSIPURL((String) values.get("SIPURL"));
			}
			m.setReferences(r);
			
			// Reached only if every conversion above succeeded, so a failed update leaves the old
			// timestamp.
			m.setNodeUpdateTime((NodeUpdateTime)Time.getTime(new NodeUpdateTime()));
		} catch (Exception e)
		{
			e.printStackTrace();
			// Rethrown unchecked with the cause kept; constructMeeting(Hashtable) lets it
			// propagate to its caller.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
