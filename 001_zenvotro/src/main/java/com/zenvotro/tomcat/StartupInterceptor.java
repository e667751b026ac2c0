/*
 * Tomcat interceptor that sets up system-wide settings when the engine starts, then starts the
 * meeting, invitee and text-message subsystems. engineInit first calls detectSettings, which
 * publishes the host address and the install directory as the zenvotro.hostname and
 * zenvotro.installdir system properties. It then loads the optional property file named by
 * zenvotro.propertyfile into the system properties and expands %NAME% references in them. The
 * static flag turns true only after all of this succeeds, and other code can read it through
 * isInitialized.
 */
package com.zenvotro.tomcat;

import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.StringUtil;
import com.zenvotro.vcm.sdk.AllInviteeList;
import com.zenvotro.vcm.sdk.MeetingInfoBean;
import com.zenvotro.vcm.sdk.TextMessagePubSub;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tomcat.core.BaseInterceptor;
import org.apache.tomcat.core.ContextManager;
import org.apache.tomcat.core.TomcatException;

public class StartupInterceptor extends BaseInterceptor
{

	/**
	 * The application host.
	 */
	private String	m_appHost;

	/**
	 * The installation directory.
	 */
	private String	m_installDir;


	/**
	 * Static and read or written only through class-level synchronized methods, so all instances
	 * and threads share one startup state.
	 */
	private static boolean	g_initialized	= false;



	public static synchronized boolean isInitialized()
	{
		return g_initialized;
	}

	private static synchronized void setInitialized(boolean init)
	{
		g_initialized = init;
	}

	/**
	 * Detects the application configuration, such as the application host.
	 */
	private void detectSettings()
	{

		// Detect the host name
		try
		{
			InetAddress address = InetAddress.getLocalHost();
			String name = address.getHostName();

			LogManager.log("SystemPropertyConfig", "Detected host name: " + name);

			InetAddress[] addresses = InetAddress.getAllByName(name);

			LogManager.log("SystemPropertyConfig", "Found " + addresses.length + " IP addresses");
			for (int i = 0; i < addresses.length; i++)
			{
				if (addresses[i].getHostAddress().equals("127.0.0.1"))
				{
					LogManager.log("SystemPropertyConfig", "Skipping loopback: " + addresses[i].getHostAddress());
				}else
				{
					LogManager.log("SystemPropertyConfig", "Found address: " + addresses[i].getHostAddress());
					m_appHost = addresses[i].getHostAddress();
				}
			}

			if (m_appHost == null) m_appHost = name;

			System.setProperty("zenvotro.hostname", m_appHost);
			LogManager.log("SystemPropertyConfig", "Set host address as " + m_appHost);
		} catch (Exception e)
		{
			LogManager.err("StartupInterceptor", "Unable to detect host", e);
		}

		// Detect install directory
		m_installDir = System.getProperty("user.dir").replace('\\', '/');
		System.setProperty("zenvotro.installdir", m_installDir);
		LogManager.log("SystemPropertyConfig", "Detected installdir as: " + m_installDir);

	}

	public void replaceVariables(Properties p)
	{
		Enumeration enumeration = p.keys();
		while (enumeration.hasMoreElements())
		{
			String name = (String) enumeration.nextElement();
			String value = p.getProperty(name);
			int begin = value.indexOf('%');
			int end = value.indexOf('%', begin + 1);
			boolean replaced = false;
			int from = 0;
			// Example: with zenvotro.installdir set to /opt/z, "%zenvotro.installdir%/meeting"
			// gives begin 0 and end 20 and becomes "/opt/z/meeting", and the rescan from 0 finds
			// no more %. A lone % leaves end at -1, which stops the scan.
			while (begin >= 0 && end >= begin)
			{
				String replaceName = value.substring(begin + 1, end);
				replaced = true;
				String replaceValue = System.getProperty(replaceName);
				if (replaceValue == null)
				{
					LogManager.err("SystemPropertyConfig", "No system property found for %" + replaceName + "%");
					// An unknown name stays in the text, and scanning resumes after its closing %,
					// so it is not looked up again.
					from = end + 1;
				}else
				{
					value = StringUtil.replace(value, value.substring(begin, end + 1), replaceValue);
					// Rescanning from begin, not past the token, means the inserted value is
					// itself searched for further %NAME% references.
					from = begin;
				}

				// Find next
				begin = value.indexOf('%', from);
				end = value.indexOf('%', begin + 1);
			}
			if (replaced) p.setProperty(name, value);
		}
	}

	public void engineInit(ContextManager cm) throws TomcatException
	{
		// Detect the host and install directory settings.
		detectSettings();

		// get the system properties which will be used to configure the
		// application
		Properties properties = System.getProperties();
		String propertyURLStr = System.getProperty("zenvotro.propertyfile");
		if (propertyURLStr == null)
		{
			LogManager.log("SystemPropertyConfig", "No property file specified.");
		}else
		{
			try
			{
				URL propertyURL = new URL(propertyURLStr);
				InputStream is = propertyURL.openStream();
				try
				{
					properties.load(is);
				} finally
				{
					is.close();
				}
			} catch (Exception e)
			{
				LogManager.err("SystemPropertyConfig", "Unable to load " + propertyURLStr, e);
				// Returning here skips variable expansion and initSession, and leaves the
				// initialized flag false.
				return;
			}
		}
		// Resolve all variables of the form %XXX%, replacing with system property
		// values.
		replaceVariables(properties);

		// Print out all of our system properties.
		Enumeration enumeration = System.getProperties().propertyNames();
		while (enumeration.hasMoreElements())
		{
			String name = (String) enumeration.nextElement();
			System.out.println(name + "=" + System.getProperties().get(name));
		}


		// kick off application specific start up tasks
		initSession();
		setInitialized(true);
	}

	private void initSession()
	{

		MeetingInfoBean.init();	// Init meetings
		AllInviteeList.init(); // Init the invitees objects
		TextMessagePubSub.init(); // Init the Text message subscriber objects
	}
}
