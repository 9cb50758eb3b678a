/*
 * ViewFlipper for the banner that swallows any exception thrown while detaching from the window,
 * so stopFlipping still runs afterwards.
 */
package com.weltatro.android;

import android.content.Context;
import android.widget.ViewFlipper;

class BannerAdFlipper extends ViewFlipper {
    final BannerAdView1373231979 bannerAdView;

    BannerAdFlipper(BannerAdView1373231979 bannerAdView, Context context) {
        super(context);
        this.bannerAdView = bannerAdView;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch(IllegalArgumentException e) {
        } catch(Throwable e) {
        }
        stopFlipping();
    }
}
