/*
 * Runs the shared session side of the whiteboard. init finds or creates a public and a private
 * stream, publishes on the public one and listens on the private one. Every text message received
 * is kept in the history, or empties it when its type is clear, and is then rebroadcast on the
 * public stream. An object message of type request, carrying a User, gets the whole history sent
 * to that user alone as an update. The first such request is also followed by a clear broadcast to
 * everyone.
 */
package com.zenvotro.whiteboardsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Server side session logic of the whiteboard: keeps the drawing history
 * and relays whiteboard messages to all participants.
 */

public class WhiteboardSessionLogic  implements SharedletSessionLogic, GMS_MessageListener
{
	/**
	 * Every text message received since the last clear, in arrival order; createResponse turns it
	 * into the history reply.
	 */
	private Vector messages = new Vector();
	/**
	 * Stays true only until the first history request, because broadcastClear sets it false and
	 * nothing sets it back.
	 */
	private boolean sendHistory=true;
	private CommunicationService communicationService;
	private GMS_Stream publicStream;
	private GMS_StreamPublisher publisher;
	private GMS_StreamSubscriber privateSubscriber;	


	/**
	 * If the lookup or any stream call throws, the error is only logged, and publisher or
	 * privateSubscriber may remain null.
	 */
	public void init(Context context)
    {
		try 
		{
			CommunicationService service = (CommunicationService)context.lookup("services/CommunicationService");
			publicStream = service.findStream("application/x-sharedlet-whiteboard/public");
			if (publicStream == null)
			{
				publicStream = service.createStream("application/x-sharedlet-whiteboard/public");
			}	
			publisher = publicStream.createPublisher();
		
			GMS_Stream stream = service.findStream("application/x-sharedlet-whiteboard/private");
			if (stream == null)
			{
				stream = service.createStream("application/x-sharedlet-whiteboard/private");
			}
			// Messages arriving on the private stream are delivered to onMessage.
			privateSubscriber = stream.createSubscriber();
			privateSubscriber.setMessageListener(this);			
			
		} 
		catch (Exception e) 
		{
			LogManager.err("WhiteboardSharedlet", "Unable to get comm service", e);
		}
	}

	public void suspend()
    {
    }


	public void shutdown()
    {
    }


	public void resume()
    {
    }

    public void onMessage(GMS_Message msg)
    {
		try
		{
		if (msg instanceof GMS_TextMessage)
			{
			
			GMS_TextMessage msgX = (GMS_TextMessage)msg;
			// A text message without a messagetype property leaves ty null and throws
			// NullPointerException, which the GXO_Exception handler does not catch.
			String ty=(String)msgX.getProperty("messagetype");
			// A clear message empties the history instead of being stored; in both cases it is
			// then rebroadcast.
			if (ty.equals("clear"))
				messages.removeAllElements();
			else
				messages.addElement(msgX);
			broadcastMessage((GMS_TextMessage)msg);
			}
		if (msg instanceof GMS_ObjectMessage)
			{
			GMS_ObjectMessage msgX = (GMS_ObjectMessage)msg;	
			String ty=(String)msgX.getProperty("messagetype");	
			if (ty.equalsIgnoreCase("request"))
				{
				User from = (User)msgX.getObject();
				//Request to send the history, only to the requesting user
				GMS_UserDestinationSelector udselector = (GMS_UserDestinationSelector)publisher.createDestinationSelector("GMS_UserDestinationSelector");
				udselector.setUserID(from.getUserID()); //This should cause ONLY the user to get this message!
			
    
    			//Find the destination of the specified user on the public stream.
    			
				GMS_Destination dest = publicStream.findDestination(udselector);

				GMS_ObjectMessage mesg = (GMS_ObjectMessage) publisher.createMessage((short) 0, (short) 3);
				mesg.setProperty("messagetype","update");
				// The reply carries the history built by createResponse under messagetype update.
				mesg.setObject(createResponse());
				publisher.sendMessage(mesg,dest);
				// Only the first request is followed by a clear broadcast, since broadcastClear
				// turns sendHistory off.
				if (sendHistory) broadcastClear(from);
			 	}
			}
		}
		catch (GXO_Exception e)
		{
			LogManager.err("WhiteboardSharedletSessionLogic", "error on message", e);
		}
    }
	
	
	

    public void onRequest(GMS_Message msg, GMS_MessageReplyer replyToSender)
    {
    }

    /**
     * Flattens the history into two parallel vectors: trunk holds property names and branch holds
     * the matching values. Each message ends with an EndOfMsg marker in both vectors. For example,
     * messages with properties a, b and then c give trunk [a, b, EndOfMsg, c, EndOfMsg]. The
     * result is [trunk, branch].
     */
    public Vector createResponse()
    {
		Vector bigTrunk = new Vector();
		Vector trunk = new Vector();
		Vector branch = new Vector();
		
		try
		{
		for (int i=0;i<messages.size();i++)
			{
			GMS_TextMessage msgx = (GMS_TextMessage) messages.elementAt(i);
			Enumeration propNames = msgx.getPropertyNames();
  			while (propNames.hasMoreElements())
  				{
  				String prop = (String)propNames.nextElement();
  				trunk.addElement(prop);
  				branch.addElement(msgx.getProperty(prop));
  				}
  			trunk.addElement("EndOfMsg");
  			branch.addElement("EndOfMsg");	
			}
		}
		catch (GXO_Exception e)
		{
			LogManager.err("WhiteboardSharedletSessionLogic", "error on createResponse", e);
		}
			
		
		bigTrunk.addElement(trunk);
		bigTrunk.addElement(branch);
		
		return bigTrunk;  //Returns a Vector of vectors- one vector of field names and another vector of data.
    }
    
    /**
     * Broadcasts a clear tagged with the requesting user's id. sendHistory is set false before
     * sending, so even a failed broadcast is not retried.
     */
    private void broadcastClear(User u) {
		try {
			sendHistory=false;
			//Send this to everyone- so everyone deletes what they currently have.
			GMS_TextMessage mesg = (GMS_TextMessage) publisher.createMessage((short) 2, (short) 1);

			mesg.setProperty("messagetype","clear");
			mesg.setProperty("userid", u.getUserID().getID());
		
    		publisher.broadcast(mesg);
			
			
		} catch (GXO_Exception e) {
				LogManager.err("Whiteboard Session Logic Server", "Unable to broadcast", e);
		}
	} 
    
    
    
	/**
	 * Copies every property except gxo_message_type onto a new message and broadcasts it. Clear
	 * messages are created with a different first argument to createMessage than all other
	 * messages.
	 */
	public void broadcastMessage(GMS_TextMessage msg)
    {
    	try
		{		
		GMS_TextMessage mesg=null;
			if (((String)((GMS_Message)msg).getProperty("messagetype")).equals("clear")){
				mesg = (GMS_TextMessage) publisher.createMessage((short) 2, (short) 1);
			}
			else{
				mesg = (GMS_TextMessage) publisher.createMessage((short) 1, (short) 1);
			}
	
			Enumeration fields = ((GMS_Message)msg).getPropertyNames();
			while (fields.hasMoreElements()) {
				String i= (String)fields.nextElement();
				if (!i.equals("gxo_message_type"))
					mesg.setProperty(i,((GMS_Message)msg).getProperty(i)); 
		    }
			publisher.broadcast(mesg);
			
			
		} catch (GXO_Exception e) {
				LogManager.err("Whiteboard Session Logic Server", "Unable to broadcast", e);
		}
	}

}
