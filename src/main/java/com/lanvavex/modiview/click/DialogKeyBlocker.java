/*
 * Key listener that reports every key as handled, so the cover dialog ignores Back and all other
 * keys.
 */
package com.lanvavex.modiview.click;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 
 * ClassName:DialogKeyBlocker 只为阻止全屏幕广告的按键事件
 */
class DialogKeyBlocker implements DialogInterface.OnKeyListener {
	final CoverDialog dialog;

	DialogKeyBlocker(CoverDialog coverDialog) {
		dialog = coverDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
		return true;
	}
}
