/*
 * Builds a video ad view: a FrameLayout close overlay from ViewHelper.createCloseOverlay around a
 * VideoView with ID_VIDEO_VIEW. bindData sets the overlay's colour and alpha and points the
 * VideoView at a .3gp file named by the "Video" resource. It then places the video by explicit
 * bounds or by a Location rule, and starts playback. Outside ad mode the overlay is then shown in
 * a new Dialog that swallows keys, whose close button gets a DialogDismissListener; in ad mode the
 * overlay itself is returned. Each initView builds a new overlay, and any exception nulls
 * container.
 */
package com.lanvavex.modiview.convert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.DisplayLayout;
import com.lanvavex.modiad.data.display.VideoDisplay;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.tool.ViewHelper;

import java.io.IOException;

public class VideoConverter extends AbstractViewConverter {

	private FrameLayout container;

	public VideoConverter(){

	}

	private void applyPadding(View view, int padding) {

		view.setPadding(padding, padding, padding, padding);
	}

	private void applyLayout(View view, int scalType, boolean isLoadAD) {

		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(	FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		// scalType 2 aligns the view to the parent's top and 3 to its bottom; anything else
		// centres it.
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

	private void applyBounds(VideoView view, DisplayLayout layout) {

		// The video's parent is the RelativeLayout of the close overlay, so it takes that
		// parent's params, placed by margins.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The layout fields become left margin, top margin, height and width, so bottom and right
		// act as sizes, not edges. For example, left 10, top 20, right 300, bottom 200 gives a 300
		// by 200 view offset by 10 and 20.
		layoutParams.leftMargin = layout.left;
		layoutParams.topMargin = layout.top;
		layoutParams.height = layout.bottom;
		layoutParams.width = layout.right ;

		view.setLayoutParams(layoutParams);
	}

	private void addVideoContainer(ModiView modiView,Context context, String keyStr) {

		VideoView videoView = new VideoView(context);
		videoView.setId(ID_VIDEO_VIEW);

		if(fromAd) {
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, videoView, 1);
		}else{
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, videoView, 0);
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT
		);

		container.setId(ID_VIDEO);

		// initView always passes null here, so this overlay is never attached to a ModiView and
		// keeps its default visibility.
		if(modiView != null){
			container.setVisibility(View.GONE);

			modiView.addView(container, params);
		}

	}

	private void configureVideo(VideoView videoView){
		if(videoView != null){
			DisplayGroup videoGroup = getDisplay();

			String filename = this.getResource().getResource("Video").fileName; // 解析出视频文件名

			// Example: fileName "promo" gives the path /sdcard/promo.3gp.
			videoView.setVideoPath("/sdcard/" + filename + ".3gp") ;


			// 找出 显示样式
			int padding = videoGroup.getChild("Video").extras.getInt("Padding"); // 内边距
			applyPadding(videoView, padding);

			DisplayLayout videoLayout = videoGroup.getChild("Video").getLayout();
			// Explicit bounds take priority. The Location extra is read only when the Video child
			// has no layout.
			if (videoLayout == null) {
				int location = videoGroup.getChild("Video").extras.getInt("Location");
				applyLayout(videoView, location,fromAd);
			} else {
				applyBounds(videoView,videoLayout);
			}

			// start is called during styling, so in the non-ad path it runs before the dialog in
			// bindData is shown.
			videoView.start();		//开始播放视频
		}
	}

	public void applyStyle(boolean isStartFunction) throws IOException {

		DisplayGroup group = getDisplay();

		if(container != null) {
			/************************** 设置背景色 ****************************/
			String backColor = group.extras.getString("BackColor"); // 设置背景色
			int BackColor = Color.parseColor(backColor);
			container.setBackgroundColor(BackColor);
			container.getBackground().setAlpha(group.extras.getInt("Alpha"));
			VideoView mVideoView = (VideoView) container.findViewById(ID_VIDEO_VIEW);
			configureVideo(mVideoView);
		}

	}

	@Override
	protected DisplayGroup getDefaultDisplay() {
		// Falls back to the shared VideoDisplay instance when the ad has no backup display.
		return ad.backupDisplay != null?ad.backupDisplay:VideoDisplay.getInstance();
	}

	@Override
	protected View getView() {
		return container;
	}

	@Override
	protected void bindData() {
		try {
			applyStyle(fromAd);
			// In ad mode the overlay is returned as it is. Otherwise it is placed in a dialog that
			// this method shows itself.
			if(!fromAd && container != null){
				final Dialog videoDialog = new Dialog(context,1024);
				videoDialog.getWindow().setFlags(1024, 1024);
				videoDialog.getWindow().requestFeature(1);
				WindowManager.LayoutParams lp = videoDialog.getWindow().getAttributes();
				lp.alpha = 0.8f;
				videoDialog.getWindow().setAttributes(lp);
				// All keys, Back included, are swallowed, so closing relies on the close button
				// listener set below.
				videoDialog.setOnKeyListener(new KeyConsumeListener(this));
				videoDialog.setContentView(container);
				videoDialog.show();
				// The close button is looked up by id 0 within the overlay. If it is missing, the
				// next line throws and lands in the catch below.
				ImageView closeBtn = (ImageView) container.findViewById(0);
				closeBtn.setOnClickListener(new DialogDismissListener(this,videoDialog));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, even after the dialog was shown, nulls container.
			container = null;
		}
	}

	@Override
	protected void initView() {
		if (!fromAd) {
			addVideoContainer(null,context, key);
		} else {
			addVideoContainer(null,context, key);
		}
	}

}
