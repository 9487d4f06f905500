/*
 * Base for a pipeline step. checkCondition and execute may both throw, and reportFailure halts the
 * owning process by sending the stop action with the failure code as its argument.
 */
package com.lanvavex.modiad.process;

import com.lanvavex.modiad.process.message.StepCodeConstants;

public abstract class ProcessStep
{
  public abstract void execute()
    throws Exception;

  public void reportFailure(BaseProcess process, int code)
  {
    process.sendActionArgs(StepCodeConstants.ACTION_STOP, code);
  }

  public abstract boolean checkCondition()
    throws Exception;
}
