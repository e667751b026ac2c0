<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<jsp:useBean id="ucc" class="com.zenvotro.vcm.client.UserClientController" scope="request"/>
<jsp:useBean id="mce" class="com.zenvotro.vcm.client.MeetingClientControllerEdit" scope="request"/>
<html><head><title>My meetings</title></head><body>
<h1><i18n:rep var="mymeetings">My meetings</i18n:rep></h1>
<%
ucc.setUserinfo(pager.getUserinfo());
String action = request.getParameter("action");
String mid = request.getParameter("MEETINGID");
if (action != null && mid != null) {
	boolean failed = false;
	try {
		if (action.equals("accept")) ucc.accept(mid);
		else if (action.equals("decline")) ucc.decline(mid);
	} catch (javax.ejb.EJBException e) {
		failed = true;
		%><p>Error: <%= e.getMessage() %></p><%
	}
	if (action.equals("delete") && !ucc.deleteInvitation(mid)) { %><p>Error: the invitation was not deleted.</p><% }
	else if (action.equals("delete")) FolderManager.removeUserPermission(userID, mid);
	if (!failed && (action.equals("accept") || action.equals("decline"))) {
		// The host is told of the answer.
		mce.refreshMeetingInfo(form);
		Hashtable mi = mce.getMeetingInfo();
		new ConfirmationEmail().confirm((String) ucc.getOwnerInfo(mi).get("PEMAIL"), (String) pager.getUserinfo().get("PEMAIL"), action, (String) mi.get("TITLE"));
	}
	if (!failed) { %><p>Done: <%= action %> <%= mid %></p><% }
}
String[][] lists = {{"hosted", ">", "Meetings I host"}, {"hosted", "<", "Past meetings I hosted"},
	{"invited", ">", "Meetings I am invited to"}, {"invited", "<", "Past meetings I was invited to"}};
for (int l = 0; l < lists.length; l++) {
	boolean hosted = lists[l][0].equals("hosted");
	Vector v = hosted ? ucc.getHostedMeetings(lists[l][1]) : ucc.getInvitedMeetings(lists[l][1]);
%><h2><%= lists[l][2] %></h2>
<table border="1" class="<%= lists[l][0] + (lists[l][1].equals("<") ? "-past" : "-current") %>">
<tr><th>Id</th><th>Title</th><th>Start</th><th>Minutes</th><th>Status</th><th>Answer</th><th></th></tr>
<%
	for (int i = 0; v != null && i < v.size(); i++) {
		MeetingShadow m = (MeetingShadow) v.get(i);
		String q = "MEETINGID=" + java.net.URLEncoder.encode(m.g_meetingId, "UTF-8");
%><tr><td><%= m.g_meetingId %></td><td><%= m.g_title %></td><td><%= new Date(m.g_startTime) %></td>
<td><%= m.g_duration / 60000 %></td><td><%= m.g_Status %></td><td><%= m.g_accepted %></td><td>
<% if (hosted) { %><a href="meeting.jsp?<%= q %>">edit</a> <a href="invite.jsp?<%= q %>">invite</a><% } else { %>
<a href="meetings.jsp?action=accept&<%= q %>">accept</a> <a href="meetings.jsp?action=decline&<%= q %>">decline</a>
<a href="meetings.jsp?action=delete&<%= q %>">delete</a><% } %>
<a href="join.jsp?<%= q %>">join</a> <a href="participants.jsp?<%= q %>">participants</a></td></tr>
<%	} %>
</table>
<% } %>
<p><a href="index.jsp">Back</a></p>
</body></html>
