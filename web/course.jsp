<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<%@ page import="java.text.SimpleDateFormat" %>
<jsp:useBean id="cce" class="com.zenvotro.vcm.client.CourseClientControllerEdit" scope="request"/>
<html><head><title>Course</title></head><body>
<h1><i18n:rep var="course">Add or edit a course</i18n:rep></h1>
<%
SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
String action = request.getParameter("action");
String cid = request.getParameter("COURSEID");
Hashtable ci = form;
if (cid != null && cid.length() > 0) {
	cce.refreshCourseInfo(form);
	ci = cce.getCourseInfo();
	if (ci.isEmpty()) { %><p>No course <%= cid %>.</p><p><a href="course.jsp">Courses</a></p></body></html><% return; }
}
if (posted && ("add".equals(action) || "update".equals(action))) {
	// As on the meeting page: the times in ms, and a free SIP URL for them.
	Date start = dates.parse(request.getParameter("START"));
	long duration = Long.parseLong(request.getParameter("MINUTES")) * 60000L;
	ci.putAll(form);
	ci.put("STARTTIME", String.valueOf(start.getTime()));
	ci.put("DURATION", String.valueOf(duration));
	ci.put("STOPTIME", String.valueOf(start.getTime() + duration));
	ci.put("SMONTH", new SimpleDateFormat("MM").format(start));
	ci.put("SDAY", new SimpleDateFormat("dd").format(start));
	cce.check(ci);
	if ("add".equals(action)) {
		ci.put("OWNERID", userID);
		cce.setSIPURL(ci);
		if (cce.addCourse(ci)) { %><p>Added course <span id="cid"><%= ci.get("COURSEID") %></span>.</p><% }
		else { %><p>Error: <%= cce.getFailInfo() %></p><% }
	} else {
		cce.changeSIPURL(ci);
		if (cce.updateCourse(ci)) { %><p>Updated course <%= cid %>.</p><% }
		else { %><p>Error: <%= cce.getFailInfo() %></p><% }
	}
} else if (posted && ("cancel".equals(action) || "delete".equals(action))) {
	// The course's SIP URL is freed for its time.
	Object sip = ci.get("SIPURL");
	if (sip != null && sip.toString().length() > 0)
		new SchedulerClient().cancelSchedule(sip.toString(), ((Long) ci.get("STARTTIME")).longValue(), ((Long) ci.get("DURATION")).longValue());
	if ("cancel".equals(action) && cce.cancelCourse(ci)) { %><p>Cancelled course <%= cid %>.</p><% }
	else if ("delete".equals(action) && cce.deleteCourse(ci)) { %><p>Deleted course <%= cid %>.</p><p><a href="course.jsp">Courses</a></p></body></html><% return; }
	else { %><p>Error: <%= cce.getFailInfo() %></p><% }
} else if (posted && ("enroll".equals(action) || "drop".equals(action))) {
	Hashtable participant = new Hashtable();
	participant.put("USERID", request.getParameter("PARTICIPANT"));
	if ("enroll".equals(action) ? cce.enroll(participant) : cce.drop(participant)) { %><p>Done: <%= action %> <%= participant.get("USERID") %></p><% }
	else { %><p>Error: <%= cce.getFailInfo() %></p><% }
} else if (posted && "attendance".equals(action)) {
	Vector students = new Vector();
	for (int i = 0; request.getParameter("STUDENT" + i) != null; i++) {
		StudentShadow s = new StudentShadow();
		s.g_studentId = request.getParameter("STUDENT" + i);
		s.g_attendanceTime = request.getParameter("ATTENDANCETIME" + i);
		s.g_attendanceNum = request.getParameter("ATTENDANCENUM" + i);
		students.addElement(s);
	}
	if (cce.setAttendance(ci, students)) { %><p>Attendance saved.</p><% } else { %><p>Error: the attendance was not saved.</p><% }
} else if (posted && "join".equals(action)) {
	Hashtable join = new Hashtable();
	join.put("COURSEID", cid);
	join.put("USERID", userID);
	join.put("JPASSWORD", request.getParameter("JPASSWORD") == null ? "" : request.getParameter("JPASSWORD"));
	String answer = cce.prepareJoin(join);
	if (answer.equals("JOIN")) {
		answer = cce.isLate(join);
		if (answer.equals("TIMEOK")) answer = cce.joinCourse(join) ? "STARTED" : "NOTSTARTED";
	}
%><p>Answer: <span id="answer"><%= answer %></span></p><%
}
boolean known = ci.get("COURSEID") != null;
if (known) cid = (String) ci.get("COURSEID");
Object st = ci.get("STARTTIME"), du = ci.get("DURATION");
String startText = st == null ? dates.format(new Date()) : dates.format(new Date(Long.parseLong(st.toString())));
String minutes = du == null ? "60" : String.valueOf(Long.parseLong(du.toString()) / 60000L);
String type = ci.get("TYPE") == null ? "INVITATION" : (String) ci.get("TYPE");
if (!known) { %>
<form method="get" action="course.jsp">Course id <input name="COURSEID"> <input type="submit" value="Open"></form>
<% } %>
<form method="post" action="course.jsp">
<% if (known) { %><input type="hidden" name="COURSEID" value="<%= ci.get("COURSEID") %>">Course <%= ci.get("COURSEID") %> (<%= ci.get("STATUS") %>) of <%= ci.get("OWNERID") %>, SIP URL <%= ci.get("SIPURL") %><br><% } %>
Title <input name="TITLE" value="<%= ci.get("TITLE") == null ? "" : ci.get("TITLE") %>"><br>
Topic <input name="TOPIC" value="<%= ci.get("TOPIC") == null ? "" : ci.get("TOPIC") %>"><br>
Type <select name="TYPE"><% String[] types = {"PUBLIC", "PROTECTED", "INVITATION"};
for (int i = 0; i < types.length; i++) { %><option<%= types[i].equals(type) ? " selected" : "" %>><%= types[i] %></option><% } %></select><br>
Start (yyyy-MM-dd HH:mm) <input name="START" value="<%= startText %>"><br>
Minutes <input name="MINUTES" value="<%= minutes %>"><br>
Time zone <input name="TIMEZONE" value="<%= ci.get("TIMEZONE") == null ? "0" : ci.get("TIMEZONE") %>"><br>
Capacity <input name="CAPACITY" value="<%= ci.get("CAPACITY") == null ? "30" : ci.get("CAPACITY") %>"><br>
Host password <input name="HOSTPASSWORD" value="<%= ci.get("HOSTPASSWORD") == null ? "" : ci.get("HOSTPASSWORD") %>"><br>
Participant password <input name="PARTICIPANTPASSWORD" value="<%= ci.get("PARTICIPANTPASSWORD") == null ? "" : ci.get("PARTICIPANTPASSWORD") %>"><br>
<% if (known) { %>
<button name="action" value="update">Save</button> <button name="action" value="cancel">Cancel course</button>
<button name="action" value="delete">Delete course</button>
<% } else { %><button name="action" value="add">Add course</button><% } %>
</form>
<% if (known) { %>
<h2>Join</h2>
<form method="post" action="course.jsp"><input type="hidden" name="COURSEID" value="<%= cid %>">
Password <input type="password" name="JPASSWORD"> <button name="action" value="join">Join</button></form>
<h2>Participants and attendance</h2>
<form method="post" action="course.jsp"><input type="hidden" name="COURSEID" value="<%= cid %>">
User id <input name="PARTICIPANT"> <button name="action" value="enroll">Enroll</button> <button name="action" value="drop">Drop</button></form>
<form method="post" action="course.jsp"><input type="hidden" name="COURSEID" value="<%= cid %>">
<table border="1" class="attendance"><tr><th>User id</th><th>Attendance time</th><th>Attendance number</th></tr>
<% Vector attendance = cce.getAttendance(ci);
for (int i = 0; attendance != null && i < attendance.size(); i++) {
	StudentShadow s = (StudentShadow) attendance.get(i); %>
<tr><td><%= s.g_studentId %><input type="hidden" name="STUDENT<%= i %>" value="<%= s.g_studentId %>"></td>
<td><input name="ATTENDANCETIME<%= i %>" value="<%= s.g_attendanceTime == null ? "" : s.g_attendanceTime %>"></td>
<td><input name="ATTENDANCENUM<%= i %>" value="<%= s.g_attendanceNum == null ? "" : s.g_attendanceNum %>"></td></tr>
<% } %>
</table>
<button name="action" value="attendance">Save attendance</button></form>
<%
String[][] frames = {{">", "My current lectures"}, {"<", "My past lectures"}};
for (int f = 0; f < frames.length; f++) {
	Vector lectures = cce.getLectures(userID, cid, frames[f][0]); %>
<h2><%= frames[f][1] %></h2>
<table border="1" class="lectures<%= f %>"><tr><th>Title</th><th>Start</th><th>Minutes</th><th>Host</th><th>Status</th></tr>
<% for (int i = 0; lectures != null && i < lectures.size(); i++) {
	CourseShadow c = (CourseShadow) lectures.get(i); %>
<tr><td><%= c.g_title %></td><td><%= new Date(c.g_startTime) %></td><td><%= c.g_duration / 60000 %></td><td><%= c.g_hostName %></td><td><%= c.g_Status %></td></tr>
<% } %>
</table>
<% }
} %>
<p><a href="slots.jsp">Reserved SIP time slots</a></p>
<p><a href="index.jsp">Back</a></p>
</body></html>
