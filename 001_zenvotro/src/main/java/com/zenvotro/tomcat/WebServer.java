package com.zenvotro.tomcat;

import com.zenvotro.vcm.conf.Configuration;
import com.zenvotro.vcm.sdk.SessionInfoBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Hosts the web application in an embedded Tomcat: runs the application's own
 * start-up (Configuration, then StartupInterceptor through SessionInfoBean) and
 * deploys one web folder at the root context. With zenvotro.vcm.docs.root set, it also
 * serves the meeting document folders kept there (stubs/httpd/folders.sh) at /meetings/,
 * readable by anyone in a public meeting, else by a user of the folder's .users.
 * Usage: WebServer [port [webfolder [address]]] (defaults 8080, web, 127.0.0.1);
 * the settings file is named by -Dzenvotro.propertyfile=file:...
 */
public class WebServer
{
	public static Tomcat start(String address, int port, String webFolder) throws Exception
	{
		Configuration.initialize();
		SessionInfoBean.init();

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("zenvotro-tomcat").toString());
		tomcat.setPort(port);
		tomcat.getConnector().setProperty("address", address);
		Context context = tomcat.addWebapp("", new File(webFolder).getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		String docs = System.getProperty("zenvotro.vcm.docs.root");
		if (docs != null && docs.length() > 0)
		{
			Tomcat.addServlet(context, "meetings", new MeetingFolders(new File(docs)));
			context.addServletMappingDecoded("/meetings/*", "meetings");
		}
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String folder = args.length > 1 ? args[1] : "web";
		String address = args.length > 2 ? args[2] : "127.0.0.1";
		Tomcat tomcat = start(address, port, folder);
		System.out.println("Web application at http://" + address + ":" + tomcat.getConnector().getLocalPort() + "/");
		tomcat.getServer().await();
	}

	/** GET of a file in ROOT/<meetingID>/ (the address tool's index.xml and documents). */
	static class MeetingFolders extends HttpServlet
	{
		final File root;

		MeetingFolders(File root)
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
}
