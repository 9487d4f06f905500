/*
 * Named int constants for status results, so callers compare against names rather than raw
 * numbers.
 */
package com.lanvavex.modiad.process;

/**
 * Results 200–203 of BaseProcess.checkStatus.
 */
public abstract interface AdStatusCodes
{
  public static final int STATUS_OK = 200;
  public static final int STATUS_NO_APP_INFO = 201;
  public static final int STATUS_NOT_REGISTERED = 202;
  public static final int STATUS_REGISTERED = 203;
}
