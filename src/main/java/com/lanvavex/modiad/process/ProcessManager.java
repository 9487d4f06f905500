/*
 * Owns the manager handler thread and routes each manager message to the process it concerns.
 * Public entry points such as startAds and startDds set fields on the shared ads or dds process
 * and post a message. handleMessage then starts processes, creates check, display and click report
 * processes under unique names, and keeps auto-play slots keyed by ad id in slots, with their
 * processes in processes. Incoming requests are matched to a process by findProcess, using the
 * name, ad id and type they carry. The handler and its thread are static but set only by the
 * constructor, so getInstance must run before the static obtainMessage is used.
 */
package com.lanvavex.modiad.process;

import android.os.HandlerThread;
import android.os.Message;

import com.lanvavex.modiad.GetADListener;
import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.process.message.StepMessageUtils;
import com.lanvavex.modiad.process.step.InitStep;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理所有流程，以及创建所有流程；
 */
public class ProcessManager {
    /**
     * Gives code in this package a way to call the private handleMessage.
     */
    static void dispatch(ProcessManager processManager, Message msg) {
        processManager.handleMessage(msg);
    }

    private static HandlerThread handlerThread;
    /**
     * Queue process that receives the waiting start messages of processes whose checkStatus
     * returned STATUS_NOT_REGISTERED.
     */
    private AmsProcess queues;
    /**
     * Null until the first startDds, which creates it before it posts MSG_START_DDS.
     */
    private ManualDefaultDisplayProcess ddsProcess;
    private static ManagerHandler handler;
    private static ProcessManager instance;

    public static Message obtainMessage(int what, StepMessageData obj) {
        // Throws NullPointerException until the constructor has set the static handler.
        return handler.obtainMessage(what, obj);
    }


    /*进程列表*/
    public HashMap<String, BaseProcess> processes;
    /*广告槽*/
    public HashMap<String, ProcessSlot> slots;
    /*广告监听*/
    public GetADListener getADListener;

    public void setADListener(GetADListener getADListener) {
        this.getADListener = getADListener;
    }

    /**
     * Shared process for manual ad requests; findProcess returns it for the ADS_MENU_KEY name.
     */
    private AdRequestProcess adsProcess;
    // Counts the processes made per request, so that each has a name of its own in the map.
    private int processCount;

    /**
     * 入口
     */
    public ProcessManager() {
        handlerThread = new HandlerThread("ProcessHandlerThread");
        handlerThread.start();
        handler = new ManagerHandler(this, handlerThread.getLooper());

        //队列控制器创建
        queues = AmsProcess.getInstance();
        adsProcess = new AdRequestProcess(ProcessCodes.ADS_MENU_KEY);

        slots = new HashMap<>();
        processes = new HashMap<>();
        // InitStep runs later on the manager thread, not inside this constructor; its exception
        // goes to getADListener only if a listener has been set by then.
        obtainMessage(StepCodeConstants.MSG_INIT, null).sendToTarget();
    }

    public static ProcessManager getInstance() {
        // The first call creates the manager, and with it the handler thread and the queue and ads
        // processes.
        if (instance == null) {
            instance = new ProcessManager();
        }
        return instance;
    }

