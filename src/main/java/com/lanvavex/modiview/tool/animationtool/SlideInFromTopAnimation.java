/*
 * Builds a 500 ms slide that moves the view found by id down from one full height above its place
 * to its place.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class SlideInFromTopAnimation implements AnimationProvider 
{

	
	@Override
	public Animation createAnimation(String id)
	{
		Animation mAnim = null;
		
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		
		// A 100 px tall view starts at y = -100. Before layout the height is 0 and nothing moves.
		mAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -modiView.getHeight(),
				Animation.ABSOLUTE, 0.0f);

		mAnim.setDuration(500);
		return mAnim;
	}

}
