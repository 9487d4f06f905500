/*
 * Static settings shared by the processes: identifiers, retry and refresh values, the fallback
 * pendingAd and a running flag. Only the running flag is read and written under the class lock.
 */
package com.lanvavex.modiad.process;

import com.lanvavex.modiad.data.ModiAD;

public class ProcessConfig
{
  public static String publisherId = "";
  public static String pid;
  /**
   * Seconds passed to ProcessSlot.scheduleTask before a space's next automatic request.
   */
  public static int refreshInterval = 5;
  public static int retryCount;
  private static String token;
  public static String appId = "-1";
  public static String adSlotId = "-1";
  public static String sid;
  private static boolean running = false;
  /**
   * The check and request processes post this fallback ad when their own attempt fails.
   */
  public static ModiAD pendingAd;
  public static boolean testmode;
  public static int auth;

  public static String getToken()
  {
    // Never returns null; an unset token reads as an empty string.
    return token == null ? "" : token;
  }

  public static void setToken(String value)
  {
    token = value;
  }

  public static synchronized void setRunning(boolean value)
  {
    running = value;
  }

  public static synchronized boolean isRunning()
  {
    return running;
  }
}
