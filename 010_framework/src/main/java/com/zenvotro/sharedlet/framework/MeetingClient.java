package com.zenvotro.sharedlet.framework;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.LayoutServiceEvent;
import com.zenvotro.sharedlet.LayoutServiceListener;
import com.zenvotro.util.misc.LogManager;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * The meeting client: loads the settings file given as the only argument (the installer's
 * run.ini is one), binds them as session_param/*, connects to the meeting's streams, joins the
 * meeting through the session server, loads the sharedlets and opens the main window. The
 * services are bound at services/<name>. Closing the window leaves the meeting and exits.
 */
public class MeetingClient implements LayoutServiceListener
{
	/** The SharedletInfo classes of the sharedlets the client loads, in this order. */
	public static final String[] SHAREDLETS =
	{
		"com.zenvotro.whiteboardsharedlet.WhiteboardSharedletInfo",
		"com.zenvotro.auditoriumsharedlet.AuditoriumSharedletInfo",
		"com.zenvotro.commsharedlet.CommunicationSharedletInfo",
		"com.zenvotro.playbacksharedlet.PlaybackSharedletInfo",
		"com.zenvotro.statsharedlet.StatisticsSharedletInfo",
		"com.zenvotro.addresstoolsharedlet.AddressToolSharedletInfo"
	};

	private DefaultCommService commService;
	private DefaultSessionManager sessionManager;
	private DefaultLauncherService launcherService;
	private DefaultLayoutService layoutService;
	private boolean exitOnClose;
	private boolean stopped;

	public static void main (String[] args)
	{
		if (args.length != 1)
		{
			System.err.println ("usage: com.zenvotro.sharedlet.framework.MeetingClient <settings file>");
			System.exit (2);
		}
		MeetingClient client = new MeetingClient ();
		client.exitOnClose = true;
		try
		{
			client.start (args[0], SHAREDLETS);
		}
		catch (Exception e)
		{
			LogManager.err ("MeetingClient", "Unable to start", e);
			if (!GraphicsEnvironment.isHeadless ())
			{
				JOptionPane.showMessageDialog (null, e.getMessage (), "Error", JOptionPane.ERROR_MESSAGE);
			}
			System.exit (1);
		}
	}

	/**
	 * Starts the client with the given sharedlets; returns once the main window is open.
	 *
	 * @exception Exception when the settings, the broker or the session server fail
	 */
	public void start (String settingsFile, String[] sharedlets) throws Exception
	{
		Configuration configuration = new DefaultFileConfiguration (settingsFile);
		if (!configuration.isValid ())
		{
			throw new Exception ("Unable to load the settings file " + settingsFile);
		}
		Context context = ContextManager.getInitialContext ();
		configuration.buildGND (context);

		commService = new DefaultCommService ();
		commService.init ();
		context.bind ("services/CommunicationService", commService);
		context.bind ("services/PersistentStoreService", new DefaultPersistentStoreService ());

		sessionManager = new DefaultSessionManager ();
		context.bind ("services/SessionManager", sessionManager);
		try
		{
			sessionManager.init ();
		}
		catch (Exception e)
		{
			commService.shutdown ();
			throw e;
		}

		context.bind ("services/SharedletManager", new DefaultSharedletManager (sharedlets));

		DefaultCapabilitiesManager capabilitiesManager = new DefaultCapabilitiesManager ();
		context.bind ("services/CapabilitiesManager", capabilitiesManager);
		capabilitiesManager.init ();

		launcherService = new DefaultLauncherService ();
		context.bind ("services/LauncherService", launcherService);
		launcherService.init ();

		layoutService = new DefaultLayoutService ();
		context.bind ("services/LayoutService", layoutService);
		layoutService.addLayoutListener (this);
		layoutService.init ();
	}

	/**
	 * Closes the window, leaves the meeting and disconnects.
	 */
	public synchronized void stop ()
	{
		if (stopped)
		{
			return;
		}
		stopped = true;
		layoutService.shutdown ();
		launcherService.shutdown ();
		sessionManager.shutdown ();
		commService.shutdown ();
		LogManager.log ("MeetingClient", "Left the meeting");
	}

	public void layoutServiceInitialized (LayoutServiceEvent event)
	{
		LogManager.log ("MeetingClient", "Main window open");
	}

	public void allWindowsClosed (LayoutServiceEvent event)
	{
		stop ();
		if (exitOnClose)
		{
			System.exit (0);
		}
	}
}
