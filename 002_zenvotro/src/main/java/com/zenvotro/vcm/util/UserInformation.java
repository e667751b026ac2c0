/*
 * A mutable bean of a user's profile, login and contact fields with plain getters and setters.
 * Every field starts as null, except the enews flag, which starts as false. The only link between
 * fields is that the user ID and the primary email hold a single value, so setting either one sets
 * both.
 */
package com.zenvotro.vcm.util;

public class UserInformation {
    private String m_firstName;
    private String m_lastName;
    private String m_userID;
    /**
     * Stored exactly as given; nothing in this class changes or checks it.
     */
    private String m_password;
    private String m_title;
    private String m_organization;
    private String m_phone;
    private String m_userRole;
    private String m_userGroup;
    private String m_address;
    private String m_city;
    private String m_state;
    private String m_zip;
    private String m_fax;
    private String m_sessionKey;
    private String m_pemail;
    /**
     * The array is stored and returned by reference, so a caller's changes to it show through both
     * setEmails and getEmails.
     */
    private String[] m_emails;
    private boolean m_enews;

    public UserInformation() {
    }

    public String getAddress() {
	return m_address;
    }

    public String getCity() {
	return m_city;
    }

    public String[] getEmails() {
	return m_emails;
    }

    public boolean getEnews() {
	return m_enews;
    }

    public String getFax() {
	return m_fax;
    }

    public String getFirstName() {
	return m_firstName;
    }

    public String getLastName() {
	return m_lastName;
    }

    public String getOrganization() {
	return m_organization;
    }

    public String getPassword() {
	return m_password;
    }

    public String getPemail() {
	return m_pemail;
    }

    public String getPhone() {
	return m_phone;
    }

    public String getState() {
	return m_state;
    }

    public String getTitle() {
	return m_title;
    }

    public String getUserGroup() {
	return m_userGroup;
    }

    public String getUserID() {
	return m_userID;
    }

    public String getUserRole() {
	return m_userRole;
    }

    public String getZip() {
	return m_zip;
    }

    public void setAddress(String address) {
	m_address = address;
    }

    public void setCity(String city) {
	m_city = city;
    }

    public void setEmails(String[] s) {
	m_emails = s;
    }

    public void setEnews(boolean b) {
	m_enews = b;
    }

    public void setFax(String fax) {
	m_fax = fax;
    }

    public void setFirstName(String firstName) {
	m_firstName = firstName;
    }

    public void setLastName(String lastName) {
	m_lastName = lastName;
    }

    public void setOrganization(String s) {
	m_organization = s;
    }

    public void setPassword(String password) {
	m_password = password;
    }

    public void setPemail(String s) {
	m_pemail = s;
	m_userID = s;
    }

    public void setPhone(String phone) {
	m_phone = phone;
    }

    public void setState(String state) {
	m_state = state;
    }

    public void setTitle(String title) {
	m_title = title;
    }

    public void setUserGroup(String s) {
	m_userGroup = s;
    }

    /**
     * Mirrors setPemail: the primary email takes the same value.
     */
    public void setUserID(String userID) {
	m_userID = userID;
	m_pemail = userID;
    }

    public void setUserRole(String s) {
	m_userRole = s;
    }

    public void setZip(String zip) {
	m_zip = zip;
    }
}
