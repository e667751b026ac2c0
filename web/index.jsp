<%@ include file="/WEB-INF/form.jspf" %>
<html><head><title>Sign in</title></head><body>
<h1><i18n:rep var="signin">Sign in</i18n:rep></h1>
<%
if (posted) {
	pager.setUserinfo(form);
	if (pager.checkAccess()) {
		SessionKeeper.add(session.getId(), pager);
	} else {
%><p>Error: <%= pager.getAccessErrorMsg() %></p><%
	}
}
if (pager.isSignedIn()) {
%>
<p>Signed in as <%= pager.getUserinfo().get("USERID") %></p>
<ul>
<li><a href="meetings.jsp">My meetings</a></li>
<li><a href="meeting.jsp">Schedule a meeting</a></li>
<li><a href="join.jsp">Join a meeting</a></li>
<li><a href="course.jsp">Courses</a></li>
<li><a href="slots.jsp">Reserved SIP time slots</a></li>
<li><a href="addressbook.jsp">My address book</a></li>
<li><a href="profile.jsp">My profile</a></li>
<li><a href="bugreport.jsp">Report a bug</a></li>
<li><a href="signout.jsp">Sign out</a></li>
</ul>
<% } else { %>
<form method="post" action="index.jsp">
<input type="hidden" name="ENTRANCEKEY" value="<%= pager.setEntranceKey() %>">
User id <input name="USERID"><br>
Password <input type="password" name="PASSWORD"><br>
<input type="submit" value="Sign in">
</form>
<p><a href="register.jsp">Register</a></p>
<% } %>
</body></html>
