package com.weltatro.android;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches an image banner off the main thread, then has the view show it.
 */
class BannerAdImageTask implements Runnable {
    final BannerAdView1373231979 bannerAdView;
    final BannerAd ad;

    BannerAdImageTask(BannerAdView1373231979 bannerAdView, BannerAd ad) {
        this.bannerAdView = bannerAdView;
        this.ad = ad;
    }

    @Override
    public void run() {
        InputStream is = HttpPostData1373231979.submitHttpRequest(ad.getBannerimageurl(), null,
                bannerAdView.context);
        if (is == null) {
            return;
        }
        try {
            // a newer ad may have come meanwhile
            if (bannerAdView.currentAd == ad) {
                bannerAdView.bannerImage = BitmapFactory.decodeStream(is);
                bannerAdView.handler.post(new BannerAdUpdateTask(bannerAdView));
            }
            is.close();
        } catch (IOException e) {
        }
    }
}
