package com.lanvavex.modiad.process;

/**
 * Message what-codes used to start a process and to advance it to the next step.
 */
public abstract interface MessageCodes
{
  public static final int MSG_START = 100;
  public static final int MSG_NEXT_STEP = 101;
}
