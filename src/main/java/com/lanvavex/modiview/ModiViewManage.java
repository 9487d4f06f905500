/*
 * Singleton that registers ad spaces by id, turns put-in requests into displayed ad views, and
 * routes clicks. Requests arrive as MSG_PUT_IN or MSG_CLICK on one static handler, and the space
 * type must match before the ad is converted. A successful put-in sends the converted view to the
 * space's own handler and asks the process manager for a display report. Outcomes go to the
 * optional PutInADListener.
 */
package com.lanvavex.modiview;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.ProcessSlot;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.process.message.StepMessageUtils;
import com.lanvavex.modiview.click.ClickDispatcher;
import com.lanvavex.modiview.convert.ModiViewConverter;

import java.util.HashMap;

/**
 * 
 * ModiViewManage 视图管理器，负责所有广告空间的管理
 * 
 * 
 */
public class ModiViewManage implements View.OnClickListener {
	/**
	 * MSG_PUT_IN is used on two handlers: on the manager's it carries step data, and on a
	 * ModiView's it carries the converted view.
	 */
	public static final int MSG_PUT_IN = 0x50;
	public static final int MSG_CLICK = 0x51;
	private static ModiViewManage modiViewManage;
	private static HandlerThread handlerThread;
	protected ModiViewConverter viewConverter;
	protected ClickDispatcher clickDispatcher;
	public static Context applicationContext;
	// 当前持有的广告空间，管理器与空间不一一对应，这里只是添加了需要渲染广告的空间
	private HashMap<String, ModiView> modiViews = new HashMap<String, ModiView>();
	/**
	 * Created by the constructor, so the static obtainMessage needs getInstans to have run first.
	 */
	private static ManageHandler handler;
	public PutInADListener listener;

	private ModiViewManage() {

		modiViewManage = this;
		// The no-looper constructor binds to the looper of the thread that first calls getInstans,
		// and all put-ins and clicks run there.
		handler = new ManageHandler(this);
		viewConverter = new ModiViewConverter();
		clickDispatcher = new ClickDispatcher();
		clickDispatcher.setViewConverter(new ModiViewConverter());
		ModiADManager.getInstans();
	}

	public void onViewShown(ModiView modiView) {

	}

	public void onViewHidden(ModiView modiView) {

	}

	/**
	 * Entries are keyed by the id at call time; a second view with the same id replaces the first
	 * in the map.
	 */
	public void addModiView(ModiView modiView) {
		modiView.shownViewId = -1;
		modiViews.put(modiView.getModiViewId(), modiView);
	}

	public ModiView getModiView(String modiViewId) {
		return modiViews.get(modiViewId);
	}

	public static ModiViewManage getInstans() {
		if (modiViewManage == null) {
			modiViewManage = new ModiViewManage();
		}
		return modiViewManage;
	}

	/**
	 * 
	 * @param modiViewId
	 *            广告view的id
	 * @param ad
	 *            广告数据
	 */
	private void putInView(final String modiViewId, final ModiAD ad) {
		System.out.println("put into modiview");
		ModiView modiView = getModiView(modiViewId);
		// An unregistered space or a null id is reported as a failure and nothing is displayed.
		if (modiView == null || modiViewId == null) {
			if (listener!=null) {
				listener.onPutInFial(modiViewId, ad, new Exception("没有在视图管理器中注册这个广告视图"));
			}
			return;
		}

		Context context = modiView.getContext();
		// For example, a space whose spaceType differs from the ad's reports a mismatch and keeps
		// its previous ad.
		if (modiView.spaceType != ad.spaceType) {
			System.out.println(" adview and ad not match ");
			if (listener!=null) {
				listener.onPutInFial(modiViewId, ad, new Exception("不匹配"));
			}
			return;
		} else {
			System.out.println(" adview and ad match ");
			// Only an ad of the space's type replaces its current ad.
			modiView.ad = ad;
		}

		// The cover actions call the same convert with true, while false is passed here for the
		// view placed in the space.
		View convertView = viewConverter.convert(context, modiViewId, ad,false);
		if (convertView != null) {
			// Ads of layout 6 are counted as put in but not posted for display.
			if (ad.layoutType != 6) {
				// The space's handler hides its old child and shows this view.
				modiView.obtainMessage(MSG_PUT_IN, convertView).sendToTarget();
			}
			if (listener!=null) {
				listener.onPutInSecceed(modiViewId, ad);
			}
			StepMessageData messageData = new StepMessageData();
			messageData.ad = ad;
			messageData.label = modiViewId;
			// Every successful conversion, layout 6 included, requests a display report labelled
			// with the space id.
			ProcessManager.obtainMessage(StepCodeConstants.MSG_DISPLAY_REPORT, messageData)
					.sendToTarget();
		} else {
			if (listener!=null) {
				listener.onPutInFial(modiViewId, ad, new Exception("广告转化失败"));
			}
		}
	}

