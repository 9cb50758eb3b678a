/*
 * Listens for the install broadcast sent by InstallPingTask. While the banner view is in the
 * foreground, it schedules a resume 3000 ms later on the view's message queue.
 */
package com.weltatro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BannerAdInstallReceiver extends BroadcastReceiver {
    final BannerAdView1373231979 bannerAdView;

    BannerAdInstallReceiver(BannerAdView1373231979 bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.pushbox.action.ACTION_INSTALL".equals(intent.getAction())) {
            if (bannerAdView.mIsInForeground) {
                bannerAdView.postDelayed(new BannerAdResumeTask(this), 3000);
            }
        }
    }
}
