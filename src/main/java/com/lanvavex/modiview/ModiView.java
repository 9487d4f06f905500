/*
 * Frame layout for one ad space that swaps ad views in and out with animation. Each instance
 * registers itself with the shared view manager when constructed and keeps its own handler. A
 * MSG_PUT_IN message on that handler first hides the child recorded in shownViewId with a random
 * out animation. It then reveals the view carried by the message with a random in animation and
 * records that view's id. The space id keys the animations and is also handed to the ad manager.
 */
package com.lanvavex.modiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiview.tool.animationtool.AnimationFactory;

import java.util.Random;

/**
 * 
 * 广告空间view
 */
public class ModiView extends FrameLayout {
	private String modiViewId; // 广告空间id
	public ModiAD ad;
	/**
	 * -1 means no child is recorded as shown, and hideShownView then does nothing.
	 */
	public int shownViewId = -1;
	public int spaceType = ModiAD.BANNER_SPACE;
	/**
	 * Shared process-wide settings object, taken once at construction; a later setInstance does
	 * not reach views already built.
	 */
	public ModiViewConfig config;
	public String autoPutInId = "-1";
	public boolean coverShowing;
	public ViewHandler handler;
	public ModiViewManage manager;

	public ModiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		config = ModiViewConfig.getInstance();
		handler = new ViewHandler(this);
		manager = ModiViewManage.getInstans();
		manager.addModiView(this);
	}

	public String getModiViewId() {
		return modiViewId;
	}

	/**
	 * Also passes the id to the ad manager as its publisher id.
	 */
	public void setModiViewId(String modiViewId) {
		this.modiViewId = modiViewId;
		ModiADManager.setPublisherId(this.modiViewId);
	}

	public ModiView(Context context) {
		super(context);
		config = ModiViewConfig.getInstance();
		handler = new ViewHandler(this);
		manager = ModiViewManage.getInstans();
		manager.addModiView(this);
	}

	private void hideShownView() {
		// nextInt(4) yields 0 to 3, so OUT_ANIMATION_TYPES and IN_ANIMATION_TYPES must each hold
		// at least four entries.
		int index = new Random().nextInt(4);
		// 清除显示的老View
		if (shownViewId != -1) {
			View hideView = findViewById(shownViewId);
			if (hideView != null) {
				Animation animation = AnimationFactory.getInstance().getAnimation(
						AnimationFactory.OUT_ANIMATION_TYPES[index], getModiViewId());
				hideView.startAnimation(animation);
				// Set to GONE right after the animation starts, so the old child stops taking
				// layout space while the new one appears.
				hideView.setVisibility(View.GONE);

			}
		}
	}

	private void showView(Message msg) {
		int index = new Random().nextInt(4);
		// A message without a view leaves shownViewId unchanged, even though the old child was
		// already hidden.
		if (msg.obj == null) {
			return;
		}
		View showView = (View) msg.obj;
		if (showView != null) {
			shownViewId = showView.getId();
			showView.setVisibility(View.VISIBLE);
			Animation animation = AnimationFactory.getInstance().getAnimation(
					AnimationFactory.IN_ANIMATION_TYPES[index], getModiViewId());
			showView.startAnimation(animation);
		}
	}

	public Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);

	}

	static void hideShownView(ModiView modiView) {
		modiView.hideShownView();
	}

	static void showView(ModiView modiView, Message obj) {
		modiView.showView(obj);
	}
}
