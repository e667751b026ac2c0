/*
 * Base voice event whose Type holds one of the two codes below.
 */
package com.zenvotro.commsharedlet;

class HearMeCtrlEvent
{
    public int Type;
    public static final int HM_PARTICIPANTSCHANGED = 0;
    public static final int HM_PARTICIPANTSPEAKING = 1;
}
