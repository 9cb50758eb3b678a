/*
 * Tells taps from drags on the banner. A press that ends without moving more than 30 pixels on
 * either axis records a click and then opens the current ad.
 */
package com.weltatro.android;

import android.view.MotionEvent;
import android.view.View;

class BannerAdTouchListener implements View.OnTouchListener {
    final BannerAdView1373231979 bannerAdView;
    private float downX;
    private float downY;

    BannerAdTouchListener(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            // ACTION_DOWN resets the shared touchMoved flag and records the start point for the
            // later move test.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bannerAdView.touchMoved = false;
                downX = event.getX();
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // a move of more than 30 pixels is not treated as a tap
                if (Math.abs(downX - event.getX()) > 30) {
                    bannerAdView.touchMoved = true;
                }
                if (Math.abs(downY - event.getY()) > 30) {
                    bannerAdView.touchMoved = true;
                }
                // Move events are consumed here and never reach bannerAdView.onTouchEvent.
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // The click is recorded before the ad is opened. Unlike the full-screen ad
                // listener, nothing is finished here.
                if (bannerAdView.currentAd != null) {
                    if (!bannerAdView.touchMoved) {
                        bannerAdView.recordClick();
                        bannerAdView.openAd();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Down, up and other events, and any event after a caught error, are passed on to the
        // view's own onTouchEvent.
        return bannerAdView.onTouchEvent(event);
    }
}
