<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<jsp:useBean id="mce" class="com.zenvotro.vcm.client.MeetingClientControllerEdit" scope="request"/>
<html><head><title>Join</title></head><body>
<h1><i18n:rep var="join">Join a meeting</i18n:rep></h1>
<%
String mid = request.getParameter("MEETINGID");
if (posted && mid != null) {
	form.put("USERID", userID);
	if (form.get("JPASSWORD") == null) form.put("JPASSWORD", "");
	String answer = mce.prepareJoin(form);
	if (answer.equals("JOIN")) {
		answer = mce.isLate(form);
		if (answer.equals("TIMEOK")) answer = mce.joinMeeting(form) ? "STARTED" : "NOTSTARTED";
	}
%><p>Answer: <span id="answer"><%= answer %></span></p><%
	if (answer.equals("WAIT")) { %><p>Starts in <%= Long.parseLong((String) mce.joinMeetingInfo.get("WAITINGTIME")) / 60000 %> minutes.</p><% }
}
%>
<form method="post" action="join.jsp">
Meeting id <input name="MEETINGID" value="<%= mid == null ? "" : mid %>"><br>
Password <input type="password" name="JPASSWORD"><br>
<input type="submit" value="Join">
</form>
<p><a href="index.jsp">Back</a></p>
</body></html>
