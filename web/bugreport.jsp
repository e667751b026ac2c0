<%@ include file="/WEB-INF/form.jspf" %>
<jsp:useBean id="bug" class="com.zenvotro.vcm.util.BugreportBean" scope="request"/>
<jsp:setProperty name="bug" property="*"/>
<html><head><title>Report a bug</title></head><body>
<h1><i18n:rep var="bugreport">Report a bug</i18n:rep></h1>
<%
// The day's bug file is kept in the install folder.
if (posted) { bug.reportBug(System.getProperty("zenvotro.installdir") + java.io.File.separator); %><p>Thank you for your report.</p><% }
%>
<form method="post" action="bugreport.jsp">
E-mail <input name="email"><br>
Browser <input name="browser"><br>
Type <input name="type"><br>
Version <input name="version"><br>
Where <input name="location"><br>
Repeatable <input name="repeatable"><br>
Description <textarea name="description"></textarea><br>
<input type="submit" value="Report">
</form>
<p><a href="index.jsp">Back</a></p>
</body></html>
