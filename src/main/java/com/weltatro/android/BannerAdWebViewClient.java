/*
 * Returning true from shouldOverrideUrlLoading stops the banner WebView from navigating to any
 * link it is asked to load.
 */
package com.weltatro.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerAdWebViewClient extends WebViewClient {
    final BannerAdView1373231979 bannerAdView;

    BannerAdWebViewClient(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

}
