/*
 * Reads and replaces the per-owner rows of two tables of the same shape, the address book and the
 * invitation list, through one pair of helpers that take the table name. read turns rows into
 * Invitees sorted by e-mail; write first deletes all of the owner's rows and then inserts the
 * given ones, so each set call replaces the whole list. Entries may be Invitees or bare e-mail
 * Strings, which invitee turns into Invitees with only the e-mail set.
 */
package com.zenvotro.vcm.ejb.session;

import com.zenvotro.vcm.ejbdb.EJBdatabase;
import com.zenvotro.vcm.util.Invitee;
import com.zenvotro.vcm.util.So;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The AddressBook session bean (stateless): the address book (ZENVOTRO_ADDRESSBOOK) and the
 * invitation list (ZENVOTRO_INVITATIONLIST) of each user, given by the e-mail or id the pages
 * pass. Both hold Invitees; a String in a Vector handed in stands for an Invitee's e-mail.
 */
public class AddressBookBean implements SessionBean {

	private SessionContext context;

	public void ejbCreate() { }

	public Vector getAddressBook(String email) { return read("ZENVOTRO_ADDRESSBOOK", email); }

	public void setAddressBook(String email, Vector book) { write("ZENVOTRO_ADDRESSBOOK", email, book); }

	public void deleteFromAddressBook(String email, Vector invitees) {
		So.p(this, "@deleteFromAddressBook " + email);
		// Each entry deletes by its e-mail alone; an address not stored deletes nothing and raises
		// no error.
		for (int i = 0; i < invitees.size(); i++)
			EJBdatabase.update("DELETE FROM ZENVOTRO_ADDRESSBOOK WHERE OWNER = ? AND EMAIL = ?",
				new Object[] { email, invitee(invitees.elementAt(i)).getEmail() });
	}

	public Vector getInvitationList(String email) { return read("ZENVOTRO_INVITATIONLIST", email); }

	public void setInvitationList(String email, Vector book) { write("ZENVOTRO_INVITATIONLIST", email, book); }

	private static Invitee invitee(Object o) {
		// Any element that is neither an Invitee nor a String fails here with ClassCastException.
		if (o instanceof Invitee) return (Invitee) o;
		Invitee i = new Invitee();
		i.setEmail((String) o);
		return i;
	}

	private static Vector read(String table, String owner) {
		So.p("AddressBookBean@read " + table + " " + owner);
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = EJBdatabase.getConnection();
			// The table name is concatenated in, and only this class's two table literals are
			// passed to read; the owner is bound as a parameter.
			ps = con.prepareStatement("SELECT EMAIL, FIRSTNAME, LASTNAME, NICKNAME FROM " + table + " WHERE OWNER = ? ORDER BY EMAIL");
			ps.setString(1, owner);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Invitee i = new Invitee();
				i.set(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
				v.addElement(i);
			}
			return v;
		}
		catch (Exception e) { throw new EJBException(e.getMessage()); }
		finally { try { ps.close(); } catch (Exception e) { } try { con.close(); } catch (Exception e) { } }
	}

	// the list handed in takes the place of the stored one
	private static void write(String table, String owner, Vector book) {
		So.p("AddressBookBean@write " + table + " " + owner);
		// An empty book therefore just clears the owner's list.
		EJBdatabase.update("DELETE FROM " + table + " WHERE OWNER = ?", new Object[] { owner });
		for (int k = 0; k < book.size(); k++) {
			Invitee i = invitee(book.elementAt(k));
			// an address given twice replaces the stored entry
			EJBdatabase.update("DELETE FROM " + table + " WHERE OWNER = ? AND EMAIL = ?", new Object[] { owner, i.getEmail() });
			EJBdatabase.update("INSERT INTO " + table + " (OWNER, EMAIL, FIRSTNAME, LASTNAME, NICKNAME) VALUES (?, ?, ?, ?, ?)",
				new Object[] { owner, i.getEmail(), i.getFirstName(), i.getLastName(), i.getNickName() });
		}
	}

	public void setSessionContext(SessionContext ctx) { context = ctx; }

	public void ejbRemove() { }

	public void ejbActivate() { }

	public void ejbPassivate() { }
}
