package com.weltatro.android;

/**
 * Shows the banner view's current ad, or its absence, once a fetch is done.
 */
class BannerAdShowTask implements Runnable {
    final BannerAdView1373231979 bannerAdView;

    BannerAdShowTask(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void run() {
        bannerAdView.showAd();
    }
}
