/*
 * Requests an ad through init, config, request, decode, download, save and completion steps, then
 * routes the outcome. A process named ProcessCodes.ADS_MENU_KEY reports to ProcessManager's
 * getADListener. Any other process uses its tag to find a registered slot and posts the ad to
 * ModiViewManage as MSG_PUT_IN. On failure ProcessConfig.pendingAd is posted if present; otherwise
 * the tagged slot is rescheduled after refreshInterval. Both outcomes end with clearData only.
 */
package com.lanvavex.modiad.process;

import android.os.Message;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.process.step.SendCompleteStep;
import com.lanvavex.modiad.process.step.SaveResourceStep;
import com.lanvavex.modiad.process.step.DecodeResultStep;
import com.lanvavex.modiad.process.step.ResourceDownloadStep;
import com.lanvavex.modiad.process.step.RequestStep;
import com.lanvavex.modiad.process.step.InitStep;
import com.lanvavex.modiad.process.step.ConfigStep;
import com.lanvavex.modiview.ModiViewManage;

import java.util.ArrayList;

public class AdRequestProcess extends BaseProcess {
    public int adWidth;
    public int adHeight;
    public int adType;
    public String adSlotId;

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

    /**
     * Labels the message with the tag. finished is true only when there is no tag, so a null tag
     * gives label null and finished true.
     */
    private void sendAdMessage(ModiAD ad) {
        StepMessageData data = new StepMessageData();
        data.ad = ad;
        data.label = getTag();
        if (data.label == null) {
            data.finished = true;
        } else {
            data.finished = false;
        }
        Message msg = ModiViewManage.obtainMessage(ModiViewManage.MSG_PUT_IN, data);
        msg.sendToTarget();
    }

    private void handleFailure() {
        System.out.println("ads failed");
        sendAction(StepCodeConstants.ACTION_STOP);
        // The menu process has no slot, so its failure goes only to the listener and no fallback
        // ad is posted.
        if (this.processName.equals(ProcessCodes.ADS_MENU_KEY)) {
            if (ProcessManager.getInstance().getADListener != null) {
                ProcessManager.getInstance().getADListener.onManualGetAdFaild(null, new Exception("获取广告失败"));
            }
        } else if (ProcessConfig.pendingAd != null) {
            sendAdMessage(ProcessConfig.pendingAd);
        } else {
            String tag = getTag();
            if (tag != null) {
                ProcessSlot slot = ProcessManager.getInstance().slots.get(tag);
                if (slot != null) {
                    slot.scheduleTask(ProcessConfig.refreshInterval);
                }
            }
        }
        clearData();
    }

    /**
     * For the menu process the key comes back unchanged. Otherwise a non-null tag overwrites
     * processKey: a tag of slot1 makes both processKey and the result slot1. A null tag returns
     * null and leaves processKey untouched.
     */
    public String resolveKey() {
        String str = null;
        if (this.processName.equals(ProcessCodes.ADS_MENU_KEY)) {
            str = this.processKey;
        } else if (getTag() == null) {
        } else {
            this.processKey = getTag();
            str = this.processKey;
        }
        return str;
    }

    protected void onExecute() {
        handleFailure();
    }

    protected void onStart() {
        System.out.println("ads success");
        Object result = getResult();
        ModiAD ad = null;
        // Only a ModiAD result is delivered, and it is stamped with the current time first. A null
        // result or one of any other type falls through to clearData with no callback.
        if ((result != null) && ((result instanceof ModiAD))) {
            ad = (ModiAD) result;
            ad.setLoadTime(System.currentTimeMillis());
        }
        if (ad != null) {
            if (this.processName.equals(ProcessCodes.ADS_MENU_KEY)) {
                if (ProcessManager.getInstance().getADListener != null) {
                    ProcessManager.getInstance().getADListener.onManualGetAdSecceed(ad);
                }
            } else {
                String tag = getTag();
                if (tag != null) {
                    ProcessSlot slot = ProcessManager.getInstance().slots.get(tag);
                    // If the tag has no registered slot, the ad is dropped. Otherwise the message
                    // carries newRequest's data with finished false.
                    if (slot != null) {
                        StepMessageData data = newRequest();
                        data.ad = ad;
                        data.label = tag;
                        data.finished = false;
                        Message message = ModiViewManage.obtainMessage(ModiViewManage.MSG_PUT_IN, data);
                        message.sendToTarget();
                    }
                }
            }
        }
        clearData();
    }

    protected void onStop() {
        handleFailure();
    }

    public void setAdKey(String key) {
        this.processKey = key;
    }

    public AdRequestProcess(String key) {
        super(key, ProcessCodes.TYPE_VIEW);
        // The slot id is copied from ProcessConfig.appId at construction, so later changes to that
        // value do not reach this process.
        this.adSlotId = ProcessConfig.appId;
    }
}
