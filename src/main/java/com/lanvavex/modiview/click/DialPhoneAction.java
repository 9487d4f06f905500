/*
 * Opens the dialer prefilled with the phone number from the ad's Call resource; ACTION_DIAL leaves
 * the user to place the call.
 */
package com.lanvavex.modiview.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvavex.modiview.ModiView;

/**
 * 
 * ClassName:DialPhoneAction 打电话事件处理
 * 
 */
class DialPhoneAction implements ClickAction {

	@SuppressWarnings("null")
	@Override
	public void performAction(ModiView modiView, View clickView) {
		Intent carCallAction = new Intent();
		// For example, number 123 becomes the URI tel:123.
		Uri carCallUri = Uri.parse("tel:" + modiView.ad.resource.getResource("Call").phoneNumber);
		carCallAction.setAction(Intent.ACTION_DIAL);
		carCallAction.setData(carCallUri);
		modiView.getContext().startActivity(carCallAction);
	}
}
