<% session.invalidate(); %>
<html><head><title>Sign out</title></head><body>
<p>Signed out.</p>
<p><a href="index.jsp">Sign in</a></p>
</body></html>
