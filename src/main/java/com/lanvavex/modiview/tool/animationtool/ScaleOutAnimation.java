/*
 * Builds a shrinking fade-out for the view found by id. Scale goes from full size to 0 and alpha
 * from 1 to 0 over 500 ms, with no start delay.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class ScaleOutAnimation implements AnimationProvider
{
	@Override
	public Animation createAnimation(String id)
	{
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		AnimationSet animationSet = new AnimationSet(true);
		
		
		AnimationSet set = new AnimationSet(true);
		// The pivot is in pixels: x = width / 2 with integer division, e.g. 160 for a 321 px view,
		// and y = 30.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0, 1.0f, 0, modiView.getWidth()/2, 30);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		
		set.addAnimation(alpha);
		set.addAnimation(animation);
		set.setDuration(500);
		
		
		return set;
	}

}
