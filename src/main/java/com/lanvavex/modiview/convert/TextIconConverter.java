/*
 * Builds and fills a text-and-icon ad layout: two stacked text lines on the left and an icon on
 * the right, inside a RelativeLayout attached to the ModiView for the current key. It reuses the
 * base converter's bindText, loadIcon and display selection but keeps its own root field and view
 * IDs, so the base class's layout is not built. During createView, initView finds or builds the
 * root, bindData fills it from the display extras and resources, and getView returns it.
 */
package com.lanvavex.modiview.convert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.ImageTextDisplay;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.ViewHelper;

public class TextIconConverter extends BaseLayoutConverter {
	/**
	 * Separate from the base class's root; reset() does not clear it, so it holds the last root
	 * between createView calls until initView sets it again.
	 */
	private RelativeLayout rootLayout2;

	@Override
	protected DisplayGroup getDefaultDisplay(){
		return (ad.backupDisplay != null)? ad.backupDisplay : ImageTextDisplay.getInstance();
	}

	/**
	 * Creates the base layout view: two text lines on the left
	 * and an icon on the right, and adds it to the ModiView.
	 *
	 * @param context context used to create the views
	 * @param key key of the ModiView
	 */
	protected void buildLayout2(Context context, String key){
		ModiView adView = ModiViewManage.getInstans().getModiView(key);

		rootLayout2 = new RelativeLayout(context);
		rootLayout2.setVisibility(View.GONE);
		
		TextView txt1 = new TextView(context);
		TextView txt2 = new TextView(context);
		ImageView image = new ImageView(context);

		// The non-_ALT IDs keep this layout apart from the base layout's views, so the lookups in
		// initView and bindData find only these.
		rootLayout2.setId(ID_ROOT);
		txt1.setId(ID_TITLE);
		txt2.setId(ID_DESCRIPTION);
		image.setId(ID_ICON);

		LinearLayout layoutMain = new LinearLayout(context);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramsText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//Set the left of layoutMain and parent’s left
		paramsText.addRule(RelativeLayout.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//Set the image and parent’s right
		paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		
		layoutMain.addView(txt1);
		layoutMain.addView(txt2);
		rootLayout2.addView(layoutMain, paramsText);
		rootLayout2.addView(image,paramsIcon);

		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		//Add this layout to the base layout of ModiView
		adView.addView(rootLayout2, viewParams);

		ViewHelper.setModiViewId(key, rootLayout2);

		rootLayout2.setOnClickListener(ModiViewManage.getInstans());
	}

	@Override
	protected View getView(){
		return rootLayout2;
	}

	/**
	 *  bind Data Layout AD
	 */
	@Override
	protected void bindData(){
		int color;
		if(rootLayout2 != null){
			// Unlike the base bindData there is no catch here: an unparsable color or missing
			// display throws out of createView before reset() runs.
			color = Color.parseColor(getDisplay().extras.getString("BackColor"));
			rootLayout2.setBackgroundColor(color);
			rootLayout2.getBackground().setAlpha(getDisplay().extras.getInt("Alpha")); //0~255 set alpha
		}

		TextView txtView;
		ImageView icon;
		
		// Views are found through the ModiView registered for key, so initView must already have
		// attached rootLayout2 to it.
		txtView = (TextView)ModiViewManage.getInstans().getModiView(key).findViewById(ID_TITLE);
		bindText(txtView, ImageTextDisplay.TEXT_FIRST);
		
		txtView = (TextView)ModiViewManage.getInstans().getModiView(key).findViewById(ID_DESCRIPTION);
		bindText(txtView, ImageTextDisplay.TEXT_SECOND);
		
		icon = (ImageView)ModiViewManage.getInstans().getModiView(key).findViewById(ID_ICON);
		loadIcon(icon);
	}

	@Override
	protected void initView(){
		ModiView adView = ModiViewManage.getInstans().getModiView(key);

		// One root per ModiView: a later call with the same key reuses the attached layout instead
		// of adding a second one.
		if(adView.findViewById(ID_ROOT) == null ){
			//Create the layout
			buildLayout2(context, key);
		} else {
			rootLayout2 = (RelativeLayout) adView.findViewById(ID_ROOT);
		}
	}
}
