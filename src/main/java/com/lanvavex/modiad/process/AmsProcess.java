/*
 * Runs one shared process through the full request pipeline and, when it ends, releases the
 * messages held while it ran. On success it sets ProcessConfig running to true and sends every
 * message in the pending queue. On failure it sets running to false and sends every message in the
 * main queue instead. Either way both queues are emptied after sending, and clearData runs last.
 */
package com.lanvavex.modiad.process;

import android.os.Message;

import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.SaveResourceStep;
import com.lanvavex.modiad.process.step.DecodeResultStep;
import com.lanvavex.modiad.process.step.ResourceDownloadStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;

import java.util.ArrayList;
import java.util.Iterator;

public class AmsProcess extends BaseProcess {
    private static AmsProcess instance = null;

    /**
     * The instance is created on the first call, and every later call returns that same object, so
     * its queues persist across runs.
     */
    public static AmsProcess getInstance() {
        if (instance == null) {
            instance = new AmsProcess();
        }
        return instance;
    }

    private AmsProcess() {
        super("ProcessAMS", ProcessCodes.TYPE_QUEUE);
    }

    protected ArrayList<ProcessStep> createSteps() {
        ArrayList<ProcessStep> list = new ArrayList<>();
        list.add(new InitStep(this));
        list.add(new ConfigStep(this));
        list.add(new RequestStep(this));
        list.add(new DecodeResultStep(this));
        list.add(new ResourceDownloadStep(this));
        list.add(new SaveResourceStep(this));
        list.add(new SendCompleteStep(this));
        return list;
    }

    protected void onExecute() {
    }

    protected void onStart() {
        System.out.println("ams success");
        ProcessConfig.setRunning(true);
        // With nothing pending, the queues are left as they are and only the data is cleared.
        if ((instance.getPendingQueue() == null) || (instance.getPendingQueue().isEmpty())) {
            clearData();
            return;
        }
        Iterator<Message> iterator = instance.getPendingQueue().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Both queues are emptied only after all pending messages are sent, so on success
                // the main queue is discarded unsent.
                instance.getPendingQueue().clear();
                instance.getQueue().clear();
                clearData();
                return;
            }
            iterator.next().sendToTarget();
        }
    }

    protected void onStop() {
        System.out.println("ams failed");
        ProcessConfig.setRunning(false);
        if ((instance.getQueue() == null) || (instance.getQueue().isEmpty())) {
            clearData();
            return;
        }
        Iterator<Message> iterator = instance.getQueue().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                instance.getPendingQueue().clear();
                instance.getQueue().clear();
                clearData();
                return;
            }
            iterator.next().sendToTarget();
        }
    }
}
