/*
 * Builds a 500 ms flip-out for the view found by id through ModiViewManage. A Y-axis turn and a
 * fade from opaque to transparent run together.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

public class FlipOutAnimation implements AnimationProvider
{
	@Override
	public Animation createAnimation(String id)
	{
		ModiView modiView=ModiViewManage.getInstans().getModiView(id);
		AnimationSet animationSets=new AnimationSet(true);
		// Turns from 0 to 180 degrees, so the view is edge-on at 90 and faces away at the end. The
		// depth falls from 410 to 0.
		Rotate3DAnimation rotation3D=new Rotate3DAnimation(0, 180, modiView.getWidth()/2, 30.0f, 410.0f, false);
		
		AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f, 0.0f);
		
		animationSets.addAnimation(rotation3D);
		animationSets.addAnimation(alphaAnimation);
		animationSets.setDuration(500);
		return animationSets;
	}
}
