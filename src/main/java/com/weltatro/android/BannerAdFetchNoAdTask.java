/*
 * Posted when the reply lacks the expected keys; it reports adServed(false) to the static
 * listener.
 */
package com.weltatro.android;

class BannerAdFetchNoAdTask implements Runnable {

    final BannerAdFetchTask parent;

    BannerAdFetchNoAdTask(BannerAdFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(false);
    }
}
