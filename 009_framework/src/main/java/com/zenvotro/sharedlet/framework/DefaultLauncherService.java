/*
 * Opens URLs in the sharedlet registered for the URL's file extension, and passes launch commands
 * between clients over a shared launcher stream. init finds or creates that stream through the
 * CommunicationService and subscribes this object to it. It also builds the handlers table, which
 * maps lowercase extensions to lists of SharedletInfo taken from the SharedletManager. launch
 * picks the first handler for the extension, falling back to the "*" list, and asks that sharedlet
 * to load the document. A text message arriving on the stream does the same through
 * launchFromRemote. launch relies on init having found the manager and filled the table.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.LauncherService;
import com.zenvotro.sharedlet.LayoutService;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletManager;
import com.zenvotro.sharedlet.SharedletViewManager;
import com.zenvotro.util.misc.LogManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DefaultLauncherService implements LauncherService, GMS_MessageListener
{
	private Context context;
	private SharedletManager sharedletManager;
	private LayoutService layoutService = null;

	private GMS_Stream launcherStream;
	private GMS_StreamSubscriber subscriber;
	private GMS_StreamPublisher publisher;

	private CommunicationService commService;
	private SharedletViewManager viewManager;
	/**
	 * Maps a lowercase extension, or "*" for the wildcard, to a Vector of SharedletInfo whose
	 * first element is the one launched.
	 */
	private Hashtable handlers = new Hashtable ();
   private static final String LAUNCHER_STREAM = "application/x-sharedletservice-launcher";
	private static final int FIRST_INDEX = 0;
	private static final int SECOND_INDEX = 1;

	
	public boolean launch (URL url) throws PermissionDeniedException
	{
		boolean mode = true;
		
		try
		{
			// Boolean.valueOf gives true only for the text true in any letter case, so null or any
			// other bound value selects false. Only a failed lookup keeps the default of true.
			mode = Boolean.valueOf ((String)ContextManager.getInitialContext().lookup ("session/zenvotro.launchmode")).booleanValue ();
		}
		catch (NamingException nE)
		{
			LogManager.err ("LauncherService", "Unable to locate launch mode, use default: shareddisplay mode");
		}
		
		return launch (url, mode);
	}

	public boolean launch (URL url, boolean sharedDisplayMode) throws PermissionDeniedException
	{
		String filetype = getExtension (url);

		// Extensions are matched in lowercase, so a.PDF and a.pdf use the same handler list.
		Vector handlerList = (Vector)handlers.get (filetype.toLowerCase ());
		if (handlerList == null)
		{
			// A type without its own list falls back to the wildcard list; if neither exists
			// nothing is loaded and false is returned.
			handlerList = (Vector)handlers.get ("*");
		}

		if (handlerList == null)
		{
			LogManager.warn ("LauncherService", "Tried to launch '" + url + "' but no compatible sharedlet");
			return false;
		}

		// Only the first handler is used; init puts the most recently registered specific handler
		// in this position.
		SharedletInfo defaultSharedletInfo = (SharedletInfo)handlerList.elementAt (FIRST_INDEX);

		// Load the document
		sharedletManager.getSharedlet (defaultSharedletInfo).loadDocument (url, sharedDisplayMode);

		return true;
	}

	private boolean launchFromRemote (URL url) throws PermissionDeniedException
	{
		String filetype = getExtension (url);
		Vector handlerList = (Vector)handlers.get (filetype.toLowerCase ());

		if (handlerList == null)
		{
			handlerList = (Vector)handlers.get ("*");
		}

		if (handlerList == null)
		{
			LogManager.warn ("LauncherService", "Tried to launch '" + url + "' but no compatible sharedlet");
			return false;
		}

		// Same handler choice as launch, but a remotely requested document is always loaded with
		// sharedDisplayMode false.
		SharedletInfo defaultSharedletInfo = (SharedletInfo)handlerList.elementAt (FIRST_INDEX);

		// Load the document
		sharedletManager.getSharedlet (defaultSharedletInfo).loadDocument (url, false);

		return true;
	}

	private void sendLaunchCommand (URL url)
	{
		try
		{
			// The URL is sent as the message text, which onMessage reads back and launches.
			GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage ((short) 2, (short) 1);

			msg.setText (url.toString ());

			publisher.broadcast (msg);

			LogManager.log ("LauncherService", "Send launch command for " + url);
		}
		catch (GXO_Exception e)
		{
			LogManager.err ("LauncherService", "Unable to send launch command for sharedlet " + url, e);
		}
	}

	private void sendLaunchCommand (String url)
	{
		try
		{
			GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage ((short) 2, (short) 1);

			msg.setText (url);

			publisher.broadcast (msg);

			LogManager.log ("LauncherService", "Send launch command for " + url);
		}
		catch (GXO_Exception e)
		{
			LogManager.err ("LauncherService", "Unable to send launch command for sharedlet " + url, e);
		}
	}

  /**
    * Requests are ignored by the launcher.
    *
    * @param message the GMS_Message sent to the application.
    * @param replyer the GMS_MessageReplyer used to send reply messages
    */
  public void onRequest (GMS_Message message, GMS_MessageReplyer replyer) {}

  /**
    * Launches the URL carried by a text message sent by a remote master.
    *
    * @param message the GMS_Message sent to the application.
    */
  	public void onMessage (GMS_Message message)
  	{
  		// Declared outside the try so that the error logs can show the text that failed.
  		String urlString = null;
		try
		{
			// Each message on this stream is read as a text message holding one URL.
			GMS_TextMessage textMessage = (GMS_TextMessage)message;

			urlString = textMessage.getText ();
			System.out.println("\n.................................... Launch by remote master ......\n");
			launchFromRemote (new URL (urlString));
		}
		catch (MalformedURLException me)
		{
			LogManager.err ("LaunchService", "Got bad url: " + urlString);
		}
		catch (PermissionDeniedException pde)
		{
			LogManager.err ("LaunchService", "Permission denied for launch " + urlString);
		}
		catch (GXO_Exception gxoE)
		{
			LogManager.err ("LauncherService", "Unable to launch sharedlet based on remote command", gxoE);
		}
	}

	public void init ()
	{	
		context = ContextManager.getInitialContext ();

		try
		{
			commService = (CommunicationService)context.lookup ("services/CommunicationService");

			// findStream already tries to create the stream, so the createStream below runs only
			// when both that attempt and the lookup give nothing.
			launcherStream = commService.findStream (LAUNCHER_STREAM);

			if (launcherStream == null)
			{
				// This stream does not already exist -> create it
				launcherStream = commService.createStream (LAUNCHER_STREAM);
			}

			publisher = launcherStream.createPublisher ();

			subscriber = launcherStream.createSubscriber ();
			// From here on, messages broadcast on the launcher stream are delivered to onMessage.
			subscriber.setMessageListener (this);
		}
		catch (NamingException e)
		{
			LogManager.err ("LauncherService", "Unable to locate communication service", e);
		}
		catch (GXO_Exception gxoE)
		{
			LogManager.err ("LauncherService", "Unable to initialize stream", gxoE);
		}

		try
		{
			sharedletManager = (SharedletManager)context.lookup ("services/SharedletManager");
		}
		catch (NamingException e)
		{
			LogManager.err ("LauncherService", "Unable to find sharedlet manager");
			// Without the manager no handlers are registered, so every later launch finds no
			// handler list and returns false.
			return;
		}

		String types[];
		Vector sharedlets = sharedletManager.getSharedletInfos ();

		for (Enumeration e = sharedlets.elements (); e.hasMoreElements ();)
		{
			SharedletInfo info = (SharedletInfo)e.nextElement ();

			types = info.getSupportedDocumentTypes ();

			// Sharedlets that declare no document types are skipped.
			if (types == null || types.length == 0)
			{
				continue;
			}

			for (int j = 0 ; j < types.length; j++)
			{
				Vector handlerList = (Vector)handlers.get (types[j].toLowerCase ());
				if (handlerList == null)
				{
					handlerList = new Vector ();
					handlers.put (types [j].toLowerCase (), handlerList);
				}

				// The wildcard handler goes last, specific handlers go first
				if (types [j].equals ("*"))
				{
					// A "*" key only ever receives wildcard entries, so appending keeps them in
					// registration order with the first registered in front.
					handlerList.insertElementAt (info, handlerList.size ());
				}
				else
				{
					// Inserting at the front means that when two sharedlets claim the same type,
					// the one enumerated later is the one launched.
					handlerList.insertElementAt (info, FIRST_INDEX);
				}
			}
		}
	}

	public void suspend () { }
	public void shutdown () { }
	public void resume () { }

	public String getExtension (URL url)
	{
		String fileName = url.getPath ();
		// Only the last path segment is examined, so dots in directory names are ignored.
		fileName = fileName.substring (fileName.lastIndexOf ('/') + 1);

		int extensionIndex = fileName.lastIndexOf ('.');
		if (extensionIndex < 0)
		{
			// A last segment with no dot is treated as html. This includes an empty segment, as in
			// a path ending in a slash such as /x.y/, or an empty path.
			return "html";
		}

		// Takes the text after the last dot; for /docs/a.b.PDF this gives PDF, which launch then
		// lowercases.
		return fileName.substring (extensionIndex + 1, fileName.length ());
	}
}
