/*
 * Builds a growing fade-in for the view found by id. Scale goes from 0 to full size and alpha from
 * 0 to 1 over 500 ms, about the point (width / 2, 30).
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class ScaleInAnimation implements AnimationProvider
{
	@Override
	public Animation createAnimation(String id)
	{
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, modiView.getWidth()/2, 30);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		
		set.addAnimation(alpha);
		set.addAnimation(animation);
		set.setDuration(500);
		// The whole set waits 500 ms before it starts, so the view is fully shown 1000 ms after
		// the animation begins.
		set.setStartOffset(500);
		
		return set;
	}

}
