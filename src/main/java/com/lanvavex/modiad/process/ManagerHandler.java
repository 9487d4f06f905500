/*
 * Passes every message that reaches the given looper to ProcessManager.dispatch with the owning
 * manager, then lets the base Handler finish handling it.
 */
package com.lanvavex.modiad.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ManagerHandler extends Handler
{
  final ProcessManager owner;

  public ManagerHandler(ProcessManager owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }

  public void handleMessage(Message msg)
  {
    ProcessManager.dispatch(this.owner, msg);
    super.handleMessage(msg);
  }
}
