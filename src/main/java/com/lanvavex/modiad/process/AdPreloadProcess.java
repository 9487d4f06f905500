package com.lanvavex.modiad.process;

import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;

import java.util.ArrayList;

/**
 * Same lifecycle as AdShowProcess: failure sends action 13, and both outcomes clear data and
 * unregister.
 */
public class AdPreloadProcess extends BaseProcess {
    public AdPreloadProcess(String key) {
        super(key, 1002);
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
        sendAction(13);
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    protected void onStart() {
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    protected void onStop() {
        sendAction(13);
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }
}
