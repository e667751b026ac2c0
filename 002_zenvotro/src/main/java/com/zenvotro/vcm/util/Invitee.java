package com.zenvotro.vcm.util;

import java.io.Serializable;

public class Invitee implements Serializable {

private String m_email = null;
private String m_firstName = null;
private String m_lastName = null;
private String m_nickName = null;


/**
 * get email address
 */
public String getEmail() {
	return m_email;
}

/**
 * get first name
 */
public String getFirstName() {
	return m_firstName;
}

/**
 * get last name
 */
public String getLastName() {
	return m_lastName;
}

/**
 * get nick name
 */
public String getNickName() {
	return m_nickName;
}

/**
 * set email, first name, last name, nick name
 */
public void set(String m, String f, String ln, String n) {
	m_email = m;
	m_firstName = f;
	m_lastName = ln;
	m_nickName = n;
	
}

/**
 * set email address
 */
public void setEmail(String s) {
	m_email = s;
}

/**
 * set first name
 */
public void setFirstName(String s) {
	m_firstName = s;
}

/**
 * set last name
 */
public void setLastName(String s) {
	m_lastName = s;
}

/**
 * set nick name
 */
public void setNickName(String s) {
	m_nickName = s;
}

}