	public static Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);

	}

	static void dispatchMessage(ModiViewManage manage, Message msg) {
		manage.dispatchMessage(msg);
	}

	/**
	 * Codes other than MSG_PUT_IN and MSG_CLICK are ignored.
	 */
	private void dispatchMessage(Message obj) {
		switch (obj.what) {
		case MSG_PUT_IN:
			handlePutIn(obj);
			break;
		case MSG_CLICK:
			handleClick(obj);
			break;
		}

	}

	private void handleClick(Message msg) {
		View clickView = (View) msg.obj;
		// The clicked view's tag must be a map holding modiViewId; that id picks the space whose
		// ad decides the action.
		HashMap<String, String> tag = (HashMap<String, String>) clickView.getTag();
		String modiViewId = tag.get("modiViewId");
		ModiView modiView = modiViews.get(modiViewId);
		clickDispatcher.dispatchClick(modiView, clickView);

	}

	private void handlePutIn(Message msg) {
		// If no step data comes back, handling ends with no callback.
		StepMessageData stepMessageData = StepMessageUtils.getStepMessage(msg);
		if (stepMessageData != null) {
			ModiAD ad = stepMessageData.ad;
			// An ad that is not loaded and is expired goes back to the process manager for a check
			// instead of being shown.
			if (!ad.loaded&&true==ad.isExpired()) {
				ProcessManager.obtainMessage(StepCodeConstants.MSG_CHECK, stepMessageData).sendToTarget();
				return;
			}
			ModiView modiView = modiViews.get(stepMessageData.label);
			if (modiView == null) {
				if (listener!=null) {
					listener.onPutInFial(stepMessageData.adId, ad, new Exception("没有在视图管理器中注册这个广告视图"));
				}
			} else {
				if (true == stepMessageData.finished) { // 由手工投放调用的
					// Manual put-ins disable the ad before the auto check, so it stays disabled
					// even when the request is refused.
					ad.enabled = false;
					System.out.println("手工投放");
					if (!modiView.autoPutInId.equals("-1")) {
						// 已经在这个视图上开启了自动投放广告
						if (listener!=null) {
							listener.onPutInFial(stepMessageData.adId, ad,
									new Exception("已经在这个视图上开启了自动投放广告。想要手动投放广告请先为该视图停止自动投放"));
						}
						return;
					}
					putInView(stepMessageData.label, ad);

				} else {

					// Auto requests pass only when the slot label equals the space's autoPutInId.
					// The slot is then rescheduled with refreshInterval, even if putInView
					// reported a failure.
					if (modiView.autoPutInId.equals(stepMessageData.label)) {
						putInView(stepMessageData.label, ad);
						ProcessSlot processSlot = ProcessManager.getInstance().slots
								.get(stepMessageData.label);
						if (processSlot != null) {
							processSlot.scheduleTask(ProcessConfig.refreshInterval);
						}
					} else {
						if (listener!=null) {
							listener.onPutInFial(stepMessageData.adId, ad, new Exception("定时器和视图不匹配"));
						}
					}

				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Posting the click instead of handling it directly runs the dispatch on the manager
		// handler's thread.
		obtainMessage(MSG_CLICK, v).sendToTarget();
	}

	/**
	 * One listener serves put-in results, conversion callbacks and click callbacks.
	 */
	public void setPutInListener(PutInADListener listener){
		this.listener = listener;
		viewConverter.setListener(listener);
		clickDispatcher.setClickListener(listener);
	}
	/**
	 * The space id travels in adId, not in label, for both start and stop.
	 */
	public void starAutoPutIn(String modiViewId) {

		StepMessageData stepMessageData = new StepMessageData();
		stepMessageData.adId = modiViewId;
		ProcessManager.obtainMessage(StepCodeConstants.MSG_START_AUTO, stepMessageData).sendToTarget();
	}
	public void stopAutoPutIn(String modiViewId) {
		StepMessageData stepMessageData = new StepMessageData();
		stepMessageData.adId = modiViewId;
		ProcessManager.obtainMessage(StepCodeConstants.MSG_STOP_AUTO, stepMessageData).sendToTarget();
	}
	/**
	 * Setting finished makes handlePutIn treat this as a manual put-in; label and adId both carry
	 * the space id.
	 */
	public void putInMenual(String modiViewId,ModiAD ad) {
		StepMessageData messageData = new StepMessageData();
		messageData.ad = ad;
		messageData.label =modiViewId;
		messageData.adId = modiViewId;
		messageData.finished = true;
		obtainMessage(MSG_PUT_IN, messageData).sendToTarget();
	}
	/**
	 * Removes by the id the view holds now and clears its shown-child record.
	 */
	public void removeModiView(ModiView modiView) {
		modiView.shownViewId = -1;
		modiViews.remove(modiView.getModiViewId());
	}

	
}
