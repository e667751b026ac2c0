package com.zenvotro.vcm.client;

import static org.junit.Assert.assertEquals;

import com.zenvotro.vcm.ejb.session.AddressBook;
import com.zenvotro.vcm.ejb.session.AddressBookHome;
import com.zenvotro.vcm.util.Invitee;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * A user's address book and invitation list in the AddressBook bean of the embedded EJB container:
 * stored and pruned through its home, found by the name UserClientController uses, and read through
 * UserClientController as the pages do.
 */
public class AddressBookTest {

  static Invitee invitee(String email, String first) {
    Invitee i = new Invitee();
    i.set(email, first, "Doe", null);
    return i;
  }

  @Test(timeout = 120000)
  public void addressesAndInvitationListAreStoredReadAndPruned() throws Exception {
    AddressBook book = ((AddressBookHome) EJBFinder.getInitialContext().lookup("AddressBook")).create();
    Vector v = new Vector();
    v.addElement(invitee("carol@example.org", "Carol"));
    v.addElement(invitee("bob@example.org", "Bob"));
    book.setAddressBook("alice", v);
    Vector list = new Vector();
    list.addElement("bob@example.org");
    book.setInvitationList("alice", list);

    UserClientController user = new UserClientController();
    Hashtable info = new Hashtable();
    info.put("USERID", "alice");
    user.setUserinfo(info);
    Vector read = user.getAddressBook();
    assertEquals(2, read.size());
    assertEquals("bob@example.org", ((Invitee) read.elementAt(0)).getEmail());
    assertEquals("Bob", ((Invitee) read.elementAt(0)).getFirstName());

    book.deleteFromAddressBook("alice", list);
    read = book.getAddressBook("alice");
    assertEquals(1, read.size());
    assertEquals("carol@example.org", ((Invitee) read.elementAt(0)).getEmail());
    assertEquals("bob@example.org", ((Invitee) book.getInvitationList("alice").elementAt(0)).getEmail());
    assertEquals(0, book.getAddressBook("bob").size());
  }
}
