package com.zenvotro.tomcat;

import com.zenvotro.vcm.conf.Configuration;
import com.zenvotro.vcm.sdk.SessionInfoBean;

import httpd.MeetingFolders;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Hosts the web application in an embedded Tomcat: runs the application's own
 * start-up (Configuration, then StartupInterceptor through SessionInfoBean) and
 * deploys one web folder at the root context. With zenvotro.vcm.docs.root set, it also
 * mounts the stand-in of the outside web server of the meeting document folders
 * (stubs/httpd/MeetingFolders) at /meetings/.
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
}
