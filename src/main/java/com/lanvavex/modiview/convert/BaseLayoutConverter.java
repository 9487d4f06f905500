package com.lanvavex.modiview.convert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.ImageTextDisplay;
import com.lanvavex.modiad.data.resource.LayoutTypes;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.IconLoader;
import com.lanvavex.modiview.tool.ViewHelper;

/**
 * Layout converter
 *
 */
public class BaseLayoutConverter extends AbstractViewConverter {
	private RelativeLayout rootLayout;

	/**
	 * These slot counters are not read anywhere in this class: 1, 2 and 3.
	 */
	private int nextSlot = 1;
	private int afterNextSlot = nextSlot + 1;
	private int lastSlot = nextSlot + 2;

	/**
	 * Creates the base layout view and adds it to the ModiView.
	 *
	 * @param context context used to create the views
	 * @param key key of the ModiView
	 */
	private void buildLayout(Context context, String key){
		ModiView adView = ModiViewManage.getInstans().getModiView(key);

		rootLayout = new RelativeLayout(context);
		rootLayout.setVisibility(View.GONE);
		
		TextView txt1 = new TextView(context);
		TextView txt2 = new TextView(context);
		ImageView icon = new ImageView(context);
		ImageView iconSecond = new ImageView(context);

		rootLayout.setId(ID_ROOT_ALT);
		txt1.setId(ID_TITLE_ALT);
		txt2.setId(ID_DESCRIPTION_ALT);
		icon.setId(ID_ICON_ALT);
		iconSecond.setId(ID_ICON_SECOND);
		
		LinearLayout layoutMain = new LinearLayout(context);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsText.addRule(RelativeLayout.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams paramsImageLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		
		layoutMain.addView(txt1);
		layoutMain.addView(txt2);
		// Child order sets the z-order: the left image is drawn first, then the centered text,
		// then the right icon on top.
		rootLayout.addView(iconSecond, paramsImageLeft);
		rootLayout.addView(layoutMain,paramsText);
		rootLayout.addView(icon,paramsIcon);

		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adView.addView(rootLayout, viewParams);

		ViewHelper.setModiViewId(key, rootLayout);

		rootLayout.setOnClickListener(ModiViewManage.getInstans());
	}

	/**
	 * Loads the left image and places it at the parent's left.
	 */
	private void applyIconLayout() throws Exception{
		ImageView background = (ImageView) ModiViewManage.getInstans().getModiView(key).findViewById(ID_ICON_SECOND);

		// Throws if the resource has no IMAGE_LEFT entry; bindData catches this and drops the
		// view.
		String url = getResource().getResource(LayoutTypes.IMAGE_LEFT).fileName;
		// Scale type and location are read but not applied
		getDisplay().getChild(ImageTextDisplay.IMAGE_LEFT).extras.getInt("ScaleType");
		int padding = getDisplay().getChild(ImageTextDisplay.IMAGE_LEFT).extras.getInt("Padding");
		getDisplay().getChild(ImageTextDisplay.IMAGE_LEFT).extras.getInt("Location");

		ViewHelper.setAdBackground(ad, background, url);
		ViewHelper.applyPadding(background, padding);

		// Mutating the existing params adds the rules in place. They take effect on the next
		// layout pass because this runs during binding, before the view is shown.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) background.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	}

	/**
	 * Loads the icon for the AD type, hiding the view when there is none.
	 *
	 * @param icon the icon view
	 */
	protected void loadIcon(ImageView icon){
		// Load failures are only logged, and padding is still applied afterwards; a null drawable
		// hides the icon but keeps its space (INVISIBLE, not GONE).
		try {
			Drawable drawable = IconLoader.loadIcon(ad.clickType);
			if(drawable == null){
				icon.setVisibility(View.INVISIBLE);
				return;
			}

			icon.setVisibility(View.VISIBLE);
			icon.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Scale type and location are read but not applied
		getDisplay().getChild(ImageTextDisplay.IMAGE_RIGHT).extras.getInt("ScaleType");
		int padding = getDisplay().getChild(ImageTextDisplay.IMAGE_RIGHT).extras.getInt("Padding");
		getDisplay().getChild(ImageTextDisplay.IMAGE_RIGHT).extras.getInt("Location");
		ViewHelper.applyPadding(icon, padding);
	}

	/**
	 * Binds the text and colors of the given part to the view.
	 *
	 * @param view the text view
	 * @param part the display part to bind
	 */
	protected void bindText(TextView view, String part){
		// Reads the key "TextSaize" exactly as spelled; a different key would give the default
		// size.
		int TextSize = getDisplay().getChild(part).extras.getInt("TextSaize");
		String TextContext = getResource().getResource(part).text;
		String BackColor = getDisplay().getChild(part).extras.getString("BackColor");
		String ForeColor = getDisplay().getChild(part).extras.getString("ForeColor");

		// "BackColor" sets the text color and "ForeColor" the link color; null skips each, and an
		// unparseable value throws from Color.parseColor.
		if(BackColor != null){
			view.setTextColor(Color.parseColor(BackColor));
		}
		if (ForeColor != null) {
			view.setLinkTextColor(Color.parseColor(ForeColor));
		}
		// Linkify.ALL turns URLs, emails, phones and addresses in the text into links using the
		// ForeColor.
		view.setAutoLinkMask(android.text.util.Linkify.ALL);
		view.setTextSize(TextSize);
		view.setText(TextContext);
	}
	
	/*****************************************************************/
	/**
	 * get default Display
	 *
	 * @return DisplayGroup
	 */
	@Override
	protected DisplayGroup getDefaultDisplay(){
		return (ad.backupDisplay != null)? ad.backupDisplay : ImageTextDisplay.getInstance();
	}
	
	/**
	 * Return the view to ModiView.
	 *
	 * @return the view
	 */
	@Override
	protected View getView(){
		return rootLayout;
	}

	/**
	 * Binds the AD data; on failure the view is dropped.
	 */
	@Override
	protected void bindData(){
		int color;
		try {
			if (rootLayout != null) {
				color = Color.parseColor(getDisplay().extras.getString("BackColor"));
				rootLayout.setBackgroundColor(color);
				// The alpha is taken as 0 to 255 and applied to the background drawable only, not
				// to the children.
				rootLayout.getBackground().setAlpha(getDisplay().extras.getInt("Alpha")); //0~255 set alpha
			}
			
			applyIconLayout();
			
			ImageView icon = (ImageView) ModiViewManage.getInstans().getModiView(key).findViewById(ID_ICON_ALT);

			loadIcon(icon);
			
			TextView txtView = (TextView) ModiViewManage.getInstans().getModiView(key).findViewById(ID_TITLE_ALT);

			bindText(txtView, ImageTextDisplay.TEXT_FIRST);

			txtView = (TextView) ModiViewManage.getInstans().getModiView(key).findViewById(ID_DESCRIPTION_ALT);

			bindText(txtView, ImageTextDisplay.TEXT_SECOND);
		} catch (Exception e) {
			e.printStackTrace();
			rootLayout = null;
		}
	}

	/**
	 * Create the layout stuff, or reference to it if it already exists.
	 */
	@Override
	protected void initView(){
		ModiView adView = ModiViewManage.getInstans().getModiView(key);

		// The layout is built once per ModiView and reused after that; ID_ROOT_ALT marks whether
		// it exists.
		if(adView.findViewById(ID_ROOT_ALT) == null ){
			//Create the layout
			buildLayout(context, key);
		} else {
			rootLayout = (RelativeLayout) adView.findViewById(ID_ROOT_ALT);
		}
	}
}
