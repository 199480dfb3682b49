package com.sincerly.common_util_lib;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * the usual settings of an in-app web page.
 */
public class WebViewUtils {

    /** Turns on JavaScript and DOM storage, fits the page to the width, and keeps links in the view. */
    public static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
    }
}
