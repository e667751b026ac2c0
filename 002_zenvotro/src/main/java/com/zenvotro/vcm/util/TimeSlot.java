package com.zenvotro.vcm.util;

import java.io.Serializable;

public class TimeSlot implements Serializable {
  public long g_startTime; // time when e-course starts
  public long g_stopTime; // time when e-course ends
  public long g_duration;
  public long g_timeZone;
}
