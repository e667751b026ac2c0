<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<%@ page import="java.text.SimpleDateFormat" %>
<jsp:useBean id="mce" class="com.zenvotro.vcm.client.MeetingClientControllerEdit" scope="request"/>
<jsp:useBean id="mib" class="com.zenvotro.vcm.sdk.MeetingInfoBean" scope="application"/>
<html><head><title>Meeting</title></head><body>
<h1><i18n:rep var="meeting">Schedule or edit a meeting</i18n:rep></h1>
<%
SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
String action = request.getParameter("action");
String mid = request.getParameter("MEETINGID");
Hashtable mi = form;
if (mid != null && mid.length() > 0) {
	mce.refreshMeetingInfo(form);
	mi = mce.getMeetingInfo();
	if (mi.isEmpty()) { %><p>No meeting <%= mid %>.</p></body></html><% return; }
}
// The notices name the host; their summary goes to the table's PEMAIL, which the meeting's record does not hold: the host's.
mi.put("HOSTNAME", pager.getUserinfo().get("FIRSTNAME") + " " + pager.getUserinfo().get("LASTNAME"));
mi.put("PEMAIL", pager.getUserinfo().get("PEMAIL"));
if (posted && ("add".equals(action) || "update".equals(action))) {
	// The start as a date, the length in minutes: the times in ms, as the beans keep them.
	Date start = dates.parse(request.getParameter("START"));
	String was = mi.get("STARTTIME") + "/" + mi.get("DURATION");
	long duration = Long.parseLong(request.getParameter("MINUTES")) * 60000L;
	mi.putAll(form);
	mi.put("STARTTIME", String.valueOf(start.getTime()));
	mi.put("DURATION", String.valueOf(duration));
	mi.put("STOPTIME", String.valueOf(start.getTime() + duration));
	mi.put("SMONTH", new SimpleDateFormat("MM").format(start));
	mi.put("SDAY", new SimpleDateFormat("dd").format(start));
	// The meeting's settings for its folder on the web servers (MeetingInfoBean).
	com.zenvotro.vcm.sdk.MeetingProperties vc = new com.zenvotro.vcm.sdk.MeetingProperties();
	vc.setProperty("StartTimeMillis", (String) mi.get("STARTTIME"));
	vc.setProperty("StopTimeMillis", (String) mi.get("STOPTIME"));
	if ("add".equals(action)) {
		mi.put("OWNERID", userID);
		if (mce.check(mi) && mce.addMeeting(mi)) { mib.setConfig((String) mi.get("MEETINGID"), vc); %><p>Scheduled meeting <span id="mid"><%= mi.get("MEETINGID") %></span>.</p><% }
		else { %><p>Error: <%= mce.getFailInfo() %></p><% }
	} else if (mce.updateMeeting(mi)) {
		mib.setConfig((String) mi.get("MEETINGID"), vc);
		// A new start or length is a re-scheduling.
		if (was.equals(mi.get("STARTTIME") + "/" + mi.get("DURATION"))) new EmailClient().update(mi);
		else new EmailClient().reschedule(mi);
%><p>Updated meeting <%= mi.get("MEETINGID") %>.</p><%
	} else { %><p>Error: <%= mce.getFailInfo() %></p><% }
} else if (posted && "cancel".equals(action)) {
	if (mce.cancelMeeting(mi)) {
		new EmailClient().cancelMeeting(mi);
%><p>Cancelled meeting <%= mid %>.</p><%
	} else { %><p>Error: <%= mce.getFailInfo() %></p><% }
} else if (posted && "delete".equals(action)) {
	if (mce.deleteMeeting(mi)) { %><p>Deleted meeting <%= mid %>.</p><p><a href="meetings.jsp">My meetings</a></p></body></html><% return; }
	else { %><p>Error: <%= mce.getFailInfo() %></p><% }
}
boolean known = mi.get("MEETINGID") != null;
Object st = mi.get("STARTTIME"), du = mi.get("DURATION");
String startText = st == null ? dates.format(new Date()) : dates.format(new Date(Long.parseLong(st.toString())));
String minutes = du == null ? "60" : String.valueOf(Long.parseLong(du.toString()) / 60000L);
String type = mi.get("TYPE") == null ? "PUBLIC" : (String) mi.get("TYPE");
%>
<form method="post" action="meeting.jsp">
<% if (known) { %><input type="hidden" name="MEETINGID" value="<%= mi.get("MEETINGID") %>">Meeting <%= mi.get("MEETINGID") %> (<%= mi.get("STATUS") %>)<br><% } %>
Title <input name="TITLE" value="<%= mi.get("TITLE") == null ? "" : mi.get("TITLE") %>"><br>
Topic <input name="TOPIC" value="<%= mi.get("TOPIC") == null ? "" : mi.get("TOPIC") %>"><br>
Type <select name="TYPE"><% String[] types = {"PUBLIC", "PROTECTED", "INVITATION"};
for (int i = 0; i < types.length; i++) { %><option<%= types[i].equals(type) ? " selected" : "" %>><%= types[i] %></option><% } %></select><br>
Start (yyyy-MM-dd HH:mm) <input name="START" value="<%= startText %>"><br>
Minutes <input name="MINUTES" value="<%= minutes %>"><br>
Time zone <input name="TIMEZONE" value="<%= mi.get("TIMEZONE") == null ? "0" : mi.get("TIMEZONE") %>"><br>
Capacity <input name="CAPACITY" value="<%= mi.get("CAPACITY") == null ? "10" : mi.get("CAPACITY") %>"><br>
Host password <input name="HOSTPASSWORD" value="<%= mi.get("HOSTPASSWORD") == null ? "" : mi.get("HOSTPASSWORD") %>"><br>
Participant password <input name="PARTICIPANTPASSWORD" value="<%= mi.get("PARTICIPANTPASSWORD") == null ? "" : mi.get("PARTICIPANTPASSWORD") %>"><br>
<% if (known) { %>
<button name="action" value="update">Save</button> <button name="action" value="cancel">Cancel meeting</button>
<button name="action" value="delete">Delete meeting</button>
<% } else { %><button name="action" value="add">Schedule</button><% } %>
</form>
<% if (known) { %><p><a href="invite.jsp?MEETINGID=<%= mi.get("MEETINGID") %>">Invite</a></p><% } %>
<p><a href="meetings.jsp">My meetings</a></p>
</body></html>
