/*
 * Builds a 500 ms slide that moves the view found by id from one full width left of its place back
 * to its place.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class SlideInFromLeftAnimation implements AnimationProvider
{
	@Override
	public Animation createAnimation(String id)
	{
		Animation mAnim = null;
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		
		// ABSOLUTE means pixels, so a 480 px wide view starts at x = -480.
		mAnim = new TranslateAnimation(Animation.ABSOLUTE, -modiView.getWidth(),
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);

		mAnim.setDuration(500);
		return mAnim;
	}

}
