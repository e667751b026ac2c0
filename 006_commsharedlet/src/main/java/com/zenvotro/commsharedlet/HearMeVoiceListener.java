/*
 * Fans voice-control events out to registered listeners. It is itself a HearMeCtrlListener, so it
 * can serve as HearMeWrapper's single listener and forward to many. Listeners are called in the
 * order they were added.
 */
package com.zenvotro.commsharedlet;

import java.util.Vector;

public class HearMeVoiceListener implements HearMeCtrlListener
{
	private Vector	listeners;
 
	public HearMeVoiceListener()
	{
		listeners = new Vector();
	}
    
	public void addListener(HearMeCtrlListener listener)
	{
		// Duplicates are kept, so a listener added twice is notified twice.
		listeners.addElement(listener);
	}
    
	public void removeListener(HearMeCtrlListener listener)
	{
		// removeElement drops only the first occurrence of a duplicated listener.
		if (listeners.contains(listener))
			listeners.removeElement(listener);
	}
	
	public void participantsChangedEvent()
	{
		for (int i = 0; i < listeners.size(); i++) {
			HearMeCtrlListener hearMeCtrlListener  = (HearMeCtrlListener)listeners.elementAt(i);
			if (hearMeCtrlListener != null ) 
				hearMeCtrlListener.participantsChangedEvent();
		}
	}
 
	public void participantsSpeakingEvent(HearMeCtrlEvent e)
	{
		for (int i = 0; i < listeners.size(); i++) {
			HearMeCtrlListener hearMeCtrlListener = (HearMeCtrlListener)listeners.elementAt(i);
			hearMeCtrlListener.participantsSpeakingEvent(e);
		}
	}

}
