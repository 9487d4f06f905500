package com.lanvavex.modiad;

import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessFlags;
import com.lanvavex.modiad.process.ProcessManager;

public class ModiADManager {

    private static ModiADManager instance;

    /**
     * Reads the shared publisher id held in ProcessConfig, not a per-instance value.
     */
    public static synchronized String getPublisherId() {
        return ProcessConfig.publisherId;
    }

    public static synchronized void setPublisherId(String publisherId) {
        ProcessConfig.publisherId = publisherId;
    }

    /**
     * Lazy creation without synchronization, so two threads calling at once may each build an
     * instance.
     */
    public static ModiADManager getInstans() {
        if (instance == null) {
            instance = new ModiADManager();
        }
        return instance;
    }

    public static synchronized boolean isTestmode() {
        return ProcessConfig.testmode;
    }

    public static synchronized void setTestmode(boolean _testmode) {
        ProcessConfig.testmode = _testmode;
    }

    private GetADListener listener;

    /**
     * Null until setGetADListener is called.
     */
    public GetADListener getListener() {
        return listener;
    }

    private ProcessManager adLoader;

    private ModiADManager() {
        adLoader = ProcessManager.getInstance();
    }

    /**
     * With no listener set, the failure is dropped silently.
     */
    private void reportPermissionFailure(String message) {
        if (listener != null) {
            listener.onPermissionFaild(new Exception(message));
        }
    }

    /**
     * 使用手工获取广告方法获取广告
     *
     * @param appName    应用的名字
     * @param spaceType  广告的空间类型
     * @param width      要获取广告的宽度
     * @param height     要获取广告的高度
     * @param adspaceKey 广告的空间key
     */
    public void getModiADManual(String appName, int spaceType, int width, int height, String adspaceKey) {
        // Either condition starts loading: FLAG_MANUAL_AD set, or ProcessConfig not running yet
        // (the flags come with registration).
        if (true == ProcessFlags.isFlagSet(ProcessFlags.FLAG_MANUAL_AD) || !ProcessConfig.isRunning()) {
            adLoader.startAds(appName, spaceType, width, height, adspaceKey);
        } else {
            reportPermissionFailure("权限不够，你无法使用手工获取广告方法");
        }
    }

    /**
     * 手工获取默认显示属性
     *
     * @param appName 应用的名字
     */
    public void getModiDefaultDispalyManual(String appName) {
        // Only FLAG_DEFAULT_DISPLAY allows this; otherwise the listener gets a permission failure.
        if (true == ProcessFlags.isFlagSet(ProcessFlags.FLAG_DEFAULT_DISPLAY)) {
            adLoader.startDds(appName);
        } else {
            reportPermissionFailure("权限不够，你无法使用获取默认显示属性");
        }
    }

    /**
     * 设置监听接口对象
     */
    public void setGetADListener(GetADListener _listener) {
        // The listener is stored here and also handed to the loader, so both report to the same
        // object.
        listener = _listener;
        adLoader.setADListener(listener);
    }
}
