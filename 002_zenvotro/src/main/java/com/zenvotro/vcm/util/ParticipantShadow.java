/*
 * Serializable holder pairing a participant email with an accepted value.
 */
package com.zenvotro.vcm.util;

import java.io.Serializable;

public class ParticipantShadow implements Serializable{
	public String g_pEmail;
	public String g_accepted;
}
