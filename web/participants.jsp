<%@ page import="com.zenvotro.vcm.client.*,com.zenvotro.vcm.util.*,java.util.*" %>
<%@ taglib uri="/i18n" prefix="i18n" %>
<jsp:useBean id="vca" class="com.zenvotro.vcm.client.VCAQueryClient" scope="request"/>
<html><head><title>Participants</title></head><body>
<h1><i18n:rep var="participants">Participants</i18n:rep></h1>
<%
// The conferencing side's view of a meeting: its SIP URL, host and undeclined participants.
String mid = request.getParameter("MEETINGID");
VCAInfo info = mid == null ? null : vca.getParticipantForVCA(mid);
if (info == null) { %><p>No meeting <%= mid %>.</p></body></html><% return; }
VCAParticipant host = info.getHost();
%>
<p>SIP URL: <%= info.getSipURL() %></p>
<p>Host: <span id="host"><%= host.userID %></span> <%= host.firstName %> <%= host.lastName %> <%= host.phoneNumber %></p>
<p>Participants: <span id="count"><%= info.getNumUsers() %></span></p>
<table border="1" class="participants"><tr><th>User id</th><th>Name</th><th>Phone</th></tr>
<% Vector users = info.getUsers();
for (int i = 0; users != null && i < users.size(); i++) {
	VCAParticipant p = (VCAParticipant) users.get(i); %>
<tr><td><%= p.userID %></td><td><%= p.firstName %> <%= p.lastName %></td><td><%= p.phoneNumber %></td></tr>
<% } %>
</table>
<% String uid = request.getParameter("USERID");
if (uid != null) {
	VCAParticipant me = vca.getThisUserForVCA(mid, uid); %>
<p>User <%= uid %>: <span id="role"><%= me == null ? "unknown" : me.role %></span></p>
<% } %>
</body></html>
