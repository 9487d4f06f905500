/*
 * Verifies an ad through init, config, request and completion steps, then acts on the verdict
 * stored in extras under RequestStep.RESULT_KEY. onStart reads that verdict, while onExecute and
 * onStop both go to handleFailure. In manual mode outcomes go to listeners. In automatic mode a
 * passing ad, or ProcessConfig.pendingAd after a failure, is posted to ModiViewManage, and with
 * neither the slot keyed by processKey is rescheduled. Every exit clears data, removes the process
 * from ProcessManager.processes by processName and calls quit.
 */
package com.lanvavex.modiad.process;

import android.os.Message;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;
import com.lanvavex.modiview.ModiViewManage;

import java.util.ArrayList;

public class AdCheckProcess extends BaseProcess {
    /**
     * True sends outcomes to listeners; false posts ads to the view manager or reschedules the
     * slot.
     */
    public boolean manualMode;
    public ModiAD checkedAd;

    public AdCheckProcess(String taskKey) {
        super(taskKey, ProcessCodes.TYPE_CHECK);
    }

    protected ArrayList<ProcessStep> createSteps() {
        ArrayList<ProcessStep> list = new ArrayList<>();
        list.add(new InitStep(this));
        list.add(new ConfigStep(this));
        list.add(new RequestStep(this));
        list.add(new SendCompleteStep(this));
        return list;
    }

    /**
     * Wraps the ad in a MSG_PUT_IN message labelled with processKey. finished mirrors manualMode,
     * and adId is filled only in automatic mode.
     */
    private void sendAdMessage(ModiAD ad) {
        StepMessageData data = new StepMessageData();
        data.ad = ad;
        data.label = processKey;
        data.finished = manualMode;
        if (!manualMode) {
            data.adId = processKey;
        }
        Message msg = ModiViewManage.obtainMessage(ModiViewManage.MSG_PUT_IN, data);
        msg.sendToTarget();
    }

    /**
     * Fallback order: the manual listener first, then the pending ad, then a retry on the slot
     * after refreshInterval. The slot is only retried when it is registered.
     */
    private void handleFailure() {
        System.out.println("cas failed");
        // The stop action goes out before any fallback, so it precedes posting a replacement ad or
        // scheduling a retry.
        sendAction(StepCodeConstants.ACTION_STOP);
        if (true == manualMode) {
            if (ProcessManager.getInstance().getADListener != null) {
                ProcessManager.getInstance().getADListener.onManualGetAdFaild(null, new Exception("广告校验未通过"));
            }
        } else if (ProcessConfig.pendingAd != null) {
            sendAdMessage(ProcessConfig.pendingAd);
        } else {
            ProcessSlot slot = ProcessManager.getInstance().slots.get(this.processKey);
            if (slot != null) {
                slot.scheduleTask(ProcessConfig.refreshInterval);
            }
        }
        // Cleanup runs whichever branch was taken. processName, not processKey, is the key in the
        // manager's process map.
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    protected void onExecute() {
        handleFailure();
    }

    protected void onStart() {
        // A false result takes the same fallbacks as handleFailure, except that manual mode
        // reports through ModiViewManage's listener and no stop action is sent.
        if (!extras.getBoolean(RequestStep.RESULT_KEY)) {
            if (true == manualMode) {
                ModiViewManage.getInstans().listener.onPutInFial(processKey, ad, new Exception("广告已过期"));
            } else if (ProcessConfig.pendingAd != null) {
                sendAdMessage(ProcessConfig.pendingAd);
            } else {
                ProcessSlot slot = ProcessManager.getInstance().slots.get(this.processKey);
                if (slot != null) {
                    slot.scheduleTask(ProcessConfig.refreshInterval);
                }
            }
        } else {
            System.out.println("验证通过");
            // Only automatic mode delivers checkedAd. It is stamped with the load time first and
            // must not be null here.
            if (true != manualMode) {
                this.checkedAd.setLoadTime(System.currentTimeMillis());
                sendAdMessage(this.checkedAd);
            }
        }
        clearData();
        ProcessManager.getInstance().processes.remove(this.processName);
        quit();
    }

    protected void onStop() {
        handleFailure();
    }
}
