/*
 * Handler on the creating thread's looper: on MSG_PUT_IN it hides the space's current child, then
 * shows the view in the message.
 */
package com.lanvavex.modiview;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * ClassName:ViewHandler 用于广告视图的显示。
 * 
 */
public class ViewHandler extends Handler {
	final ModiView view;

	public ViewHandler(ModiView modiView) {
		view = modiView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ModiViewManage.MSG_PUT_IN:
			ModiView.hideShownView(view);
			ModiView.showView(view, msg);

			break;
		}
		super.handleMessage(msg);
	}

}
