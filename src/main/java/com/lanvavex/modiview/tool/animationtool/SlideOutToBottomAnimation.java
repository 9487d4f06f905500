/*
 * Builds a 500 ms slide that moves the view found by id from its place down by its own height.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class SlideOutToBottomAnimation implements AnimationProvider
{

	@Override
	public Animation createAnimation(String id)
	{
		Animation mAnim = null;
		
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		
		// The offsets are in pixels, so a 100 px tall view ends 100 px lower, fully below where it
		// started.
		mAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, modiView.getHeight());

		mAnim.setDuration(500);
		return mAnim;
	}

}
