/*
 * Timer callback that calls hideAd on the banner view. It runs on the java.util.Timer thread, not
 * the UI thread.
 */
package com.weltatro.android;

import java.util.TimerTask;

class BannerAdHideTimerTask extends TimerTask {
    private final BannerAdView1373231979 bannerAdView;

    public BannerAdHideTimerTask(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void run() {
        bannerAdView.hideAd();
    }
}
