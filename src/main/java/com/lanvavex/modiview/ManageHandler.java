/*
 * Forwards every message it receives to its view manager's dispatch and then to the base Handler,
 * on the thread of whichever looper it is bound to.
 */
package com.lanvavex.modiview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 
 * ClassName:ManageHandler 将消息转交给视图管理器处理
 * 
 */
class ManageHandler extends Handler {

	final ModiViewManage manager;

	public ManageHandler(ModiViewManage viewManage) {
		super();
		manager = viewManage;
	}

	public ManageHandler(ModiViewManage viewManage, Looper mainLooper) {
		// Binds to the given looper, so messages run on that thread instead of the constructing
		// thread.
		super(mainLooper);
		manager = viewManage;
	}

	@Override
	public void handleMessage(Message msg) {
		ModiViewManage.dispatchMessage(manager, msg);
		super.handleMessage(msg);
	}

}
