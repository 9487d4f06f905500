package com.lanvavex.modiad.process;

/**
 * States of a process: running while its steps go on, idle otherwise.
 */
public abstract interface ProcessStates
{
  /**
   * Plain int codes 100 and 101, compared by value.
   */
  public static final int STATE_RUNNING = 100;
  public static final int STATE_IDLE = 101;
}
