/*
 * Runs one process as an ordered list of steps, using a private handler thread for its messages
 * and a separate worker thread for the steps. A start message checks configuration with
 * checkStatus. When the result is STATUS_OK and the state is idle, it launches a worker that calls
 * runSteps. Action messages set the state back to idle, which ends the step loop, and an
 * ACTION_STOP can run the current step's execute. When configuration is not ready, the start goes
 * to ProcessManager as an MSG_QUEUE request holding a reply message that would start this process
 * again when sent. The volatile state is the value both threads read, and the data map and extras
 * hold values between steps.
 */
package com.lanvavex.modiad.process;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.tool.AdUtil;
import com.lanvavex.modiview.ModiViewManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseProcess {
    public static final String RESULT_KEY = "resultData";
    public String processKey = "";
    private String tag;
    /**
     * Filled by createSteps in the constructor and walked in order by runSteps; stepIndex is the
     * position that loop reached, and an ACTION_STOP uses it to pick the step to execute.
     */
    private ArrayList<ProcessStep> steps;
    public ModiAD ad;

    private HashMap<String, Object> data;
    public Bundle extras;

    public String processName;
    public int processType;

    private int stepIndex;
    private ProcessRunnable runnable;
    private HandlerThread handlerThread;
    private Handler handler;
    private Thread thread;
    /**
     * Written through synchronized setState but read directly by the worker loop; volatile makes
     * an idle state set on the handler thread visible to that loop.
     */
    private volatile int state;//状态
    /**
     * Both lists are created lazily by their getters; ProcessManager adds messages to them on the
     * queue process when another process has to wait.
     */
    private CopyOnWriteArrayList<Message> pendingQueue;
    private CopyOnWriteArrayList<Message> queue;

    public Context getContext() {
        return ModiViewManage.applicationContext;
    }

    public Message obtainMessage(int what, Object obj) {
        // Messages obtained here are bound to this process's handler, whose looper runs on this
        // process's own HandlerThread, not on the caller's thread.
        return handler.obtainMessage(what, obj);
    }

    /**
     * state 状态
     *
     * @param state 状态
     */
    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * TimeoutThread uses this hook to read the state of the process it watches.
     */
    static int stateOf(BaseProcess process) {
        return process.getState();
    }

    /**
     * arg2 carries a status; handleMessage reports it to ProcessManager as MSG_FAILED only when it
     * is not -1 and arg1 is ACTION_STOP.
     */
    public synchronized void sendActionArgs(int index, int status) {
        Message msg = obtainMessage(StepCodeConstants.MSG_ACTION, null);
        msg.arg1 = index;
        msg.arg2 = status;
        msg.sendToTarget();
    }

    /**
     * Uses -1 in arg2, so a stop sent this way reports no failure to the manager.
     */
    public synchronized void sendAction(int index) {
        Message msg = obtainMessage(StepCodeConstants.MSG_ACTION, null);
        msg.arg1 = index;
        msg.arg2 = -1;
        msg.sendToTarget();
    }

    /**
     * obj travels in the message, but handleMessage does not read it for a start.
     */
    public synchronized void start(Object obj) {
        Message message = obtainMessage(StepCodeConstants.MSG_START_PROCESS, obj);
        message.sendToTarget();
    }

    protected abstract void onStop();

    protected abstract void onStart();

    protected abstract void onExecute();

    protected void onInit() {

    }

    /**
     * Ends the handler thread once the messages already due are handled; for a process that has
     * left the manager's map and is not used again.
     */
    protected void quit() {
        handlerThread.quitSafely();
    }


    public BaseProcess(String processKey, int processType) {
        // The key becomes processName and the suffix of the handler thread's name; the public
        // processKey field keeps its empty default here.
        this.processName = processKey;
        this.processType = processType;
        // runSteps keeps going only while the state stays STATE_RUNNING.
        state = ProcessStates.STATE_IDLE;
        extras = new Bundle();

        steps = new ArrayList<>();
        // The thread must be started before the handler is built, because the handler needs its
        // looper.
        handlerThread = new HandlerThread("processHandlerThread" + processKey);
        handlerThread.start();
        handler = new ProcessHandler(this, handlerThread.getLooper());
        // createSteps runs inside this constructor, before any subclass field initializers, so an
        // override can rely only on what is already set here or in static fields; its list
        // replaces the empty one made above.
        steps = createSteps();
    }

    /**
     * 根据来源检查用户配置
     */
    protected int checkStatus() {
        // Queue processes and all other types need opposite ProcessConfig states: a TYPE_QUEUE
        // process gets STATUS_OK only while ProcessConfig is not running, and any other type only
        // while it is; missing app info comes before both checks.
        int result = 0;
        if (AdUtil.getAppInfo(getContext()) == null) {
            result = AdStatusCodes.STATUS_NO_APP_INFO;
        } else {
            if (processType == ProcessCodes.TYPE_QUEUE) {
                if (ProcessConfig.isRunning()) {
                    // handleMessage has no branch for STATUS_REGISTERED, so a start that gets this
                    // status does nothing.
                    return AdStatusCodes.STATUS_REGISTERED;
                }
            } else {
                if (!ProcessConfig.isRunning()) {
                    return AdStatusCodes.STATUS_NOT_REGISTERED;
                }
            }

            result = AdStatusCodes.STATUS_OK;
        }

        return result;
    }

    protected void handleMessage(Message message) {
        switch (message.what) {
            case StepCodeConstants.MSG_START_PROCESS:
                // A STATUS_OK result starts a worker only from the idle state, so a second start
                // message while running is ignored.
                int status = checkStatus();

                if (AdStatusCodes.STATUS_OK == status) {
                    if (getState() == ProcessStates.STATE_IDLE) {
                        setState(ProcessStates.STATE_RUNNING);
                        thread = new Thread(new ProcessRunnable(this));
                        thread.start();
                    }
                } else if (AdStatusCodes.STATUS_NOT_REGISTERED == status && processType != ProcessCodes.TYPE_QUEUE) {
                    //检查是否加入队列中
                    setState(ProcessStates.STATE_IDLE);
                    // The reply is a fresh MSG_START_PROCESS to this process, so sending it later
                    // runs checkStatus again; a TYPE_VIEW process also hands over an
                    // MSG_REGISTER_FAILED message, which leads to onExecute here.
                    StepMessageData request = newRequest();
                    request.replyMessage = obtainMessage(StepCodeConstants.MSG_START_PROCESS, request);
                    switch (processType) {
                        case ProcessCodes.TYPE_VIEW:
                            request.sourceMessage = obtainMessage(StepCodeConstants.MSG_REGISTER_FAILED, request);
                            break;
                    }
                    // ProcessManager puts the reply in the queue process's pending queue and the
                    // source message in its queue, then starts the queue process.
                    ProcessManager.obtainMessage(StepCodeConstants.MSG_QUEUE, request).sendToTarget();
                } else if (AdStatusCodes.STATUS_NO_APP_INFO == status) {
                    // Without app info the manager is told FAIL_INIT, which its MSG_FAILED handler
                    // turns into onStop on the process it finds for this request.
                    StepMessageData request = newRequest();
                    request.status = StepCodeConstants.FAIL_INIT;
                    ProcessManager.obtainMessage(StepCodeConstants.MSG_FAILED, request).sendToTarget();
                    setState(ProcessStates.STATE_IDLE);
                }
                break;
            case StepCodeConstants.MSG_ACTION:
                // Any action first drops the state to idle, which ends the worker's loop before
                // its next step; an action that arrives while already idle is ignored.
                if (getState() != ProcessStates.STATE_IDLE) {
                    try {
                        setState(ProcessStates.STATE_IDLE);
                        int index = message.arg1;
                        // 13：停止当前步骤
                        if (index == StepCodeConstants.ACTION_STOP) {
                            // stepIndex is where the worker loop stopped, so execute is called on
                            // the step whose condition failed or which was about to run.
                            ProcessStep step = steps.get(stepIndex);
                            step.execute();
                            if (message.arg2 != -1) {
                                StepMessageData request = newRequest();
                                request.status = message.arg2;
                                ProcessManager.obtainMessage(StepCodeConstants.MSG_FAILED, request).sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        if (thread != null) {
                            thread = null;
                        }
                        // On an exception the same reset happens as after the try, so a later
                        // start begins again from step zero.
                        stepIndex = 0;
                        e.printStackTrace();
                    }

                    if (thread != null) {
                        thread = null;
                    }
                    stepIndex = 0;

                }
                break;
            case StepCodeConstants.MSG_REGISTER_FAILED:
                // A TYPE_VIEW process puts a message with this code into the queue when it is not
                // registered.
                onExecute();
                break;
        }
    }

    public void setResult(Object obj) {
        // Stored under RESULT_KEY in the same map as other data, so removeData(RESULT_KEY) or
        // clearData also drops it.
        putData(RESULT_KEY, obj);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public StepMessageData newRequest() {
        return new StepMessageData(this);
    }

    public void putData(String key, Object object) {

        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, object);
    }

    public void setData(HashMap<String, Object> data) {
        // Replaces the map reference; null is accepted, since putData and getData create a new map
        // when it is null.
        this.data = data;
    }

    public void removeData(String key) {
        if (data != null) {
            data.remove(key);
        }

    }

    public void clearData() {
        if (data != null) {
            data.clear();
        }
        if (extras != null) {
            extras.clear();
        }
    }

    public Object getData(String key) {
        // Even a read creates the map, so null comes back only for a key that is not present or
        // was stored as null.
        if (data == null) {
            data = new HashMap<>();
        }
        return data.get(key);
    }

    public Object getResult() {
        return getData(RESULT_KEY);
    }

    protected void runSteps() {
        // Only check processes (TYPE_CHECK) start a TimeoutThread, and it is given the start time
        // in milliseconds.
        if (processType == ProcessCodes.TYPE_CHECK) {
            long s = System.currentTimeMillis();
            TimeoutThread timeoutThread = new TimeoutThread(this, s);
            timeoutThread.start();
        }
        try {
            // runSteps never changes the state itself, whether the loop finishes or the list is
            // empty, so the state stays STATE_RUNNING and later starts are ignored until something
            // sets it idle.
            if (!steps.isEmpty()) {
                int size = steps.size();
                // Reset before the loop so each run starts at the first step.
                stepIndex = 0;
                // 依次执行步骤，某一步返回 false 或状态改变时停止
                while (stepIndex < size && state == ProcessStates.STATE_RUNNING && true == steps.get(stepIndex).checkCondition()) {
                    // Only a true result advances; for example, with three steps where the second
                    // returns false, the loop stops with stepIndex 1, the step a later ACTION_STOP
                    // executes.
                    stepIndex++;
                }

            }
        } catch (Exception e) {
            // A throwing step ends the run with stepIndex 0 and the state left unchanged.
            stepIndex = 0;
            e.printStackTrace();
        }
    }

    /**
     * Called once from the constructor; the returned list must not be null, because runSteps calls
     * isEmpty on it.
     */
    protected abstract ArrayList<ProcessStep> createSteps();

    /**
     * Synchronized lazy creation means every concurrent caller gets the same list.
     */
    public synchronized CopyOnWriteArrayList<Message> getQueue() {
        if (queue == null) {
            queue = new CopyOnWriteArrayList<>();
        }
        return queue;
    }

    public synchronized CopyOnWriteArrayList<Message> getPendingQueue() {
        if (pendingQueue == null) {
            pendingQueue = new CopyOnWriteArrayList<>();
        }
        return pendingQueue;
    }
}
