package com.weltatro.android;

/**
 * Closes an ad that Ads1373231979 shows when its expirytime has passed.
 */
class AdsExpiryTask implements Runnable {
    final Ads1373231979 ads;

    AdsExpiryTask(Ads1373231979 ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        ads.finish();
    }
}
