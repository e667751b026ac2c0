/*
 * Gives sharedlets named message streams scoped to the current meeting, built on a
 * GMS_StreamFactoryImpl. init must run first. It reads the meeting id, user id and host and port
 * settings from the naming context's session_param entries, configures the factory, and creates
 * and binds the Management stream. createStream prefixes each name with the meeting id, binds the
 * stream under stream/ in the context and announces it on the Management stream. findStream tries
 * to create the stream first and looks the name up only when creation throws.
 */
package com.zenvotro.sharedlet.framework;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NameNotFoundException;
import com.zenvotro.naming.NamingException;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sonicmq.GMS_StreamFactoryImpl;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;

public class DefaultCommService implements CommunicationService
{

	private GMS_StreamFactory factory;
	private Context context;
	private String meetingId;
	private GMS_Stream managementStream;
	private GMS_StreamPublisher publisher;


	public GMS_StreamFactory getStreamFactory ()
	{
		return factory;
	}
	
	/**
	 * Any exception, including the one from a factory that is still null before init, gives a null
	 * result.
	 */
	public String getConnectionID ()
	{
		try
		{
			return factory.getConnectionID ();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public GMS_Stream createStream (String name)
		throws NamingException, GXO_Exception
	{
		return createStream (name, null);
	}

	public GMS_Stream createStream (String name, Hashtable params)
		throws NamingException, GXO_Exception
	{
		// Example: meeting id m1 and name chat give the factory name m1/chat, while the context
		// key stays stream/chat without the meeting id.
		GMS_Stream stream = factory.createStream (meetingId + '/' + name, params);

		try
		{
			context.bind ("stream/" + name, stream);
			broadcastStreamCreated (name);
		}
		catch (NamingException ne)
		{
			// When binding fails the announcement is skipped, but the newly created stream is
			// still returned to the caller.
			LogManager.err ("CommService", "create stream: " + name + ", but its parent node or itself already existed");
		}

		return stream;
	}

	private void broadcastStreamCreated (String name) throws NamingException
	{
		try
		{
			// The publisher is made on first use and then reused. managementStream is set only by
			// init, so this depends on init having succeeded.
			if (publisher == null)
			{
				publisher = managementStream.createPublisher ();
			}

			GMS_Message msg = publisher.createMessage ((short) 0, (short) 1);
			msg.setProperty ("CreateStream", name);
			publisher.broadcast (msg);
		}
		catch (GXO_Exception e)
		{
			LogManager.err ("Whiteboard Session Logic Server", "Unable to broadcast", e);
		}
	}

	public GMS_Stream findStream (String name) throws NamingException
	{
		return findStream (name, null);
	}

	public GMS_Stream findStream (String name, Hashtable params)
		throws NamingException
	{
		try
		{
			// Creation is tried first, so a missing stream is made and bound. Only a GXO_Exception
			// from the factory leads to the context lookup, and a missing entry or one that is not
			// a stream gives null.
			return createStream (name, params);
		}
		catch (GXO_Exception gxoE)
		{
			try
			{
				return (GMS_Stream)context.lookup ("stream/" + name);
			}
			catch (NameNotFoundException e)
			{
				return null;
			}
			catch (ClassCastException e)
			{
				return null;
			}
		}
	}

	public void init () throws Exception
	{
		context = ContextManager.getInitialContext ();

		String userId = "<unknown>";

		try
		{
			meetingId = (String)context.lookup ("session_param/meetingID");
		}
		catch (NamingException e)
		{
			LogManager.err ("CommunicationService", "Unable to get meeting id...there will be session conflicts");
			// Stream names cannot be prefixed without a meeting id, so init stops here and the
			// factory is never built.
			throw new Exception ("Unable to connect to server: Invalid Meeting");
		}
		
		try
		{
			userId = (String)context.lookup ("session_param/user.ID");
		}
		catch (NamingException e)
		{
			LogManager.err ("CommunicationService", "Unable to get user id.  Setting to unknown");
			// A missing user id is not fatal; the factory is given the placeholder text instead.
			userId = "<unknown>";
		}

		factory = new GMS_StreamFactoryImpl ();

		try
		{
			String httpHost = (String)context.lookup ("session_param/GMS.host.http.1");
			if (httpHost != null)
			{
				factory.setProperty ("httpHost", httpHost);
			}
		}
		catch (NamingException e)
		{
			LogManager.log ("CommunicationService", "No sonicMQ host for http detected.");
		}

		try
		{
			String httpPort = (String)context.lookup ("session_param/GMS.port.http.1");
			if (httpPort != null)
			{
				factory.setProperty ("httpPort", httpPort);
			}
		}
		catch (NamingException e)
		{
			LogManager.log ("CommunicationService", "No sonicMQ port for http detected.");
		}

		try
		{
			String tcpHost = (String)context.lookup ("session_param/GMS.host.tcp.1");
			
			if (tcpHost != null)
			{
				factory.setProperty ("tcpHost", tcpHost);
			}
		}
		catch (NamingException e)
		{
			// Falls back to the plain GMS.host key when the tcp-specific key is absent.
			try
			{
				String tcpHost = (String)context.lookup ("session_param/GMS.host");
				if (tcpHost != null)
				{
					factory.setProperty ("tcpHost", tcpHost);
				}
			}
			catch (NamingException ne)
			{
				LogManager.log ("CommunicationService", "No sonicMQ host for tcp detected. ");
			}
		}

		try
		{
			String tcpPort = (String)context.lookup ("session_param/GMS.port.tcp.1");
			if (tcpPort != null)
			{
				factory.setProperty ("tcpPort", tcpPort);
			}
		}
		catch (NamingException e)
		{
			try
			{
				String tcpPort = (String)context.lookup ("session_param/GMS.port");
				if (tcpPort != null)
				{
					factory.setProperty ("tcpPort", tcpPort);
				}
			}
			catch (NamingException ne)
			{
				// The port is set to 443 only when neither tcp port key can be found.
				factory.setProperty ("tcpPort", "443");
				LogManager.log ("CommunicationService", "No sonicMQ port detected. Using default.");
			}
		}
		
		factory.setProperty ("userid", userId);

		try
		{
			// Any failure creating or binding the Management stream is reported as a plain
			// Exception with a fixed message.
			managementStream = factory.createStream (meetingId + '/' + "Management", null);
			context.bind ("stream/Management", managementStream);
		}
		catch (Exception e)
		{
			throw new Exception ("Unable to connect to server");
		}
	}


	public void suspend () { }
	public void shutdown ()
	{
		// Only the factory is disposed here; suspend and resume do nothing.
		factory.dispose ();
		LogManager.log ("CommunicationService", "Shutdown completed");
	}
	public void resume () {}
}
