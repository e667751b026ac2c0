<%@ include file="/WEB-INF/form.jspf" %>
<%@ include file="/WEB-INF/signedin.jspf" %>
<jsp:useBean id="reg" class="com.zenvotro.vcm.client.UserClientControllerRegister" scope="request"/>
<html><head><title>My profile</title></head><body>
<h1><i18n:rep var="profile">My profile</i18n:rep></h1>
<%
Hashtable old = pager.getUserinfo();
Hashtable values = new Hashtable(old);
values.put("CPASSWORD", old.get("PASSWORD"));
Hashtable fail = null;
if (posted) {
	form.put("USERID", userID);
	values = form;
	if (reg.check(form) && reg.updateUser((String) old.get("PEMAIL"), (String) old.get("PASSWORD"))) {
		pager.setUserinfo(pager.userMgr.getUserInfo(form));
		values = new Hashtable(pager.getUserinfo());
		values.put("CPASSWORD", values.get("PASSWORD"));
%><p>Profile saved.</p><%
	} else {
		fail = reg.getFailinfo();
%><p>Please correct the fields below.</p><%
	}
}
%>
<form method="post" action="profile.jsp">
<%@ include file="/WEB-INF/userform.jspf" %>
<input type="submit" value="Save">
</form>
<p><a href="index.jsp">Back</a></p>
</body></html>
