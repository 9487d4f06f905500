/*
 * Hands every message arriving on the given looper to its process's handleMessage, then to the
 * base Handler's default handling.
 */
package com.lanvavex.modiad.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProcessHandler extends Handler {
    final BaseProcess process;

    public ProcessHandler(BaseProcess process, Looper looper) {
        super(looper);
        this.process = process;
    }

    public void handleMessage(Message msg) {
        this.process.handleMessage(msg);
        super.handleMessage(msg);
    }
}
