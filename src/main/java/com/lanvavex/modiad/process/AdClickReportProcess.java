/*
 * Reports an ad click through the init, config, request and completion steps and hands no ad back.
 * Each of the three exit hooks clears data, drops the process from ProcessManager.processes by
 * processName and calls quit.
 */
package com.lanvavex.modiad.process;

import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;

import java.util.ArrayList;

public class AdClickReportProcess extends BaseProcess {
    public AdClickReportProcess(String taskKey) {
        super(taskKey, ProcessCodes.TYPE_CLICK_REPORT);
    }

    protected ArrayList<ProcessStep> createSteps() {
        ArrayList<ProcessStep> list = new ArrayList<>();
        list.add(new InitStep(this));
        list.add(new ConfigStep(this));
        list.add(new RequestStep(this));
        list.add(new SendCompleteStep(this));
        return list;
    }

    protected void onExecute() {
        sendAction(StepCodeConstants.ACTION_STOP);
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    /**
     * This is the only exit that skips the stop action; onExecute and onStop send it before
     * teardown.
     */
    protected void onStart() {
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    protected void onStop() {
        sendAction(StepCodeConstants.ACTION_STOP);
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }
}
