package com.lanvavex.modiview.click;

import com.lanvavex.modiview.ModiView;

/**
 * 
 * ClassName:ClickListenter 广告点击回调
 */
public interface ClickListenter {
	/**
	 * 全屏幕广告将要被展示的时候回调
	 * 
	 * @param modiView
	 */
	void isGoingCoverScreen(ModiView modiView);

	/**
	 * 全屏幕广告展示之后回调
	 * 
	 * @param modiView
	 */
	void hasCoverScreen(ModiView modiView);

	/**
	 * 跳转到其他应用的时候回调
	 * 
	 * @param modiView
	 */
	void goOtherApp(ModiView modiView); 

}
