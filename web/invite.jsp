<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<jsp:useBean id="mce" class="com.zenvotro.vcm.client.MeetingClientControllerEdit" scope="request"/>
<jsp:useBean id="ucc" class="com.zenvotro.vcm.client.UserClientController" scope="request"/>
<html><head><title>Invite</title></head><body>
<h1><i18n:rep var="invite">Invite participants</i18n:rep></h1>
<%
String mid = request.getParameter("MEETINGID");
mce.refreshMeetingInfo(form);
Hashtable mi = mce.getMeetingInfo();
if (mid == null || mi.isEmpty()) { %><p>No meeting <%= mid %>.</p></body></html><% return; }
String emails = request.getParameter("EMAILS");
if (posted && emails != null) {
	Vector list = new Vector();
	Vector pairs = new Vector();
	Vector file = new Vector();
	String text = mid;
	for (StringTokenizer st = new StringTokenizer(emails, " ,;\r\n"); st.hasMoreTokens();) {
		EmailUserIDPair pair = new EmailUserIDPair();
		pair.email = st.nextToken();
		list.addElement(pair.email);
		pairs.addElement(pair);
		Properties p = new Properties();
		p.setProperty("EMAIL", pair.email);
		file.addElement(p);
		text += "\nEMAIL=" + pair.email;
	}
	new QueryClient().addInvitedParticipants(mid, list);
	// The meeting's invitee file, here and on the other web servers.
	com.zenvotro.vcm.sdk.AllInviteeList.getMeetingInviteesObject(mid).overWrite(file);
	com.zenvotro.vcm.sdk.TextMessagePubSub.sendMessage(text);
	// An invitee with an account may read the folder of an invitation-only meeting.
	for (int i = 0; "INVITATION".equals(mi.get("TYPE")) && i < list.size(); i++) {
		FellowBasicUserInfo u = new QueryClient().getUserInfoByEmail((String) list.get(i));
		FolderManager.giveUserPermission(u.userID, mid, u.password);
	}
	// The invitation mail.
	try {
		SendInvitationEmails mail = new SendInvitationEmails();
		mail.setHostServer(System.getProperty("zenvotro.vcm.mail.server"));
		mail.setSender(System.getProperty("zenvotro.vcm.mail.sender"));
		mail.setFile(null);
		mail.setImageBase(null);
		mail.setHostEmail((String) pager.getUserinfo().get("PEMAIL"));
		mail.setMeetingHost(userID);
		mail.setEmailSubject("Online meeting invitation posted by " + pager.getUserinfo().get("PEMAIL"));
		mail.setMeetingID(mid);
		mail.setMeetingTitle((String) mi.get("TITLE"));
		mail.setMeetingDescription((String) mi.get("TOPIC"));
		mail.setMeetingPassword((String) mi.get("PARTICIPANTPASSWORD"));
		mail.setMeetingTime(mi.get("STARTTIME"), mi.get("STOPTIME"), mi.get("TIMEZONE"));
		mail.send(pairs);
	} catch (Exception e) {
		e.printStackTrace();
	}
%><p>Invited <%= list.size() %>.</p><%
}
Vector invitees = ucc.getInviteeList(mid);
%>
<h2>Meeting <%= mid %>: <%= mi.get("TITLE") %></h2>
<table border="1" class="invitees"><tr><th>E-mail</th><th>Answer</th></tr>
<% for (int i = 0; invitees != null && i < invitees.size(); i++) {
	ParticipantShadow p = (ParticipantShadow) invitees.get(i); %>
<tr><td><%= p.g_pEmail %></td><td><%= p.g_accepted %></td></tr>
<% } %>
</table>
<form method="post" action="invite.jsp">
<input type="hidden" name="MEETINGID" value="<%= mid %>">
E-mails <textarea name="EMAILS"></textarea><br>
<input type="submit" value="Invite">
</form>
<p><a href="meetings.jsp">My meetings</a></p>
</body></html>
