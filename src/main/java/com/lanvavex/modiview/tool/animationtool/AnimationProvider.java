/*
 * Builds an Animation for the view registered under the given id.
 */
package com.lanvavex.modiview.tool.animationtool;

import android.view.animation.Animation;

public interface AnimationProvider {
	public static final int DEFAULT_DURATION=500;
	
        
	public Animation createAnimation(String id);
}
