/*
 * Runnable wrapper that calls updateAd on the banner view on whichever thread runs it.
 */
package com.weltatro.android;

class BannerAdUpdateTask implements Runnable {
    final BannerAdView1373231979 bannerAdView;

    BannerAdUpdateTask(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void run() {
        bannerAdView.updateAd();
    }
}
