/*
 * Ties one auto-play ad key to the process that serves it and to a Timer that runs a
 * MessageTimerTask after a delay. ProcessManager binds a process, keeps a run message on the slot
 * and schedules the task; stopping cancels both the task and the timer.
 */
package com.lanvavex.modiad.process;

import android.os.Message;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

import java.util.Timer;

public class ProcessSlot {

    private String adKey;
    private Timer timer;
    private MessageTimerTask timerTask;
    public Message message;
    public String processName;
    /**
     * 建立插槽
     *
     * @param adKey 广告Key
     */
    public ProcessSlot(String adKey) {
        this.adKey = adKey;
        timer = new Timer();
    }

    /**
     * 取消定时任务
     */
    public void cancelTask() {
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timerTask=null;
        }
        // The slot is stopped for good, so its timer thread ends too.
        timer.cancel();
    }

    /**
     * 开启定时任务
     */
    public void scheduleTask(int time) {
        // A new task replaces any pending one; time is in seconds, so 5 gives a 5000 ms delay.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MessageTimerTask(this);
        // After cancelTask the Timer is cancelled and schedule throws IllegalStateException, so a
        // stopped slot cannot be scheduled again.
        timer.schedule(timerTask,time*1000);
    }

    /**
     * 插槽绑定流程
     *
     * @param b 绑定流程
     */
    public void bind(BaseProcess b) {
        processName=b.processName;
        b.setTag(adKey);

        if (b.processType == ProcessCodes.TYPE_VIEW) {
            // A TYPE_VIEW process needs a ModiView registered under the same key, and it must be
            // an AdRequestProcess because of the cast below.
            ModiView modiView = ModiViewManage.getInstans().getModiView(adKey);
            AdRequestProcess p = (AdRequestProcess) b;
            p.adType = modiView.spaceType;
            modiView.autoPutInId= adKey;
        }
    }

    /**
     * 获取插槽id
     *
     * @return 返回插槽所属广告key
     */
    public String getAdKey() {
        return adKey;
    }
}
