/*
 * Drives a default-display request through the full pipeline and tells ProcessManager's
 * getADListener whether it succeeded, passing displayId. On failure, onExecute and onStop send the
 * stop action, clear data, notify the listener and remove the process from
 * ProcessManager.processes. On success, it clears data and notifies the listener only.
 */
package com.lanvavex.modiad.process;

import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.SaveResourceStep;
import com.lanvavex.modiad.process.step.DecodeResultStep;
import com.lanvavex.modiad.process.step.ResourceDownloadStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;

import java.util.ArrayList;

/**
 * Runs the same steps as an ad request, but reports the result for the display slot id that is
 * read once when the process is built.
 */
public class ManualDefaultDisplayProcess extends BaseProcess {
    public String displayId;

    protected ArrayList<ProcessStep> createSteps() {
        ArrayList<ProcessStep> list = new ArrayList<ProcessStep>();
        list.add(new InitStep(this));
        list.add(new ConfigStep(this));
        list.add(new RequestStep(this));
        list.add(new DecodeResultStep(this));
        list.add(new ResourceDownloadStep(this));
        list.add(new SaveResourceStep(this));
        list.add(new SendCompleteStep(this));
        return list;
    }

    private void handleFailure() {
        // The listener is called after clearData, and the process is removed from the map only
        // after the callback returns.
        sendAction(StepCodeConstants.ACTION_STOP);
        clearData();
        if (ProcessManager.getInstance().getADListener != null) {
            ProcessManager.getInstance().getADListener.onManualGetDefaultDisplayFaild(this.displayId);
        }
        ProcessManager.getInstance().processes.remove(this.processName);
    }

    protected void onExecute() {
        handleFailure();
    }

    protected void onStart() {
        // Unlike the failure path, this exit leaves the process in ProcessManager.processes.
        clearData();
        if (ProcessManager.getInstance().getADListener != null) {
            ProcessManager.getInstance().getADListener.onManualGetDefaultDisplaySecceed(this.displayId);
        }
    }

    protected void onStop() {
        handleFailure();
    }

    public ManualDefaultDisplayProcess(String taskKey) {
        super(taskKey, ProcessCodes.TYPE_DDS);
        this.displayId = ProcessConfig.adSlotId;
    }
}
