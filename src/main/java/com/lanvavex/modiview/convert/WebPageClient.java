/*
 * WebView client for the full-screen web converter that keeps navigation in place: each requested
 * URL is loaded into the same WebView and the request is marked handled.
 */
package com.lanvavex.modiview.convert;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final FullWebConverter converter;

    WebPageClient(FullWebConverter converter) {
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
