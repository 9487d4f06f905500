/*
 * Decides what a click inside an ad space does. A child with id 0 closes the space's own ad, and
 * id 1 closes the current full-screen cover. Any other id runs the action chosen by the ad's
 * clickType, then notifies the listener and requests a click report. The cover actions read the
 * static viewConverter and write the static currentCoverDialog, so setViewConverter must run
 * before any cover click, and an id-1 click needs a cover opened first.
 */
package com.lanvavex.modiview.click;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.convert.AbstractViewConverter;
import com.lanvavex.modiview.convert.ModiViewConverter;

/**
 * 
 * ClassName:ClickDispatcher 点击事件分发器。
 */
public class ClickDispatcher {
	public ClickListenter listener;
	private DialPhoneAction dialPhoneAction = new DialPhoneAction();
	private SendSmsAction sendSmsAction = new SendSmsAction();
	private CoverScreenClickAction coverScreenClickAction = new CoverScreenClickAction();
	private CoverScreenAction coverScreenAction = new CoverScreenAction();
	private CoverScreenDialogAction coverScreenDialogAction = new CoverScreenDialogAction();
	/**
	 * Shared by all cover actions, so it holds whichever cover was opened last.
	 */
	protected static CoverDialog currentCoverDialog;
	protected static ModiViewConverter viewConverter;

	public ClickDispatcher() {
	}

	public void dispatchClick(ModiView modiView, View clickView) {
		ModiAD ad = modiView.ad;
		ClickAction action = null;
		if (clickView.getId() == 0) {// 自身关闭键
			// Layout 6 ads may hold a video in ID_VIDEO_VIEW, paused before the views are removed.
			if (ad.layoutType == 6) {
				if(((((FrameLayout) clickView.getParent()).findViewById(AbstractViewConverter.ID_VIDEO_VIEW))!=null)){
					((VideoView)(((FrameLayout) clickView.getParent()).findViewById(AbstractViewConverter.ID_VIDEO_VIEW))).pause();	
				}
				
			}
			// The views are removed and the background is made fully transparent white, with alpha
			// 0 of 255, so the space shows nothing.
			modiView.removeAllViews();
			modiView.setBackgroundColor(Color.WHITE);
			modiView.getBackground().setAlpha(0);
		} else if (clickView.getId() == 1) {// 全屏幕广告关闭键
			modiView.coverShowing = false; 
			currentCoverDialog.dismissDialog();
		} else {
			// ad.clickType selects the click action; unknown values do nothing and send no step 28.
			switch (ad.clickType) {
			case 101:
				action = coverScreenAction;
				// Notified before the action runs, so the listener hears this even when a cover is
				// already showing and the action returns early.
				if(listener!=null){
					listener.isGoingCoverScreen(modiView);
				}
				break;
			case 102:
				action = dialPhoneAction;
				break;
			case 103:
				action = coverScreenClickAction;
				break;
			case 104:
				action = sendSmsAction;
				break;
			case 105:
				action=coverScreenDialogAction;
				break;
			}
			if (action != null) {
				action.performAction(modiView, clickView);
				// 101, 103 and 105 open covers, while 102 and 104 leave the app for the dialer or
				// messaging.
				if (101 == ad.clickType
						|| 103 == ad.clickType||ad.clickType==105) {
					if(listener!=null){
						listener.hasCoverScreen(modiView);
					}
				} else {
					if(listener!=null){
						listener.goOtherApp(modiView);
					}	
				}
				StepMessageData stepMessageData = new StepMessageData();
				stepMessageData.ad =  modiView.ad;
				stepMessageData.label = modiView.getModiViewId ();
				// For example, clickType 104 sends the SMS intent, calls goOtherApp, then posts
				// MSG_CLICK_REPORT with the ad and space id.
				ProcessManager.obtainMessage(StepCodeConstants.MSG_CLICK_REPORT, stepMessageData).sendToTarget();
			}
		}

	}

	public void setClickListener(ClickListenter listener){
		this.listener = listener;
	}

	public void setViewConverter(ModiViewConverter viewConverter) {
		ClickDispatcher.viewConverter = viewConverter;
	}
}
