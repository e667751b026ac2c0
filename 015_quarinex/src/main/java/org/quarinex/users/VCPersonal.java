/*
 * Stores a user's personal details as a VC schema tree (person, name, contact) attached to a
 * UserObject, and converts it to and from flat hashtables keyed by upper-case names such as
 * FIRSTNAME and PEMAIL. constructPersonalInfo builds the base tree; constructFromHashtable calls
 * it first and then adds optional organization, role, group, address, phone, fax and email fields
 * to the person it created. updateFromHashtable edits an existing tree in place, replacing each
 * list field wholesale when its key is present. returnHashtable reads the tree back, taking the
 * first entry of most lists but every secondary email, while hasEmail and securityCheck return
 * false on any failure.
 */
package org.quarinex.users;

import com.zenvotro.vcm.schema.Address;
import com.zenvotro.vcm.schema.Contact;
import com.zenvotro.vcm.schema.Email;
import com.zenvotro.vcm.schema.Fax;
import com.zenvotro.vcm.schema.Groups;
import com.zenvotro.vcm.schema.Name;
import com.zenvotro.vcm.schema.Person;
import com.zenvotro.vcm.schema.Phone;
import com.zenvotro.vcm.schema.Roles;
import com.zenvotro.vcm.schema.VCPersonalInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.quarinex.Defaults;
import org.quarinex.GxException;
import org.quarinex.schema.UserObject;
import org.quarinex.schema.types.PersonalInfoTypeType;

