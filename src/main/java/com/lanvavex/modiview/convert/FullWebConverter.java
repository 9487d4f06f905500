/*
 * Turns a web-page ad into a full-screen overlay holding a WebView with ID_WEB_VIEW, whose
 * navigation stays inside it through WebPageClient. initView gets or builds the FrameLayout
 * overlay from ViewHelper.createCloseOverlay. bindData calls applyStyle, which sets the overlay's
 * colour and alpha. It then sets the WebView's JavaScript, padding and URL from the "Web" resource
 * and display child. Outside ad mode the overlay sits hidden inside the key's ModiView and is
 * reused; in ad mode it is returned detached.
 */
package com.lanvavex.modiview.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.WebDisplay;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.tool.ViewHelper;

/**
 * 转换网页类型的全屏广告显示
 * */
public class FullWebConverter extends AbstractViewConverter {

	FrameLayout container;

	public FullWebConverter(){
	}

	private void applyPadding(View view, int padding) {
		view.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Does nothing for a null WebView. Settings and padding are applied before loadUrl, so the
	 * first page already runs with JavaScript on.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView){
		if (webView != null) {
			DisplayGroup linkGroup = getDisplay();
			String url = this.getResource().getResource("Web").webUrl; // 解析出网页链接地址

			webView.getSettings().setJavaScriptEnabled(true);

			int padding = linkGroup.getChild("Web").extras.getInt("Padding");

			applyPadding(webView, padding);

			webView.loadUrl(url);
		}
	}

	private void addWebContainer(ModiView modiView, Context context , String keyStr) {
		WebView webView = new WebView(context);
		webView.setId(ID_WEB_VIEW);
		webView.setWebViewClient(new WebPageClient(this));

		// Only the last createCloseOverlay argument depends on fromAd: 1 in ad mode, 0 otherwise.
		if(fromAd){
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, webView, 1);
		}else{
			container = (FrameLayout) ViewHelper.createCloseOverlay(context, keyStr, webView, 0);
		}

		container.setId(ID_WEB);
		android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT
		);
		// A null modiView means ad mode: the overlay is not attached and keeps its default
		// visibility.
		if(modiView != null) {
			container.setVisibility(View.GONE);
			modiView.addView(container, layoutParams); // 将web加在modiview中
		}
	}

	/**
	 * The isStartFunction argument is not read. Colour and alpha come from the group extras, then
	 * the WebView with ID_WEB_VIEW is configured. An unparsable BackColor throws here, and bindData
	 * does not catch it.
	 */
	public void applyStyle(boolean isStartFunction){

		DisplayGroup linkGroup = getDisplay();

		if (container != null) {

			int BackColor = Color.parseColor(linkGroup.extras.getString("BackColor")); // 设置背景色
			container.setBackgroundColor(BackColor);
			container.getBackground().setAlpha(linkGroup.extras.getInt("Alpha"));

			WebView mWebview = (WebView) container.findViewById(ID_WEB_VIEW);
			configureWebView(mWebview);

		}

	}

	@Override
	protected DisplayGroup getDefaultDisplay() {
		// Falls back to the shared WebDisplay instance when the ad has no backup display.
		return ad.backupDisplay != null?ad.backupDisplay:WebDisplay.getInstance();
	}

	@Override
	protected View getView() {
		return container;
	}

	@Override
	protected void bindData() {
		applyStyle(fromAd);
	}

	/**
	 * Outside ad mode an existing ID_WEB container in the ModiView is reused. In ad mode a
	 * fresh, unattached container is always built.
	 */
	@Override
	protected void initView() {

		if (!fromAd) {
			ModiView modiView = ModiViewManage.getInstans().getModiView(key);
			if (modiView.findViewById(ID_WEB) == null) {
				addWebContainer(modiView,context, key);
			} else {
				container = (FrameLayout) modiView.findViewById(ID_WEB);
			}
		} else {
			addWebContainer(null,context, key);
		}
	}



}
