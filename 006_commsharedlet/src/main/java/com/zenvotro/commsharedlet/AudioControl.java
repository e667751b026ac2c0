/*
 * Wraps one shared HearMe audio client behind a volume, call and talk interface for the
 * communication views. The first constructor creates the client, and later instances reuse it
 * through the static field. Once deactivate sets the per-instance flag, most calls do nothing and
 * getters return fallback values. startTalking places a call to the session's sip url when the
 * client is not connected, then switches hands free on. stopTalking switches hands free off.
 */
package com.zenvotro.commsharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.util.misc.LogManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AudioControl {
  /**
   * Shared by every AudioControl instance: the first constructor creates the client and later ones
   * reuse it, while deactivated is tracked per instance.
   */
  public static HearMeWrapper m_client;
  /**
   * The single voice listener registered with the client on the first add_HearMeCtrlListener call;
   * each control listener added later is attached to it.
   */
  public static HearMeVoiceListener m_myListener;
  private HearMeCtrlListener controlListener;
  // number of constructed instances that have not been deactivated yet.
  private static int m_instanceCount = 0;
  // flag to turn everything off.
  private boolean deactivated = false;

public AudioControl() {
  // we only want to initialize the audio client once.

  if (m_client == null) {
    m_client = new HearMeWrapper();
    m_client.setAxRunSilent( (byte) 1);

  }
  m_instanceCount++;

  // Runs on every construction, so each new instance resets the shared client's mic volume to 15,
  // the top of the sliders in AudioTalkInApplication.
  m_client.setAxMicVolume(15);
  // check to see if we want to set to peer to peer mode here.
  // if the 'session_param/audio.peer2peer' return some value then we will enable peer to peer
  // audio mode
  boolean isInPeer2Peer = false;
  try {
    Context ic = ContextManager.getInitialContext();

    // Any non-empty value selects peer-to-peer. A failed lookup or a null value, whose length()
    // throws, lands in the empty catch and leaves normal mode.
    String peer2peer = ( String) ic.lookup("session_param/audio.peer2peer");
    if (peer2peer.length() > 0)
      isInPeer2Peer = true;

  }
  catch (Exception x) {
  }
  if (isInPeer2Peer) {
    LogManager.log("Communication", "Going into peer to peer mode");
    m_client.setAxClientType(6);

  }
  else {
    LogManager.log("Communication", "Going into normal client mode");

  }

}

public HearMeWrapper getClient() {
  if (!deactivated)
    return m_client;
  else
    return null;
}

/**
 * Add the listener. The shared voice listener is created and registered with the client
 * the first time a listener is added.
 *
 */
public void add_HearMeCtrlListener(HearMeCtrlListener lp) {
  if (m_myListener == null) {
    m_myListener = new HearMeVoiceListener();
    m_client.add_HearMeCtrlListener(m_myListener);
  }
  controlListener = lp;
  m_myListener.addListener(lp);
}

public void addVoiceListener() {
}

/**
 * Stop sending audio by turning hands free mode off.
 */
public void stopTalking() {
  // Guarded by the client reference instead of the deactivated flag, so deactivate can still
  // switch hands free off after it has set the flag.
  if (m_client != null)
    m_client.setAxHandsFree( (byte) 0);

}

/**
 * Start sending audio, calling the meeting first if not yet connected.
 */
public void startTalking() {
  if (!deactivated) {
    // Status 3 is the value setStatus shows as connected; any other status places the call first,
    // and hands free is then switched on in both cases.
    if (m_client.getAxConnectionStatus() != 3) {
      callMeeting();

    }
    m_client.setAxHandsFree( (byte) 1);
  }
}

/**
 * When the JSlider position is changed this method is called and the call control volume is adjusted.
 */
public void speakerStateChanged(int volume) {
  if (!deactivated)
    m_client.setAxSpeakerVolume(volume);

}

/**
 * When the JSlider position is changed this method is called and the microphone volume is adjusted.
 */
public void microphoneStateChanged(int volume) {
  if (!deactivated)
    m_client.setAxMicVolume(volume);

}

/**
 * Call the audio meeting at the session's sip url
 */
public void callMeeting() {
  if (!deactivated) {

    Context ic = ContextManager.getInitialContext();
    String sipurl;
    try {
      sipurl = ( String) ic.lookup("session_param/audio.sipurl");

      LogManager.log("Communication", "Trying to connect to " + sipurl);
      // A url that points at this machine is never called; a null sipurl throws here and is logged
      // by the catch below.
      if (isOwnSipUrl(sipurl)) {
        LogManager.log("Communication", "Sip url of " + sipurl + " is myself.  Not connecting");
        return;

      }

      if (sipurl.length() > 0) {
        m_client.getAxConnectionStatus();
        m_client.PlaceCall(sipurl);

      }
    }
    catch (Exception x) {
      LogManager.err("Communication", "Unable to get audio sipurl inside audiotalk", x);

    }
  }
}

/**
 * return true if this is my own sip url
 *
 */
private boolean isOwnSipUrl(String sipurl) {
  // break up the url by the @ sign

  int atIndx = sipurl.indexOf('@');
  if (atIndx < 0)
    return false;

  // Everything after the first @ is compared as text with the local numeric host address, e.g. a@b
  // gives b; a host name never matches.
  String myHostname = sipurl.substring(atIndx + 1, sipurl.length());

  LogManager.log(9, "Communication", "Detect my address of " + myHostname);
  try {
    String myAddress = InetAddress.getLocalHost().getHostAddress();
    if (myHostname.equals(myAddress))
      return true;
  }
  catch (UnknownHostException unx) {
    LogManager.warn("Communication", "Unable to detect my ip address");

  }
  return false;

}

/**
 * When deactivated this returns -1, a code that setStatus in AudioTalkInApplication does not map,
 * so the tooltip keeps its last text.
 */
public int getAxConnectionStatus() {
  if (!deactivated) {
    return m_client.getAxConnectionStatus();
  }
  else
    return -1;
}

public int getAxSpeakerEnergy() {
  if (!deactivated) {
    return m_client.getAxSpeakerEnergy();
  }
  else
    return 0;
}

public int getAxMicEnergy() {

  if (!deactivated) {
    return m_client.getAxMicEnergy();
  }
  else
    return 0;
}

/**
 * @param volume The new axMicVolume value
 */
public void setAxMicVolume(int volume) {
  if (!deactivated)
    m_client.setAxMicVolume(volume);
}

/**
 * @param volume The new axSpeakerVolume value
 */
public void setAxSpeakerVolume(int volume) {
  if (!deactivated)
    m_client.setAxSpeakerVolume(volume);

}

/**
 * @param name The new axUserInfo value
 */
public void setAxUserInfo(String name) {
  if (!deactivated)
    m_client.setAxUserInfo(name);
}

/**
 * Mute microphone
 *
 */
public void setSpeakerMute(byte b) {
  // Forwards b to the client's microphone mute setter.
  if (!deactivated)
    m_client.setAxMicMute(b);
}


public String getUserInfo() {
  if (!deactivated)
    return m_client.getAxUserInfo();
  else
    return "";
}

public int getAxMicVolume() {
  if (!deactivated)
    return m_client.getAxMicVolume();
  else return 0;
}

public int getAxSpeakerVolume() {
  if (!deactivated)
    return m_client.getAxSpeakerVolume();
  else return 0;
}

public String getParticipants() {
  if (!deactivated)
    return m_client.GetParticipants();
  else
    return null;

}

public void deactivate() {
  // The flag is set first so that other calls become no-ops, then sending stops. When the last
  // active instance is deactivated the call is hung up, the control destroyed and the shared
  // fields cleared so a later instance creates a new client. This needs add_HearMeCtrlListener to
  // have run earlier, because m_myListener is only created there.
  if (deactivated)
    return;
  deactivated = true;
  m_instanceCount--;
  m_myListener.removeListener(controlListener);
  stopTalking();
  if (m_instanceCount <= 0) {
    m_instanceCount = 0;
    m_client.HangUpCall();
    m_client.DestroyControl();
    m_client.remove_HearMeCtrlListener();
    m_client = null;
    m_myListener = null;
  }
}

}
