/*
 * Builds and fills an image banner for one ModiView key. initView reuses the RelativeLayout found
 * under ID_BASE, or builds one, attached hidden, that holds an ImageView with
 * ID_IMAGE_BANNER_VIEW. bindData sets the container's colour and alpha, then loadImage has
 * ViewHelper.setAdBackground put the ad's image on that ImageView. loadImage sizes the image from
 * the height that call returns and the ScaleType from the IMAGEBANNER_TYPE display child, and
 * applies that child's padding. A styling exception nulls container.
 */
package com.lanvavex.modiview.convert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.ImageBannerDisplay;
import com.lanvavex.modiad.data.resource.ImageBannerResourceType;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.ViewHelper;

public class ViewImageConverter extends AbstractViewConverter {

	RelativeLayout container;

	public ViewImageConverter(){
	}

	/**
	 * Only applies when ad.layoutType is 1. Existing params are resized to full width and the given
	 * height. New params are built only for scaleType 1 (full width) or 0 (wrap content). Any
	 * other scaleType leaves the layout unchanged.
	 */
	private void applyImageLayout(ImageView backImage, int scaleType, int height) {
		if (ad.layoutType == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
			if (params != null) {
				params.width = FrameLayout.LayoutParams.FILL_PARENT;
				// Example: existing params with a height of 120 become full width by 120, whatever
				// scaleType is.
				params.height = height;
			} else {
				if (scaleType == 1) {
					params = new RelativeLayout.LayoutParams((int)RelativeLayout.LayoutParams.FILL_PARENT, height);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				} else if (scaleType == 0) {
					params = new RelativeLayout.LayoutParams((int)RelativeLayout.LayoutParams.WRAP_CONTENT, height);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				} else {
					params = null;
				}
			}
			if (params != null) {
				backImage.setLayoutParams(params);
			}
		}
	}

	protected void buildView(Context context,String keyStr) {

		ModiView modiView = ModiViewManage.getInstans().getModiView(keyStr);

		container = new RelativeLayout(context);
		container.setId(ID_BASE);
		container.setVisibility(View.GONE);

		ImageView bar = new ImageView(context);
		bar.setId(ID_IMAGE_BANNER_VIEW);
		container.addView(bar);

		// The wrap-content height lets the banner follow the image height set later in
		// applyImageLayout.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		modiView.addView(container, params1);
		ViewHelper.setModiViewId(keyStr, container);
		// The shared manager singleton handles clicks on the whole banner container.
		container.setOnClickListener(ModiViewManage.getInstans());

	}

	@Override
	protected DisplayGroup getDefaultDisplay() {
		// Falls back to the shared ImageBannerDisplay instance when the ad has no backup display.
		return ad.backupDisplay != null?ad.backupDisplay:ImageBannerDisplay.getInstance();
	}

	@Override
	protected View getView() {
		return container;
	}

	@Override
	protected void bindData() {
		try {
			applyStyle();
		} catch (Exception e) {
			e.printStackTrace();
			// A null container makes getView return null for this attempt.
			container = null;
		}
	}

	@Override
	protected void initView() {
		ModiView modiView = ModiViewManage.getInstans().getModiView(key);
		if (modiView.findViewById(ID_BASE) == null) {
			buildView(context,key);
		} else {
			container = (RelativeLayout) modiView.findViewById(ID_BASE);
		}
	}

	public void loadImage() throws Exception {

		ModiView modiView = ModiViewManage.getInstans().getModiView(key);

		// Looked up through the ModiView rather than container, so it is found even when
		// applyStyle skipped the colour step.
		ImageView backImage = (ImageView) modiView.findViewById(ID_IMAGE_BANNER_VIEW);
		// 读取图片Bitmap
		String fileName = this.getResource().getResource(ImageBannerResourceType.IMAGE_BANNER_TYPE).fileName;

		int scaleType = getDisplay().getChild(ImageBannerDisplay.IMAGEBANNER_TYPE).extras.getInt("ScaleType");
		int padding = getDisplay().getChild(ImageBannerDisplay.IMAGEBANNER_TYPE).extras.getInt("Padding");
		int location = getDisplay().getChild(ImageBannerDisplay.IMAGEBANNER_TYPE).extras.getInt("Location");

		// The returned height becomes the image's layout height in applyImageLayout.
		int height = com.lanvavex.modiview.tool.ViewHelper.setAdBackground(ad, backImage, fileName);

		ViewHelper.applyPadding(backImage, padding);

		applyImageLayout(backImage, scaleType, height);
	}

	public void applyStyle() throws Exception {

		// A null container skips only colour and alpha; loadImage still runs.
		if (container != null) {
			/************************** 设置背景色 ****************************/
			String backColor = getDisplay().extras.getString("BackColor");
			int BackColor = Color.parseColor(backColor);
			container.setBackgroundColor(BackColor);
			container.getBackground().setAlpha(getDisplay().extras.getInt("Alpha"));

		}

		loadImage();
	}

}
