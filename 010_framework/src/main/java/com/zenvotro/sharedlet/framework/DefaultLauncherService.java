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

/**
 * This class is a service that launches documents in the sharedlets
 * that support their type.  It can also be commanded to
 * launch a document by a text message carrying the document URL
 * on a well known launcher stream.
 */
public class DefaultLauncherService implements LauncherService, GMS_MessageListener {

    private Context context;

    private SharedletManager sharedletManager;
    private LayoutService layoutService = null;

    private GMS_Stream stream;

    private GMS_StreamSubscriber subscriber;

    private GMS_StreamPublisher publisher;

    private CommunicationService communicationService;
    private SharedletViewManager sharedletViewManager;

    /**
     * used in launching, map of document types to sharedlet infos
     */
    private Hashtable sharedletsByType = new Hashtable();

    private static final String LAUNCHER_STREAM_TYPE = "application/x-sharedletservice-launcher";

    private static final int FIRST_FLAG = 0;
    private static final int SECOND_FLAG = 1;

    /**
     * Locates a sharedlet based on the url type and tells
     * that sharedlet to load the given document, using the launch mode
     * of the session (true when it cannot be found).
     * @param url The Uniform Resource Locator for the document.
     * @return True if a compatible sharedlet was found.
     * @exception PermissionDeniedException
     */
     public boolean launch(URL url) throws PermissionDeniedException {

		boolean  launchMode = true;  //default mode

		try{
			String s = (String)ContextManager.getInitialContext().lookup("session_param/zenvotro.launchmode");
			launchMode = Boolean.valueOf(s).booleanValue();
		  }
		catch (NamingException ne){
		  LogManager.err("LauncherService","Unable to locate launch mode, use default: shareddisplay mode");
		  }
		return launch(url, launchMode);
	 }

    /**
     * Locates a sharedlet based on the url type and tells
     * that sharedlet to load the given document.
     * @param url The Uniform Resource Locator for the document.
     * @param launchFlag launch mode passed on to the sharedlet.
     * @return True if a compatible sharedlet was found.
     * @exception PermissionDeniedException
     */

    public boolean launch(URL url, boolean launchFlag) throws PermissionDeniedException {

        String extension = getExtension(url);

        Vector v = (Vector) sharedletsByType.get(extension.toLowerCase());

        if (v == null) {
            v = (Vector) sharedletsByType.get("*");
        }

        if (v == null) {
            LogManager.warn("LauncherService", "Tried to launch '" + url
			+ "' but no compatible sharedlet");
            return false;
        }

        SharedletInfo si = (SharedletInfo) v.elementAt(0);
        sharedletManager.getSharedlet(si).loadDocument(url, launchFlag);

        return true;
    }

    /**
     * Locates a sharedlet based on the url type and tells
     * that sharedlet to load the given document.
     * @param url The Uniform Resource Locator for the document.
     * @return True if a compatible sharedlet was found.
     * @exception PermissionDeniedException
     */

    private boolean launchDocument(URL url) throws PermissionDeniedException {

        String extension = getExtension(url);
        Vector v = (Vector) sharedletsByType.get(extension.toLowerCase());

        if (v == null) {
            v = (Vector) sharedletsByType.get("*");
        }

        if (v == null) {
            LogManager.warn("LauncherService", "Tried to launch '" + url
			+ "' but no compatible sharedlet");
            return false;
        }

        SharedletInfo si = (SharedletInfo) v.elementAt(0);
        sharedletManager.getSharedlet(si).loadDocument(url, false);

        return true;
    }


    private void sendLaunchCommand(URL url) {

      try {
          GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage(
				      (short) 2,
				      (short) 1);
          msg.setText(url.toString());
          publisher.broadcast(msg);
          LogManager.log("LauncherService", "Send launch command for " + url);
        }
      catch (GXO_Exception gxe) {
          LogManager.err("LauncherService", "Unable to send launch command for sharedlet " + url, gxe);
        }
    }

    private void sendLaunchCommand(String url) {
      try {
        GMS_TextMessage msg = (GMS_TextMessage) publisher.createMessage((short) 2, (short) 1);
        msg.setText(url);
        publisher.broadcast(msg);
	LogManager.log("LauncherService", "Send launch command for " + url);
      }
      catch (GXO_Exception gxe) {
	LogManager.err("LauncherService", "Unable to send launch command for sharedlet " + url, gxe);

      }
    }


    /**
     * (From GMS_MessageListener interface)
     */
    public void onRequest(GMS_Message msg, GMS_MessageReplyer reply) {
        // Do nothing, always a notification
    }

    /**
     * (From GMS_MessageListener interface)
     */
    public void onMessage(GMS_Message msg) {
        String documentURL = null;

      	try {
	  documentURL = ((GMS_TextMessage) msg).getText();

	  System.out.println ("\n.................................... Launch by remote master ......\n");

	  launchDocument(new URL(documentURL));
        } catch (MalformedURLException mue) {
	  LogManager.err("LaunchService", "Got bad url: " + documentURL);
        } catch (PermissionDeniedException pde) {
	  LogManager.err("LaunchService", "Permission denied for launch " + documentURL);
        } catch (GXO_Exception gxe) {
	  LogManager.err("LauncherService", "Unable to launch sharedlet based on remote command", gxe);
        }
    }

    /**
     * Bring up the service.
     */
    public void init(){

        context = ContextManager.getInitialContext();

        try {
            communicationService = (CommunicationService) context.lookup("services/CommunicationService");

            stream = communicationService.findStream(LAUNCHER_STREAM_TYPE);

            if (stream == null) {
                stream = communicationService.createStream(LAUNCHER_STREAM_TYPE);
            }
            publisher = stream.createPublisher();
            subscriber = stream.createSubscriber();
            subscriber.setMessageListener(this);
	}
        catch (NamingException ne) {
            LogManager.err("LauncherService", "Unable to locate communication service", ne);
	}
        catch (GXO_Exception gxe) {
            LogManager.err("LauncherService", "Unable to initialize stream", gxe);
        }
        try {
            sharedletManager = (SharedletManager) context.lookup("services/SharedletManager");
        }
	catch (NamingException ne1) {
            LogManager.err("LauncherService", "Unable to find sharedlet manager");
            return;
        }

        Enumeration infos = sharedletManager.getSharedletInfos().elements();

        while (infos.hasMoreElements()) {
            SharedletInfo si = (SharedletInfo) infos.nextElement();
            String[] documentTypes = si.getSupportedDocumentTypes();
            if ((documentTypes == null) || (documentTypes.length == 0)) {
                continue;
            }
            for (int i = 0; i < documentTypes.length; i++) {
                Vector v = (Vector) sharedletsByType.get(documentTypes[i].toLowerCase());
                if (v == null) {
                    v = new Vector();
                    sharedletsByType.put(documentTypes[i].toLowerCase(), v);
                }
                if ((documentTypes[i].equals("*")) == true) {
                    v.insertElementAt(si, v.size()); //wildcard items go to the end
                } else {
                    v.insertElementAt(si, 0);
                }
            }
        }
    }


    /**
     * Save all state and prepare to be destroyed
     */
    public void suspend() {
    }

    /**
     * Shut down.  Save all state.
     */
    public void shutdown() {
    }

    /**
     * Resume from a suspended state.
     */
    public void resume() {
    }



   /**
    * Extract extension part from url.
    */
    public String getExtension(URL url) {

        String path = url.getPath();

        int k = path.lastIndexOf('.');

        if (k < 0 || k < path.lastIndexOf('/')) {
            return "html"; // default to html
        }

        return path.substring(k + 1, path.length());
    }

}
