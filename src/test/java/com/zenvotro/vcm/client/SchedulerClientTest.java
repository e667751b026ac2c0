package com.zenvotro.vcm.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class SchedulerClientTest {
  @Test(timeout = 120000)
  public void smoke() throws Exception {
    long t0 = System.currentTimeMillis();
    SchedulerClient sc = new SchedulerClient();
    System.out.println("BOOT " + (System.currentTimeMillis() - t0));
    String a = sc.findFreeSipURL(1000000L, 3600000L);
    String b = sc.findFreeSipURL(1000000L, 3600000L);
    String c = sc.findFreeSipURL(1000000L, 3600000L);
    System.out.println("URLS " + a + " " + b + " [" + c + "]");
    System.out.println("SLOTS " + sc.getTimeSlots(0, 10000000L).size());
  }
}
