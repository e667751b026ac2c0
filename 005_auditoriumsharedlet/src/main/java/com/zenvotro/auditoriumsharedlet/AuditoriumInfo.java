/*
 * Declares the auditorium panel (Auditorium), view "Auditorium View" in the control area; the
 * role lists of AuditoriumSharedletInfo name it.
 */
package com.zenvotro.auditoriumsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class AuditoriumInfo extends SharedletViewInfoImpl{
	public AuditoriumInfo(){
		super("Auditorium View", new JavaViewConstraints("control"));
	}
}
