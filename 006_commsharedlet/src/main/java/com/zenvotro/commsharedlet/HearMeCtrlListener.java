/*
 * Callbacks for participant-list changes and speaking-state events.
 */
package com.zenvotro.commsharedlet;

public interface HearMeCtrlListener
{
	public void participantsChangedEvent();
	public void participantsSpeakingEvent(HearMeCtrlEvent e);
}
