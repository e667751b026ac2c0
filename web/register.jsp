<%@ include file="/WEB-INF/form.jspf" %>
<jsp:useBean id="reg" class="com.zenvotro.vcm.client.UserClientControllerRegister" scope="request"/>
<html><head><title>Register</title></head><body>
<h1><i18n:rep var="register">Register</i18n:rep></h1>
<%
Hashtable values = form;
Hashtable fail = null;
if (posted) {
	if (reg.check(form) && reg.addUser()) {
%><p>Registered <%= form.get("USERID") %>.</p>
<p><a href="index.jsp">Sign in</a></p>
</body></html><%
		return;
	}
	fail = reg.getFailinfo();
%><p>Please correct the fields below.</p><%
}
%>
<form method="post" action="register.jsp">
<%@ include file="/WEB-INF/userform.jspf" %>
<input type="submit" value="Register">
</form>
</body></html>
