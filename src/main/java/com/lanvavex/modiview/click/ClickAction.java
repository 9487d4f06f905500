/*
 * One click behaviour, applied to the clicked space and view.
 */
package com.lanvavex.modiview.click;

import android.view.View;

import com.lanvavex.modiview.ModiView;

/**
 * 
 * ClassName:ClickAction 点击事件处理
 */
interface ClickAction {
	void performAction(ModiView modiView, View clickView);
}
