<%@ page contentType="text/plain; charset=UTF-8" %><jsp:useBean id="pager" class="com.zenvotro.vcm.client.UserClientControllerPager" scope="session"/><%
// The address tool's password page (passwordURL): the signed-in user's password, quoted; empty without a sign-in.
Object password = pager.isSignedIn() ? pager.getUserinfo().get("PASSWORD") : null;
%>var password = "<%= password == null ? "" : password %>";
