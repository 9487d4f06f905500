package com.lanvavex.modiad.process;

/**
 * Status values 200–203 for ad results.
 */
public abstract interface AdStatusCodes
{
  public static final int STATUS_OK = 200;
  public static final int STATUS_PENDING = 201;
  public static final int STATUS_RETRY = 202;
  public static final int STATUS_FAILED = 203;
}
