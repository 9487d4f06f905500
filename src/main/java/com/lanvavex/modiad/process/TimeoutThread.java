package com.lanvavex.modiad.process;

import com.lanvavex.modiad.data.ModiAD;

/**
 * Single check, not a loop: the timeout fires only if the time has already passed when run
 * executes and the state is not STATE_RUNNING.
 */
class TimeoutThread extends Thread
{
  final BaseProcess process;
  final long startTime;

  TimeoutThread(BaseProcess process, long startTime)
  {
    this.process = process;
    this.startTime = startTime;
  }

  public void run()
  {
    if ((System.currentTimeMillis() - this.startTime > ModiAD.timeoutMillis) && (BaseProcess.stateOf(this.process) != ProcessStates.STATE_RUNNING))
      this.process.obtainMessage(13, null);
  }
}
