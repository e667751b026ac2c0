/*
 * Speaking event whose label and speaking state are held as decimal strings.
 */
package com.zenvotro.commsharedlet;

class HM_ParticipantSpeakingEvent extends HearMeCtrlEvent
{
    public String label;
    public String isSpeaking;
}
