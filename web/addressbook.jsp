<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<%@ page import="com.zenvotro.vcm.ejb.session.AddressBook,com.zenvotro.vcm.ejb.session.AddressBookHome" %>
<jsp:useBean id="ucc" class="com.zenvotro.vcm.client.UserClientController" scope="request"/>
<html><head><title>Address book</title></head><body>
<h1><i18n:rep var="addressbook">My address book</i18n:rep></h1>
<%
ucc.setUserinfo(pager.getUserinfo());
String action = request.getParameter("action");
String email = request.getParameter("EMAIL");
if (posted && action != null && email != null && email.length() > 0) {
	// Stored and pruned through the AddressBook bean, under the user id UserClientController reads it by.
	AddressBook book = ((AddressBookHome) EJBFinder.getInitialContext().lookup("AddressBook")).create();
	Vector v = new Vector();
	if (action.equals("add")) {
		Invitee i = new Invitee();
		i.set(email, request.getParameter("FIRSTNAME"), request.getParameter("LASTNAME"), null);
		v = book.getAddressBook(userID);
		v.addElement(i);
		book.setAddressBook(userID, v);
	} else if (action.equals("delete")) {
		v.addElement(email);
		book.deleteFromAddressBook(userID, v);
	}
%><p>Done: <%= action %> <%= email %></p><%
}
Vector addresses = ucc.getAddressBook();
%>
<table border="1" class="addresses"><tr><th>E-mail</th><th>First name</th><th>Last name</th><th></th></tr>
<% for (int i = 0; addresses != null && i < addresses.size(); i++) {
	Invitee a = (Invitee) addresses.get(i); %>
<tr><td><%= a.getEmail() %></td><td><%= a.getFirstName() %></td><td><%= a.getLastName() %></td><td>
<form method="post" action="addressbook.jsp"><input type="hidden" name="EMAIL" value="<%= a.getEmail() %>"><button name="action" value="delete">Delete</button></form></td></tr>
<% } %>
</table>
<form method="post" action="addressbook.jsp">
E-mail <input name="EMAIL"> First name <input name="FIRSTNAME"> Last name <input name="LASTNAME">
<button name="action" value="add">Add</button>
</form>
<p><a href="index.jsp">Back</a></p>
</body></html>
