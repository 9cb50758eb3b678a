/*
 * Posted for a parsed reply whose channel is not a banner channel; it also reports
 * adServed(false).
 */
package com.weltatro.android;

class BannerAdFetchSuccessTask implements Runnable {

    final BannerAdFetchTask parent;

    BannerAdFetchSuccessTask(BannerAdFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(false);
    }
}
