/*
 * Opens a messaging app addressed to a number, with a prefilled body, both taken from the ad's SMS
 * resource.
 */
package com.lanvavex.modiview.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvavex.modiview.ModiView;

public class SendSmsAction implements ClickAction {

	@Override
	public void performAction(ModiView modiView, View clickView) {
		Intent smsAction = new Intent();
		// The text must hold number and body split by the literal CRLF; for example, 123CRLFhi
		// gives recipient 123 and body hi.
		String smsPhoneNum[] = modiView.ad.resource.getResource("SMS").sms.split("CRLF");
		Uri carCallUri = Uri.parse("smsto:"+smsPhoneNum[0]);
		smsAction.setAction(Intent.ACTION_SENDTO);
		smsAction.setData(carCallUri);
		smsAction.putExtra("sms_body", smsPhoneNum[1]);
		modiView.getContext().startActivity(smsAction);
	}
}
