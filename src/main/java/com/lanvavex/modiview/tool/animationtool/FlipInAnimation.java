/*
 * Builds a 500 ms flip-in for the view found by id through ModiViewManage. A Y-axis turn and a
 * fade from transparent to opaque run together.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class FlipInAnimation implements AnimationProvider
{
	@Override
	public Animation createAnimation(String id)
	{
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		AnimationSet animationSets=new AnimationSet(true);
		// Turns from 180 to 360 degrees about x = width / 2 (150 for a 300 px view) and y = 30.
		// The depth falls from 410 to 0.
		Rotate3DAnimation rotation3D=new Rotate3DAnimation(180, 360, modiView.getWidth()/2, 30.0f, 410.0f, false);
		
		AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f, 1.0f);
		
		animationSets.addAnimation(rotation3D);
		animationSets.addAnimation(alphaAnimation);
		animationSets.setDuration(500);
		
		return animationSets;
	}
}
