/*
 * Java side of a native voice-call control. The constructor loads the "HearMeWrapper" native
 * library and creates the control. Native methods place and hang up calls, list participants, and
 * get or set audio settings. Adding a listener starts a background thread that waits for native
 * events in waits of up to 1000 ms. It drains the queued events and dispatches them to the one
 * stored listener. Removing the listener clears it and ends the polling loop through a volatile
 * flag.
 */
package com.zenvotro.commsharedlet;

public class HearMeWrapper
{
	HearMeCtrlListener m_Listener;
	Thread m_EventThread;
	PollEvents m_eventPoll;

	public HearMeWrapper() {
		System.loadLibrary("HearMeWrapper"); 
		CreateControl();
	}

	public void add_HearMeCtrlListener(HearMeCtrlListener listener)
	{
		// Only one listener is held; each call replaces it and starts a new polling thread.
		m_Listener = listener;
		m_eventPoll = new PollEvents();
		m_EventThread = new Thread(m_eventPoll, "HearMe Events");
		m_EventThread.start();
	}

	public void remove_HearMeCtrlListener()
	{
		m_Listener = null;
		// Requires an earlier add, which is the only place m_eventPoll is set. The thread stops
		// once its current wait returns, which takes up to about one second.
		m_eventPoll.StopThread();
		m_eventPoll = null;
		m_EventThread = null;
	}

	public native int PlaceCall(String destination);
	public native void HangUpCall();
	public native String GetParticipants();
	public native String getAxUserInfo();
	public native void setAxUserInfo(String info);
	public native int getAxSpeakerVolume();
	public native void setAxSpeakerVolume(int arg0);
	public native int getAxMicVolume();

	public native void setAxMicVolume(int arg0);
	public native void setAxClientType(int arg0);
	public native void setAxRunSilent(byte arg0);
	public native void setAxMicMute(byte arg0);
	public native void setAxHandsFree(byte arg0);
	public native int getAxMicEnergy();
	public native int getAxSpeakerEnergy();
	public native int getAxConnectionStatus();

	public native byte[] getEvent();
	public native boolean WaitForEvent(int millisToWait);
	public native void CreateControl();
	public native void DestroyControl();

	/**
	 * Compared with the first byte of each array from getEvent; EMPTY marks that the queue has
	 * been drained.
	 */
	public static final int EMPTY                   = -1;
	public static final int PARTICIPANTSCHANGED     =  0;
	public static final int PARTICIPANTSPEAKING     =  1;

	private class PollEvents implements Runnable
	{
		volatile boolean m_bContinue;
		
		public PollEvents()
		{
			m_bContinue = true;
		}
		
		public void run()
		{
			while(m_bContinue)
			{
				// A true result means events are pending; the inner loop reads until an event with
				// code EMPTY comes back.
				if (WaitForEvent(1000) == true)
				{
					byte arr[] = null;
					do
					{
						arr = getEvent();
						// Reading m_Listener once into a local keeps the null check and the call
						// on the same object if remove runs meanwhile.
						HearMeCtrlListener listener = m_Listener;
						switch(arr[0])
						{
						case PARTICIPANTSCHANGED:
							if (listener != null)
								listener.participantsChangedEvent();
						break; 

						case PARTICIPANTSPEAKING:
							HM_ParticipantSpeakingEvent evt = new HM_ParticipantSpeakingEvent();
							evt.Type = PARTICIPANTSPEAKING;
							// Speaking events carry two little-endian ints after the code byte:
							// the label in bytes 1-4 and the speaking state in bytes 5-8.
							evt.label = Integer.toString(byteArrToInt(arr,1));
							evt.isSpeaking = Integer.toString(byteArrToInt(arr, 5));
							if (listener != null)
								listener.participantsSpeakingEvent(evt);
						break;
						}
					}while(arr[0] != EMPTY);
				}
			}
		}
		public void StopThread()
		{
			m_bContinue = false;
		}

		// Little-endian 4-byte integer starting at the given offset
		int byteArrToInt(byte[] array, int start)
		{
			// Example: bytes 0x01,0x02,0x00,0x00 at start give 0x01 | 0x0200 = 513.
			int result = 0;
			int index = 0;
			for (int i=start; i<(start+4); i++)
			{
				  int temp = array[i];
				  // Masking undoes sign extension: byte 0xFF reads as -1 (0xFFFFFFFF) and becomes
				  // 255, so it cannot set the higher bits of result.
				  temp &= 0xff;
				  // Byte k places after start moves into bits 8k to 8k+7, the lowest byte first.
				  temp <<= (8*(i-start));
				  result |= temp;
			}
			return result;
		}
	}

}
