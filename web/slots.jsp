<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<%@ page import="java.text.SimpleDateFormat" %>
<jsp:useBean id="mce" class="com.zenvotro.vcm.client.MeetingClientControllerEdit" scope="request"/>
<html><head><title>Reserved SIP time slots</title></head><body>
<h1><i18n:rep var="slots">Reserved SIP time slots</i18n:rep></h1>
<%
SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
String from = request.getParameter("FROM"), to = request.getParameter("TO");
if (from == null) from = dates.format(new Date());
if (to == null) to = dates.format(new Date(System.currentTimeMillis() + 7 * 86400000L));
Vector slots = mce.getReservedTimeSlots(dates.parse(from).getTime(), dates.parse(to).getTime());
%>
<form method="get" action="slots.jsp">
From (yyyy-MM-dd HH:mm) <input name="FROM" value="<%= from %>"> to <input name="TO" value="<%= to %>">
<input type="submit" value="Show">
</form>
<% if (slots == null) { %><p>Error: the scheduler did not answer.</p><% } else { %>
<table border="1" class="slots"><tr><th>Start</th><th>Stop</th><th>Minutes</th></tr>
<% for (int i = 0; i < slots.size(); i++) {
	TimeSlot t = (TimeSlot) slots.get(i); %>
<tr><td><%= dates.format(new Date(t.g_startTime)) %></td><td><%= dates.format(new Date(t.g_stopTime)) %></td><td><%= (t.g_stopTime - t.g_startTime) / 60000 %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="index.jsp">Back</a></p>
</body></html>
