/*
 * Helpers that put ad views together. One reads an ad image through AdCacheManager into an
 * ImageView's background. One wraps an overlay view in a frame with a close icon on top. One tags
 * a view with its id. Tags are HashMaps holding the key modiViewId, and clicks on the close icon
 * go to the ModiViewManage singleton, which is set as its click listener.
 */
package com.lanvavex.modiview.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiview.ModiViewManage;

import java.util.HashMap;
import java.util.Map;

public class ViewHelper
{
	
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int CLOSE_ICON_INDEX = 2;
	
	
	/**
	 * Decoded once by createCloseOverlay and then reused as the Drawable of every close icon. It
	 * stays null after a failed load, so the next call tries again.
	 */
	private static Drawable closeIcon;
	
	/**
	 * Sets the ad image as the view's background and returns the image height,
	 * or 80 when no image data could be read.
	 */
	public static int setAdBackground(ModiAD modiad,ImageView imageview,String filepath) throws Exception
	{
		byte[] data=null;
		
		
		// A loaded ad always reads from readDefaultAdResource. Otherwise an enabled ad reads
		// readAdResource and a disabled one reads readManualResource.
		if(!modiad.enabled)
		{
			if(modiad.loaded)
			{
				data=AdCacheManager.getInstance().readDefaultAdResource(filepath);
			}
			else
			{
				data=AdCacheManager.getInstance().readManualResource(filepath);
			}
		}
		else
		{
			if(modiad.loaded)
			{
				data=AdCacheManager.getInstance().readDefaultAdResource(filepath);
			}
			else
			{
				data=AdCacheManager.getInstance().readAdResource(filepath);
			}
		}
		
			
		if(data!=null)
		{
			Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
			
			Drawable drawable = new  BitmapDrawable(bitmap); 
			
			if(drawable!=null)
			{
				imageview.setBackgroundDrawable(drawable);
				
				// The value is the decoded bitmap's height in pixels, e.g. 120 for a 320 by 120
				// image.
				return bitmap.getHeight();
			}
		}
		
		return 80;
	}
	
	public static View createCloseOverlay(Context ToastyContext, String id,
			View overlay, int closeIconId)
	{

		FrameLayout rel = new FrameLayout(ToastyContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		rel.setLayoutParams(lp);

		RelativeLayout relativeLayout = new RelativeLayout(ToastyContext);
		relativeLayout.addView(overlay);

		// The icon is added after this layout, so the FrameLayout draws it on top. Its params set
		// no gravity, so it sits at the top left.
		rel.addView(relativeLayout, lp);
		
		ImageView imageview =new ImageView(ToastyContext);
		lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageview.setId(closeIconId);
		
		if(closeIcon==null)
		{
			try
			{
				closeIcon=IconLoader.loadIcon(CLOSE_ICON_INDEX);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(closeIcon!=null)
		{
			imageview.setImageDrawable(closeIcon);
		}
		
		
		// The id travels in the icon's tag, so the shared listener gets it with the clicked view.
		Map<String, String> map=new HashMap<String, String>();
		map.put("modiViewId", id);
		
		imageview.setTag(map);
		imageview.setOnClickListener(ModiViewManage.getInstans());
		rel.addView(imageview, lp);

		return rel;
	}
	

	
	
	public static void applyPadding(View view, int padding)
	{
		view.setPadding(padding, padding, padding, padding);

	}
	
	public static void setModiViewId(String id,View view)
	{
		// An existing tag must be a HashMap<String, String>, like the ones built here. Its other
		// entries are kept and only modiViewId is replaced.
		if(view.getTag()==null)
		{
			Map<String, String> map=new HashMap<String, String>();
			map.put("modiViewId", id);
			
			view.setTag(map);
		}
		else
		{
			((HashMap<String, String>)view.getTag()).put("modiViewId", id);
		}
	}
}
