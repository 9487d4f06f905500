/*
 * Hands out Animation objects by int type. getAnimation picks one of eight provider instances and
 * asks it to build a fresh animation for the view registered under an id. getInstance gives a
 * lazily created shared factory, and each factory makes its providers once and reuses them on
 * every call.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.Animation;

@SuppressWarnings("static-access")
public class AnimationFactory {
	public static final int SLIDE_UP_TYPE = 1;
	public static final int SLIDE_DOWN_TYPE = 2;
	public static final int SLIDE_RIGHT_TYPE = 3;
	public static final int SLIDE_LEFT_TYPE = 4;
	public static final int SLIDE_LEFT_ALT = 4;
	public static final int SCALE_IN_TYPE = 5;
	public static final int SCALE_OUT_TYPE = 6;
	public static final int FLIP_IN_TYPE = 7;
	public static final int FLIP_OUT_TYPE = 8;

	/**
	 * The first array holds types whose providers bring a view in, and the second holds types
	 * whose providers take it out. The same index pairs opposites, e.g. index 1 holds
	 * SLIDE_LEFT_TYPE (4) and SLIDE_RIGHT_TYPE (3).
	 */
	public static int[] IN_ANIMATION_TYPES = { SLIDE_UP_TYPE, SLIDE_LEFT_TYPE,
			SCALE_IN_TYPE,FLIP_IN_TYPE };
	public static int[] OUT_ANIMATION_TYPES = { SLIDE_DOWN_TYPE,
			SLIDE_RIGHT_TYPE, SCALE_OUT_TYPE,FLIP_OUT_TYPE };

	private SlideInFromTopAnimation slideUpAnimation = new SlideInFromTopAnimation();
	private SlideOutToBottomAnimation slideDownAnimation = new SlideOutToBottomAnimation();
	private SlideInFromLeftAnimation slideLeftAnimation = new SlideInFromLeftAnimation();
	private SlideOutToRightAnimation slideRightAnimation = new SlideOutToRightAnimation();
	
	private FlipInAnimation flipInAnimation=new FlipInAnimation();
	private FlipOutAnimation flipOutAnimation=new FlipOutAnimation();
	
	private ScaleInAnimation scaleInAnimation=new ScaleInAnimation();
	private ScaleOutAnimation scaleOutAnimation=new ScaleOutAnimation();

	
	public int selectedType;
	
	public Animation selectedAnimation;

	public AnimationFactory()
	{

	}
	
	
	private static AnimationFactory instance;
	/**
	 * Creates the factory on the first call and returns that same instance after that.
	 */
	public static AnimationFactory getInstance()
	{
		if(instance==null)
		{
			instance=new AnimationFactory();
		}
		
		return instance;
	}
	
	

	/**
	 * Providers look the view up by id through ModiViewManage, so the id must be registered there.
	 * Each call returns a new Animation, e.g. type 7 goes to flipInAnimation.
	 */
	public Animation getAnimation(int animationType,String id)
	{
		AnimationProvider animationProvider=null;
		switch (animationType)
		{
			case AnimationFactory.SLIDE_DOWN_TYPE:
			{
				animationProvider=slideDownAnimation;
				break;
			}
			case AnimationFactory.SLIDE_UP_TYPE:
			{
				animationProvider=slideUpAnimation;
				break;
			}
			case AnimationFactory.SLIDE_LEFT_TYPE:
			{
				animationProvider=slideLeftAnimation;
				break;
			}
			case AnimationFactory.SLIDE_RIGHT_TYPE:
			{
				animationProvider=slideRightAnimation;
				break;
			}
			case AnimationFactory.SCALE_IN_TYPE:
			{
				animationProvider=scaleInAnimation;
				break;
			}
			case AnimationFactory.SCALE_OUT_TYPE:
			{
				animationProvider=scaleOutAnimation;
				break;
			}
			
			case AnimationFactory.FLIP_IN_TYPE:
				animationProvider=flipInAnimation;
				break;

			case AnimationFactory.FLIP_OUT_TYPE:
				animationProvider=flipOutAnimation;
				break;
			default:
				break;
		}
		
		return animationProvider.createAnimation(id);
	}

}
