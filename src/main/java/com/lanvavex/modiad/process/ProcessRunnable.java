/*
 * Adapts a process to Runnable, so its runSteps loop runs on a separate worker thread.
 */
package com.lanvavex.modiad.process;

class ProcessRunnable implements Runnable {
    final BaseProcess process;

    ProcessRunnable(BaseProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.runSteps();
    }
}
