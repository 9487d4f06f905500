package com.lanvavex.modiad.process;

/**
 * One unit of a process; execute and checkCondition may throw, and reportFailure sends action 13
 * with a code.
 */
public abstract class ProcessStep
{
  public abstract void execute()
    throws Exception;

  public void reportFailure(BaseProcess process, int code)
  {
    process.sendActionArgs(13, code);
  }

  public abstract boolean checkCondition()
    throws Exception;
}
