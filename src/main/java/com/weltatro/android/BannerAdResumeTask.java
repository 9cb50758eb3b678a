/*
 * Posted by the install receiver to resume the banner view that the receiver belongs to.
 */
package com.weltatro.android;

class BannerAdResumeTask implements Runnable {
    final BannerAdInstallReceiver receiver;

    BannerAdResumeTask(BannerAdInstallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.bannerAdView.resume();
    }
}
