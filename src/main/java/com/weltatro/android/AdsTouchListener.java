/*
 * Tells taps from drags on the ad view. A press that ends without moving more than 30 pixels on
 * either axis opens the ad, then calls ads.finish().
 */
package com.weltatro.android;

import android.view.MotionEvent;
import android.view.View;

class AdsTouchListener implements View.OnTouchListener {
    final Ads1373231979 ads;
    private float downX;
    private float downY;

    AdsTouchListener(Ads1373231979 ads) {
        this.ads = ads;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            // ACTION_DOWN resets the shared touchMoved flag and records the start point for the
            // later move test.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ads.touchMoved = false;
                downX = event.getX();
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // a move of more than 30 pixels is not treated as a tap
                if (Math.abs(downX - event.getX()) > 30) {
                    ads.touchMoved = true;
                }
                if (Math.abs(downY - event.getY()) > 30) {
                    ads.touchMoved = true;
                }
                // Move events are consumed here and never reach ads.onTouchEvent.
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // openAd runs before finish; a tap while no ad is loaded does nothing.
                if (ads.ad != null) {
                    if (!ads.touchMoved) {
                        ads.openAd();
                        ads.finish();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Down, up and other events, and any event after a caught error, are passed on to
        // ads.onTouchEvent.
        return ads.onTouchEvent(event);
    }
}
