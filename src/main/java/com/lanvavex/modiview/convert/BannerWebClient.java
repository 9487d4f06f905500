/*
 * WebView client for the banner web converter that keeps link navigation inside the same WebView
 * by loading each requested URL there itself.
 */
package com.lanvavex.modiview.convert;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebClient extends WebViewClient{

    final BannerWebConverter converter;

    BannerWebClient(BannerWebConverter converter) {
        this.converter = converter;
    }

    /**
     * 防止加载网页时调起系统浏览器
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
