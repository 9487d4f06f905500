/*
 * Turns a big-image ad into a full-screen overlay. initView gets or builds a FrameLayout from
 * ViewHelper.createCloseOverlay around an ImageView with ID_BIG_IMAGE_VIEW, and bindData styles
 * it. Styling sets the overlay's background colour and alpha, then reads the image bytes from
 * AdCacheManager and sets them as the ImageView background. It also applies padding and a top,
 * bottom or centred placement from the "BigImage" display child. Outside ad mode the overlay is
 * attached hidden to the key's ModiView and reused later; in ad mode it stays detached. A styling
 * exception nulls container.
 */
package com.lanvavex.modiview.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvavex.modiad.data.display.BigImageDisplay;
import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.resource.BigImageResourceType;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.ViewHelper;

public class BigImageConverter extends AbstractViewConverter {

	FrameLayout container;

	public BigImageConverter(){

	}

	/**
	 * Picks the cache source from two flags. Whenever ad.loaded is true the default ad resource is
	 * read; otherwise an enabled ad reads the ad resource and a disabled one the manual resource.
	 * Returns the decoded bitmap's height, or 80 when no bytes came back.
	 */
	private int applyBackgroundImage(ImageView backImage, String fileName) throws Exception {

		byte[] data = null;

		if(!ad.enabled){
			if (ad.loaded) {
				data = AdCacheManager.getInstance().readDefaultAdResource(fileName);
			}else{
				data = AdCacheManager.getInstance().readManualResource(fileName);
			}
		}else{
			if (ad.loaded) {
				data = AdCacheManager.getInstance().readDefaultAdResource(fileName);
			}else{
				data = AdCacheManager.getInstance().readAdResource(fileName);
			}
		}


		// 设置背景图片
		if (data != null) {

			Bitmap bitmap = BitmapFactory.decodeByteArray(data , 0, data.length); // 解析出图片
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

			if (bitmapDrawable != null) {

				backImage.setBackgroundDrawable(bitmapDrawable);

				return bitmap.getHeight();
			}
		}

		return 80;
	}


	private void applyPadding(View view, int padding) {

		view.setPadding(padding, padding, padding, padding);
	}

	private void applyLayout(View view, int scalType, boolean isLoadAD) {

		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(	FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		// scalType 2 pins the image to the parent's top and 3 to its bottom; any other value,
		// including 0, centres it. For example, Location 3 gives ALIGN_PARENT_BOTTOM.
		switch (scalType) {
			case 2:
				linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 3:
				linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			default:
				linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
		}

		view.setLayoutParams(linearParams);
	}



	private void configureImage(ImageView backImage) throws Exception {

		// 找出 显示样式
		DisplayGroup group = getDisplay();

		// The file name comes from the BIG_IMAGE_TYPE resource, while the style values come from
		// the display child named "BigImage".
		String fileName = this.getResource().getResource(BigImageResourceType.BIG_IMAGE_TYPE).fileName;

		int scaleType = group.getChild("BigImage").extras.getInt("ScaleType"); // 布局
		int padding = group.getChild("BigImage").extras.getInt("Padding"); // 内边距
		int location = group.getChild("BigImage").extras.getInt("Location");

		int height = applyBackgroundImage(backImage,fileName);

		applyPadding(backImage, padding);

		// Placement is taken from the Location extra.
		applyLayout(backImage,location, fromAd);

	}

	private void addImageContainer(ModiView modiView,Context context, String keyStr) {

		ImageView backImage = new ImageView(context);
		backImage.setId(ID_BIG_IMAGE_VIEW);

		// Only the last createCloseOverlay argument depends on fromAd: 1 in ad mode, 0 otherwise.
		if(fromAd){
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, backImage, 1);
		}else{
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, backImage, 0);
		}

		container.setId(ID_BIG_IMAGE);
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT
		);

		// A null modiView (ad mode) leaves the overlay detached with its default visibility. Only
		// an attached overlay starts hidden.
		if(modiView != null){
			container.setVisibility(View.GONE);

			modiView.addView(container,params);
		}

	}

	/**
	 * Throws if BackColor is missing or not accepted by Color.parseColor. bindData catches that
	 * and drops container.
	 */
	public void applyStyle(boolean isStartFunction) throws Exception {

		DisplayGroup group = getDisplay();

		if(container != null){
			/************************** 设置背景色 ****************************/
			String backColor = group.extras.getString("BackColor"); // 设置背景色
			int BackColor = Color.parseColor(backColor);
			container.setBackgroundColor(BackColor);
			// The Alpha extra applies to the colour drawable just set, on the 0 to 255 range.
			container.getBackground().setAlpha(group.extras.getInt("Alpha"));

			ImageView mImageView = (ImageView) container.findViewById(ID_BIG_IMAGE_VIEW);
			configureImage(mImageView);
		}


	}

	@Override
	protected DisplayGroup getDefaultDisplay() {
		// Falls back to the shared BigImageDisplay instance when the ad has no backup display.
		return ad.backupDisplay != null?ad.backupDisplay:BigImageDisplay.getInstance();
	}

	@Override
	protected View getView() {
		return container;
	}

	@Override
	protected void bindData() {
		try {
			applyStyle(fromAd);
		} catch (Exception e) {
			e.printStackTrace();
			// A null container makes getView return null for this attempt.
			container = null;
		}
	}

	/**
	 * Outside ad mode an existing ID_BIG_IMAGE container is reused. In ad mode a new, unattached
	 * overlay is built each time.
	 */
	@Override
	protected void initView() {

		if (!fromAd) {
			ModiView modiView = ModiViewManage.getInstans().getModiView(key);
			if (modiView.findViewById(ID_BIG_IMAGE) == null) {
				addImageContainer(modiView,context, key);
			} else {
				container = (FrameLayout) modiView.findViewById(ID_BIG_IMAGE);
			}
		} else {
			addImageContainer(null,context, key);
		}
	}


}
