/*
 * A serializable record of one meeting: a host participant, a list of further participants, a user
 * count and a SIP URL string. The count is stored separately and addUser does not change it, so
 * callers keep it in step with the list themselves.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class for storing info sent to and received from VCA <br>
 * <em>Title:</em>       VCAInfo <br>
 */

public class VCAInfo  implements Serializable {

    private VCAParticipant m_host;
    private int m_numUsers;  //number of users
    private String m_sipURL = ""; //sipURL for this meeting
    private Vector m_participant;

    public VCAInfo() {
	// The host starts with empty strings and the role participant, until setHost fills it in and
	// sets the role to host.
	m_host = new VCAParticipant();
	m_participant = new Vector();
    }

    public void addUser(String firstName, String lastName, String userID, String phoneNumber) {
	// Defaults the role to participant.
	addUser(firstName, lastName, userID, phoneNumber, "participant");
    }

    public void addUser(String firstName, String lastName, String userID, String phoneNumber, String role) {
	VCAParticipant p = new VCAParticipant();
	p.firstName = firstName;
	p.lastName = lastName;
	p.userID = userID;
	p.phoneNumber = phoneNumber;
	p.role = role;
	m_participant.addElement(p);
    }

    public VCAParticipant getHost() {
        return m_host;
    }

    public int getNumUsers() {
	return m_numUsers;
    }

    public String getSipURL() {
        return m_sipURL;
    }

    /**
     * Returns the live Vector of VCAParticipant objects, so changes made by callers alter this
     * record.
     */
    public Vector getUsers() {
        return m_participant;
    }


    public void setHost(String firstName, String lastName, String userID, String phoneNumber) {
	m_host.firstName = firstName;
	m_host.lastName = lastName;
	m_host.userID = userID;
	m_host.phoneNumber = phoneNumber;
	m_host.role = "host";
    }

    public void setNumUsers(int num) {
	m_numUsers = num;
    }

    public void setSipURL(String url) {
        m_sipURL = url;
    }

}