public class VCPersonal implements PersonalInfo {
	public	  PersonalInfoTypeType getInfoType() { return PersonalInfoTypeType.VC; }
	public void constructPersonalInfo(UserObject user, String userId, String pwd, String firstName, String middleName, String lastName, String prefix, String suffix, String email) {
		// Silently does nothing unless user, first name, last name and email are all non-empty, so
		// callers must check getVCPersonalInfo afterwards to know whether a tree was built.
		if(user == null || firstName == null || lastName == null || email == null || firstName.equals("") || lastName.equals("") || email.equals("")) return;
		VCPersonalInfo vpi = new VCPersonalInfo();
		Person p = new Person();
		p.setUserID(userId);
		// The password is kept as bytes in the platform default charset; returnHashtable and
		// securityCheck decode it with the same default charset.
		p.setPassword(pwd.getBytes());
		Name n = new Name();
		n.setFirstName(firstName);
		n.setMidName(middleName);
		n.setLastName(lastName);
		StringTokenizer st = null;
		if(prefix != null) {
			// Prefixes split on spaces and dots, so "Dr. J." gives the prefixes Dr and J.
			st = new StringTokenizer(prefix, " .");
			while(st.hasMoreTokens()) n.addPrefix(st.nextToken());
		}
		if(suffix != null) {
			// Suffixes also split on commas, so "Jr., PhD" gives Jr and PhD.
			st = new StringTokenizer(suffix, " .,");
			if(st != null) {
				while(st.hasMoreTokens()) n.addSuffix(st.nextToken());
			}
		}
		p.setName(n);

		Contact c = new Contact();

		// First address in the comma-separated list is primary, the rest secondary.
		Email e = new Email();
		if(email != null) {
			st = new StringTokenizer(email, ",");
			String pemail = email;
			if(st.hasMoreTokens()) pemail = st.nextToken();
			e.setPrimary(pemail);
			while(st.hasMoreTokens()) e.addSecondary(st.nextToken());
		}
		c.setEmail(e);
		p.setContact(c);
		vpi.setPerson(p);
		// Replaces any VC personal info the user already had.
		user.setVCPersonalInfo(vpi);
	}
	/** Construct personal info from hashtable of attributes. */
	public void constructFromHashtable(UserObject user, Hashtable values) {
		String userId = (String) values.get("USERID");
		String pwd = (String) values.get("PASSWORD");
		String firstName = (String) values.get("FIRSTNAME");
		String middleName = (String) values.get("MIDNAME");
		String lastName = (String) values.get("LASTNAME");
		String prefix = (String) values.get("TITLE");
		// No key supplies a suffix, so names built here get none.
		String suffix = null;
		String email = (String) values.get("PEMAIL");
		constructPersonalInfo(user, userId, pwd, firstName, middleName, lastName, prefix,suffix, email);
		// Stops when the base tree was not built (null user, or missing name or email), leaving
		// every optional field unset.
		if(user == null || user.getVCPersonalInfo() == null) return;
		Person p = user.getVCPersonalInfo().getPerson();

		p.setSessionKey((String) values.get("SESSIONKEY"));
		p.setENews((String) values.get("ENEWS"));
		String emails = (String) values.get("EMAILS");
		String organization = (String) values.get("ORGANIZATION");
		String phone = (String) values.get("PHONE");
		String pcountry = (String) values.get("PCOUNTRY");
		String parea = (String) values.get("PAREA");
		String fax = (String) values.get("FAX");
		String fcountry = (String) values.get("FCOUNTRY");
		String farea = (String) values.get("FAREA");
		String address = (String) values.get("ADDRESS");
		String city = (String) values.get("CITY");
		String state = (String) values.get("STATE");
		String zip = (String) values.get("ZIP");
		String country = (String) values.get("COUNTRY");
		String enews = (String) values.get("ENEWS");
		String sessionkey = (String) values.get("SESSIONKEY");
		String userrole = (String) values.get("USERROLE");
		String usergroup = (String) values.get("USERGROUP");
		if(organization != null) p.addOrganizations(organization);
		if(userrole != null) {
		 p.setRoles(new Roles());
		 p.getRoles().addUserRole(userrole);
		}
		if(usergroup != null) {
		 p.setGroups(new Groups());
		 p.getGroups().addUserGroup(usergroup);
		}
		// The street gates the address; city, state, zip and country are stored even when null.
		if(address != null) {
			Address a = new Address();
			a.setStreet(address);
			a.setCity(city);
			a.setState(state);
			a.setZip(zip);
			a.setCountry(country);
			p.getContact().addAddress(a);
		}
		// The number gates the phone entry; country and area code may be null, and the same holds
		// for fax below.
		if(phone != null) {
			Phone ph = new Phone();
			ph.setCountry(pcountry);
			ph.setAreaCode(parea);
			ph.setNumber(phone);
			p.getContact().addPhone(ph);
		}
		if(fax != null) {
			Fax f = new Fax();
			f.setCountry(fcountry);
			f.setAreaCode(farea);
			f.setNumber(fax);
			p.getContact().addFax(f);
		}
		// EMAILS entries are appended after secondaries already parsed from PEMAIL, so PEMAIL
		// "a,b" with EMAILS "c" gives secondaries b then c.
		if(emails != null) {
			StringTokenizer st = new StringTokenizer(emails, ",");
			while(st.hasMoreTokens()) {
				p.getContact().getEmail().addSecondary(st.nextToken());
			}
		}
	}
	/**
	 * Only keys present in the table change a field. Steps run in order, so a failure part-way
	 * leaves earlier fields already changed. Any exception, including a user without VC info, is
	 * rethrown as GxException carrying the original message.
	 */
	public void updateFromHashtable(UserObject user, Hashtable values) throws GxException {
		try {
			if(user == null) throw new Exception("User object cannot be null.");
			Person p = user.getVCPersonalInfo().getPerson();
			Contact c = p.getContact();
			String userID = (String)values.get("USERID");
			// The user ID cannot be changed here; a differing value aborts the update.
			if(userID != null && !userID.equals(p.getUserID())) throw new Exception("User ID cannot be different. (" + userID + " vs " + p.getUserID() + ")");
			String pwd = (String)values.get("PASSWORD");
			if(pwd != null) p.setPassword(pwd.getBytes());
			String value;
			value = (String)values.get("FIRSTNAME"); if(value != null) p.getName().setFirstName(value);
			value = (String)values.get("MIDNAME"); if(value != null) p.getName().setMidName(value);
			value = (String)values.get("LASTNAME"); if(value != null) p.getName().setLastName(value);
			value = (String)values.get("TITLE"); if(value != null) {
			   // TITLE replaces all prefixes, split on spaces and dots as at construction.
			   if(p.getName().getPrefix() != null)  p.getName().removeAllPrefix();
			   StringTokenizer st = null;
				 st = new StringTokenizer(value, " .");
				 while(st.hasMoreTokens()) p.getName().addPrefix(st.nextToken());
			}
			// Unlike constructPersonalInfo, the value is not split on commas, so "a,b" becomes the
			// primary address as a whole.
			value = (String)values.get("PEMAIL"); if(value != null) c.getEmail().setPrimary(value);
			value = (String)values.get("SESSIONKEY"); if(value != null) p.setSessionKey(value);
			value = (String)values.get("ENEWS"); if(value != null) p.setENews(value);
			value = (String)values.get("ORGANIZATION");  if(value != null) { if(p.getOrganizations() != null) p.removeAllOrganizations();
			   p.addOrganizations(value);
			}
			// Role and group each end up holding exactly the one value given.
			value = (String)values.get("USERROLE");  if(value != null) { p.setRoles(null); p.setRoles(new Roles());
			   p.getRoles().addUserRole(value);
			}
			value = (String)values.get("USERGROUP");  if(value != null) { p.setGroups(null); p.setGroups(new Groups());
			   p.getGroups().addUserGroup(value);
			}
	//Contact
			value = (String) values.get("ADDRESS");  if(value != null) {
			 // The address list is replaced by one entry; CITY, STATE, ZIP and COUNTRY are read
			 // only when ADDRESS is present, so sending CITY alone changes nothing.
			 if(c.getAddress() != null)c.removeAllAddress();
			   Address a = new Address();
				 a.setStreet(value);
		 		 a.setCity((String) values.get("CITY"));
				 a.setState((String) values.get("STATE"));
				 a.setZip((String) values.get("ZIP"));
				 a.setCountry((String) values.get("COUNTRY"));
				 p.getContact().addAddress(a);
			}
			value = (String) values.get("PHONE");  if(value != null) {
			 	 // Phone and fax follow the same rule: the number key replaces the list, and the
			 	 // country and area keys are read only alongside it.
			 	 if(c.getPhone()!= null )c.removeAllPhone();
				 Phone ph = new Phone();
				 ph.setCountry((String) values.get("PCOUNTRY"));
				 ph.setAreaCode((String) values.get("PAREA"));
				 ph.setNumber(value);
				 p.getContact().addPhone(ph);
			}
			value = (String) values.get("FAX");  if(value != null) {
				 if(c.getFax()!= null)c.removeAllFax();
				 Fax f = new Fax();
 				 f.setCountry((String) values.get("FCOUNTRY"));
				 f.setAreaCode((String) values.get("FAREA"));
				 f.setNumber(value);
				 p.getContact().addFax(f);
			}
			value = (String)values.get("EMAILS");  if(value != null) {
	 		 // EMAILS replaces every secondary address and leaves the primary untouched.
	 		 if(c.getEmail().getSecondary() != null) c.getEmail().removeAllSecondary();
			 StringTokenizer st = new StringTokenizer(value, ",");
			 while(st.hasMoreTokens()) {
				p.getContact().getEmail().addSecondary(st.nextToken());
			}
			}
			// Reached only after all fields are set, so it is skipped when any step throws.
			Defaults.nodeUpdated(user);
		} catch(Exception e) {
			throw new GxException("Error in updating object:" + e.getMessage());
		}
	}

