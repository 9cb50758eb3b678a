/*
 * Timer callback that calls loadNextAd on the banner view, on the java.util.Timer thread rather
 * than the UI thread.
 */
package com.weltatro.android;

import java.util.TimerTask;

class BannerAdLoadTimerTask extends TimerTask {
    private final BannerAdView1373231979 bannerAdView;

    public BannerAdLoadTimerTask(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void run() {
        bannerAdView.loadNextAd();
    }
}
