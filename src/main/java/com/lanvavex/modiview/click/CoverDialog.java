/*
 * Shows one cover view in a full-screen dialog without a title. The dialog is held in a static
 * field, so only the latest one is kept. Building a new CoverDialog first dismisses the previous
 * one, and dismissDialog on any instance closes the current one.
 */
package com.lanvavex.modiview.click;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 
 * ClassName:CoverDialog 全屏幕广告框
 */
public class CoverDialog {
	protected static Dialog dialog;

	public CoverDialog(Context context, View view) {
		dismissDialog();
		dialog = new Dialog(context,android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must come before setContentView, or Android rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Every key is consumed, so Back cannot close the cover and only dismissDialog does.
		dialog.setOnKeyListener(new DialogKeyBlocker(this));
		dialog.setContentView(view);
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