	/**
	 * Uses the same keys constructFromHashtable reads. Hashtable rejects null values, so the
	 * fields put without a null check (user ID, password, first and last name, primary email,
	 * phone and fax numbers) must be set or the put throws NullPointerException.
	 */
	public Hashtable returnHashtable(UserObject user) {
		Hashtable values = new Hashtable();
		Person p = user.getVCPersonalInfo().getPerson();
		values.put("USERID", p.getUserID());
		values.put("PASSWORD", new String(p.getPassword()));
		values.put("FIRSTNAME", p.getName().getFirstName());
		if(p.getName().getMidName() != null) values.put("MIDNAME", p.getName().getMidName());
		values.put("LASTNAME", p.getName().getLastName());
		// Only the first prefix is returned, so prefixes Dr and J come back as TITLE "Dr", not the
		// string originally given.
		if(p.getName().getPrefixCount() > 0) values.put("TITLE", p.getName().getPrefix(0));
		values.put("PEMAIL", p.getContact().getEmail().getPrimary());
		if(p.getSessionKey() != null) values.put("SESSIONKEY", p.getSessionKey());
		if(p.getENews() != null) values.put("ENEWS", p.getENews());
		// Organization, role and group likewise return only their first entry.
		if(p.getOrganizationsCount() > 0) values.put("ORGANIZATION", p.getOrganizations(0));
		if (p.getRoles() != null) {
		if(p.getRoles().getUserRoleCount() > 0) values.put("USERROLE", p.getRoles().getUserRole(0));
	}
	if (p.getGroups() != null) {
		if(p.getGroups().getUserGroupCount() > 0) values.put("USERGROUP", p.getGroups().getUserGroup(0));
		}
		Contact c = p.getContact();
		// Only the first phone, fax and address are returned, which matches what
		// updateFromHashtable keeps.
		if(c.getPhoneCount() > 0) {
			values.put("PHONE", c.getPhone(0).getNumber());
			if(c.getPhone(0).getCountry() != null) values.put("PCOUNTRY", c.getPhone(0).getCountry());
			if(c.getPhone(0).getAreaCode() != null) values.put("PAREA", c.getPhone(0).getAreaCode());
		}
		if(c.getFaxCount() > 0) {
			values.put("FAX", c.getFax(0).getNumber());
			if(c.getFax(0).getCountry() != null) values.put("FCOUNTRY", c.getFax(0).getCountry());
			if(c.getFax(0).getAreaCode() != null) values.put("FAREA", c.getFax(0).getAreaCode());
		}
		if(c.getAddressCount() > 0) {
			if(c.getAddress(0).getStreet() != null) values.put("ADDRESS", c.getAddress(0).getStreet());
			if(c.getAddress(0).getCity() != null) values.put("CITY", c.getAddress(0).getCity());
			if(c.getAddress(0).getState() != null) values.put("STATE", c.getAddress(0).getState());
			if(c.getAddress(0).getZip() != null) values.put("ZIP", c.getAddress(0).getZip());
			if(c.getAddress(0).getCountry() != null) values.put("COUNTRY", c.getAddress(0).getCountry());
		}
		// Secondaries are joined with commas, the form EMAILS is parsed from, so b and c become
		// "b,c".
		if(c.getEmail().getSecondaryCount() > 0) {
			Enumeration e = c.getEmail().enumerateSecondary();
			String emails = (String)e.nextElement();
			while(e.hasMoreElements()) {
				emails += "," + (String)e.nextElement();
			}
			values.put("EMAILS", emails);
		}
		return values;
	}

	/**
	 * Compares exactly and case-sensitively against the primary, then each secondary; a null user,
	 * or a missing tree or primary address that throws, gives false.
	 */
	public boolean hasEmail(UserObject user, String email) {
		if(user != null) {
			try {
			Contact c = user.getVCPersonalInfo().getPerson().getContact();
			if(c.getEmail().getPrimary().equals(email)) return true;
			Enumeration e = c.getEmail().enumerateSecondary();
			String secondary = "";
			while(e.hasMoreElements()) {
				secondary = (String)e.nextElement();
				if(secondary.equals(email)) return true;
			}
			} catch(Exception e) {}
		}
		return false;
	}

	public boolean	securityCheck(UserObject user, String pwd, String securityCode) {
		if(user != null) {
			try {
				// Decodes the stored bytes with the default charset and compares them to pwd; a
				// null user or missing tree or password gives false.
				String userpass = new String( user.getVCPersonalInfo().getPerson().getPassword());
				return (userpass.equals(pwd));
			} catch(Exception e) {}
		}
		return false;
	}
}
