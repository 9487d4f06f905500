/*
 * On each run, copies the slot's template message with Message.obtain and sends the copy, so the
 * template itself stays unsent for later runs.
 */
package com.lanvavex.modiad.process;

import android.os.Message;

import java.util.TimerTask;

public class MessageTimerTask extends TimerTask
{
  final ProcessSlot handler;

  public MessageTimerTask(ProcessSlot slot)
  {
    this.handler = slot;
  }

  public void run()
  {
    Message message = Message.obtain(this.handler.message);
    message.sendToTarget();
  }
}