    private void handleMessage(Message message) {
        switch (message.what) {
            case StepCodeConstants.MSG_INIT:
                InitStep initStep = new InitStep();
                try {
                    initStep.checkCondition();
                } catch (Exception e) {
                    if (getADListener != null) {
                        getADListener.onModiADInitError(e);
                    }
                    e.printStackTrace();
                }
                break;
            case StepCodeConstants.MSG_QUEUE:
                // Both messages are optional, and the queue process is started even when the
                // request is null or carries neither message.
                StepMessageData queueData = StepMessageUtils.getStepMessage(message);
                if (queueData != null && queueData.replyMessage != null) {
                    CopyOnWriteArrayList<Message> pendingQueue = queues.getPendingQueue();
                    pendingQueue.add(queueData.replyMessage);
                }
                if (queueData != null && queueData.sourceMessage != null) {
                    CopyOnWriteArrayList<Message> pendingQueue = queues.getQueue();
                    pendingQueue.add(queueData.sourceMessage);
                }
                queues.start(null);
                break;
            case StepCodeConstants.MSG_RUN_SLOT:
                StepMessageData request = StepMessageUtils.getStepMessage(message);
                if (request != null) {
                    // Slot messages built in MSG_START_AUTO carry this code and a request made by
                    // the slot's process.
                    BaseProcess currentProcess = findProcessFor(request);
                    if (currentProcess != null) {
                        currentProcess.start(null);
                    }
                }
                break;
            case StepCodeConstants.MSG_COMPLETE:
                StepMessageData completeData = StepMessageUtils.getStepMessage(message);
                if (completeData != null) {
                    BaseProcess currentProcess = findProcessFor(completeData);
                    if (currentProcess != null) {
                        // A completion makes the manager call onStart on the process found for the
                        // request.
                        currentProcess.onStart();
                    }
                }
                break;
            case StepCodeConstants.MSG_FAILED:
                StepMessageData data = StepMessageUtils.getStepMessage(message);
                if (data != null) {
                    int status = data.status;
                    switch (status) {
                        default:
                            BaseProcess baseProcess = findProcessFor(data);
                            // Every status takes the default branch; a process that is gone, such
                            // as a stopped slot's, has nothing left to stop.
                            if (baseProcess != null) {
                                baseProcess.onStop();
                            }
                            break;
                    }
                }
                break;
            case StepCodeConstants.MSG_START_DDS:
                ddsProcess.start(null);
                break;
            case StepCodeConstants.MSG_START_AUTO:
                StepMessageData startData = StepMessageUtils.getStepMessage(message);
                if (startData != null) {
                    // An ad id that already has a slot is refused with onAutoGetAdFaild, and
                    // nothing else changes.
                    if (slots.containsKey(startData.adId)) {
                        if (getADListener != null) {
                            getADListener.onAutoGetAdFaild(startData.adId, null, new Exception("该视图已经开启了自动投放广告"));
                        }
                        return;
                    }
                    AdRequestProcess adRequestProcess = new AdRequestProcess(startData.adId);
                    ProcessSlot slot = new ProcessSlot(startData.adId);
                    // bind copies the process's name into the slot, which is how MSG_STOP_AUTO and
                    // findProcess later reach the process in processes.
                    slot.bind(adRequestProcess);
                    // The run message is made once and kept on the slot for its timer task.
                    slot.message = ProcessManager.obtainMessage(StepCodeConstants.MSG_RUN_SLOT, adRequestProcess.newRequest());
                    slots.put(startData.adId, slot);
                    processes.put(adRequestProcess.processName, adRequestProcess);
                    // A delay of 0 seconds lets the slot's Timer run its task at once on the
                    // timer's own thread.
                    slot.scheduleTask(0);
                }
                break;
            case StepCodeConstants.MSG_STOP_AUTO:
                StepMessageData stopData = StepMessageUtils.getStepMessage(message);
                if (stopData != null && slots.containsKey(stopData.adId)) {
                    ProcessSlot slot = slots.get(stopData.adId);
                    // Cancelling the timer before the stop means this slot's timer runs no new
                    // task after it.
                    slot.cancelTask();
                    BaseProcess childProcess = processes.get(slot.processName);
                    // sendAction uses status -1, so this stop reports no MSG_FAILED.
                    childProcess.sendAction(StepCodeConstants.ACTION_STOP);

                    slots.remove(stopData.adId);
                    processes.remove(slot.processName);
                    // quit uses quitSafely, so the stop action queued above on the process's
                    // handler is still handled before that thread ends.
                    childProcess.quit();
                }
                break;
            case StepCodeConstants.MSG_START_ADS:
                adsProcess.start(null);
                break;
            case StepCodeConstants.MSG_CHECK:
                StepMessageData checkData = StepMessageUtils.getStepMessage(message);
                if (checkData != null) {
                    // The current time in milliseconds and a count give each check process a unique
                    // name as its key.
                    AdCheckProcess checkProcess = new AdCheckProcess(System.currentTimeMillis() + "-" + (++processCount));
                    // The request's finished flag becomes manualMode, its ad is set as both ad and
                    // checkedAd, and its label becomes processKey.
                    checkProcess.manualMode = checkData.finished;
                    checkProcess.ad = checkProcess.checkedAd = checkData.ad;
                    checkProcess.processKey = checkData.label;
                    // Registered by name before the start, so a later MSG_FAILED or MSG_COMPLETE
                    // with TYPE_CHECK and this name finds it.
                    processes.put(checkProcess.processName, checkProcess);
                    checkProcess.start(null);
                }
                break;
            case StepCodeConstants.MSG_DISPLAY_REPORT:
                AdDisplayReportProcess displayReportProcess = new AdDisplayReportProcess(System.currentTimeMillis() + "-" + (++processCount));
                StepMessageData displayData = StepMessageUtils.getStepMessage(message);
                displayReportProcess.ad = displayData.ad;
                displayReportProcess.processKey = displayData.label;
                // Registered like a check process, so findProcess can match TYPE_DISPLAY_REPORT by
                // name.
                processes.put(displayReportProcess.processName, displayReportProcess);
                displayReportProcess.start(null);
                break;
            case StepCodeConstants.MSG_CLICK_REPORT:
                AdClickReportProcess clickReportProcess = new AdClickReportProcess(System.currentTimeMillis() + "-" + (++processCount));
                StepMessageData clickData = StepMessageUtils.getStepMessage(message);
                clickReportProcess.ad = clickData.ad;
                clickReportProcess.processKey = clickData.label;
                // Registered so findProcess can match TYPE_CLICK_REPORT by this name.
                processes.put(clickReportProcess.processName, clickReportProcess);
                clickReportProcess.start(null);
                break;
        }
    }

