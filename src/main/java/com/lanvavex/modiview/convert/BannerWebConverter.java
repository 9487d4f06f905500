/*
 * Builds and fills a web banner for one ModiView key. initView either reuses the RelativeLayout
 * already found under ID_WEB_BANNER or builds a new one that holds a WebView with
 * ID_WEB_BANNER_VIEW. bindData then applies background colour and alpha from the display group. It
 * also loads the resource's web URL into that WebView, with the configured padding. An exception
 * during styling clears container, so getView returns null for that attempt.
 */
package com.lanvavex.modiview.convert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.WebBannerDisplay;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.ViewHelper;

public class BannerWebConverter extends AbstractViewConverter {

	RelativeLayout container;

	public BannerWebConverter(){

	}

	public void buildView(Context context,String keyStr) {
		ModiView modiView = ModiViewManage.getInstans().getModiView(keyStr);

		container = new RelativeLayout(context);
		// The banner is added to the ModiView now but starts hidden.
		container.setVisibility(View.GONE);
		WebView webItem = new WebView(context);
		container.setId(ID_WEB_BANNER);
		webItem.setId(ID_WEB_BANNER_VIEW);
		// Link clicks are loaded back into this WebView instead of leaving it.
		webItem.setWebViewClient(new BannerWebClient(this));
		container.addView(webItem);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 48);

		modiView.addView(container, params1);
		ViewHelper.setModiViewId(keyStr, container);
		// The shared manager singleton is the click listener for the whole banner container.
		container.setOnClickListener(ModiViewManage.getInstans());

	}

	@Override
	protected DisplayGroup getDefaultDisplay() {
		// Falls back to the shared WebBannerDisplay instance when the ad carries no backup
		// display.
		return ad.backupDisplay != null?ad.backupDisplay:WebBannerDisplay.getInstance();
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
		// An existing ID_WEB_BANNER container is reused, so a key never gets two web banners.
		if (modiView.findViewById(ID_WEB_BANNER) == null) {
			buildView(context,key);
		} else {
			container = (RelativeLayout) modiView
					.findViewById(ID_WEB_BANNER);
		}
	}

	/**
	 * The WebView is looked up through the ModiView, not through container, so it must already be
	 * attached under ID_WEB_BANNER_VIEW.
	 */
	public void loadWebContent() {

		ModiView modiView = ModiViewManage.getInstans().getModiView(key);

		WebView mWebview = (WebView) modiView.findViewById(ID_WEB_BANNER_VIEW);
		// The URL comes from the resource entry keyed "Web". JavaScript is switched on only after
		// loadUrl has been issued.
		String url = getResource().getResource("Web").webUrl;
		mWebview.loadUrl(url);
		mWebview.getSettings().setJavaScriptEnabled(true); // 可以交互

		int padding = getDisplay().getChild(WebBannerDisplay.WEBBANNER_TYPE).extras.getInt("Padding");

		ViewHelper.applyPadding(mWebview, padding);
	}

	public void applyStyle() {

		// A null container skips only colour and alpha. loadWebContent still runs and finds the
		// WebView through the ModiView.
		if(container != null)
		{
			/************************** 设置背景色 ****************************/
			String backColor = getDisplay().extras.getString("BackColor"); // 设置背景色
			int BackColor = Color.parseColor(backColor);
			container.setBackgroundColor(BackColor);

			// getBackground is the colour drawable just set, so the Alpha extra scales its opacity
			// on the 0 to 255 range.
			container.getBackground().setAlpha(getDisplay().extras.getInt("Alpha"));

		}

		loadWebContent();
	}

}
