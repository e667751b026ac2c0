/*
 * Stand-in for the outside web server that serves the meeting document folders kept by the folder
 * scripts (folders.sh beside this file): GET of a file in ROOT/<meetingID>/ (the address tool's
 * index.xml and documents), readable by anyone in a public meeting, else by a user of the folder's
 * .users with Basic authentication. The web application's start (WebServer) mounts it at /meetings/
 * when zenvotro.vcm.docs.root names ROOT.
 */
package httpd;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MeetingFolders extends HttpServlet
{
	final File root;

	public MeetingFolders(File root)
	{
		this.root = root;
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		String path = req.getPathInfo();
		int slash = path == null ? -1 : path.indexOf('/', 1);
		File file = slash < 0 || path.contains("/.") ? null : new File(root, path).getCanonicalFile();
		if (file == null || !file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile())
		{
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (!readable(new File(root, path.substring(1, slash)), req.getHeader("Authorization")))
		{
			res.setHeader("WWW-Authenticate", "Basic realm=\"meeting\"");
			res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		res.setContentLengthLong(file.length());
		Files.copy(file.toPath(), res.getOutputStream());
	}

	/** A cancelled meeting (no .access) is closed; a public one open; else a "user password PERM" line of .users. */
	static boolean readable(File folder, String authorization) throws IOException
	{
		File access = new File(folder, ".access");
		File users = new File(folder, ".users");
		if (!access.isFile())
			return false;
		if (new String(Files.readAllBytes(access.toPath()), StandardCharsets.UTF_8).trim().equals("public"))
			return true;
		if (authorization == null || !authorization.startsWith("Basic ") || !users.isFile())
			return false;
		String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		for (String line : Files.readAllLines(users.toPath(), StandardCharsets.UTF_8))
		{
			String[] f = line.split(" ");
			if (f.length == 3 && pair.equals(f[0] + ":" + f[1]))
				return true;
		}
		return false;
	}
}