    private BaseProcess findProcessFor(StepMessageData data) {
        // Matches using the name, type and ad id stored in the request.
        return findProcess(data.processType, data.processName, data.adId);
    }

    private BaseProcess findProcess(int processType, String processName, String adId) {
        BaseProcess result = null;

        // An adId overrides the ADS_MENU_KEY match; a slot that is not found then leaves
        // the ads process as the result.
        if (processName != null && processName.equals(ProcessCodes.ADS_MENU_KEY)) {
            result = adsProcess;
        }
        // Example: the name ADS_MENU_KEY with a null adId and TYPE_VIEW gives adsProcess, while
        // the same name with an adId that has a slot gives that slot's process.
        if (adId != null) {
            ProcessSlot slot = slots.get(adId);
            if (slot != null) {
                result = processes.get(slot.processName);
            }
        } else {
            // Without an ad id the type decides; TYPE_VIEW and unknown types keep what the name
            // check set, which is null for any other name.
            switch (processType) {
                case ProcessCodes.TYPE_BANNER:
                case ProcessCodes.TYPE_CLICK_REPORT:
                case ProcessCodes.TYPE_DISPLAY_REPORT:
                case ProcessCodes.TYPE_CHECK:
                    result = processes.get(processName);
                    break;
                case ProcessCodes.TYPE_DDS:
                    result = ddsProcess;
                    break;
                case ProcessCodes.TYPE_QUEUE:
                    result = queues;
                    break;
            }
        }
        return result;
    }


    public void startDds(String winId) {

        if (ddsProcess == null) {
            // Created on first use; later calls keep the same process and change displayId only
            // when winId is not null.
            ddsProcess = new ManualDefaultDisplayProcess(ProcessCodes.DDS_MENU_KEY);
        }
        if (winId != null) {
            ddsProcess.displayId = winId;
        }
        obtainMessage(StepCodeConstants.MSG_START_DDS, null).sendToTarget();
    }

    public void startAds(String adId, int spaceType, int width, int height, String adspaceKey) {
        if (adsProcess == null) {
            adsProcess = new AdRequestProcess(ProcessCodes.ADS_MENU_KEY);
        }
        // All settings go onto the one shared ads process, so each call overwrites the type, key
        // and sizes of the previous call.
        adsProcess.adType = spaceType;
        adsProcess.setAdKey(adspaceKey);

        ModiADManager.setPublisherId(adspaceKey);

        // A null id or "-1" leaves the earlier slot id in place.
        if (adId != null && !adId.equals("-1")) {
            adsProcess.adSlotId = adId;
        }

        // Negative sizes are clamped to 0.
        if (width < 0) {
            // Example: a width of -20 becomes 0, while 300 stays 300.
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        adsProcess.adWidth = width;
        adsProcess.adHeight = height;
        // The start itself happens on the manager thread, whose MSG_START_ADS branch calls
        // adsProcess.start.
        obtainMessage(StepCodeConstants.MSG_START_ADS, null).sendToTarget();
    }
}
