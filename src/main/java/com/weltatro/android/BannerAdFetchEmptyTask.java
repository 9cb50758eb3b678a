/*
 * Posted when the banner request returns no response; it reports adServed(false) to the static
 * listener.
 */
package com.weltatro.android;

class BannerAdFetchEmptyTask implements Runnable {

    final BannerAdFetchTask parent;

    BannerAdFetchEmptyTask(BannerAdFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(false);
    }
}
