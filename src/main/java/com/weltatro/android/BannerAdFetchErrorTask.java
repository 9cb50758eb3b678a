/*
 * Posted when the banner fetch throws an Exception; it reports adServed(false) to the static
 * listener.
 */
package com.weltatro.android;

class BannerAdFetchErrorTask implements Runnable {

    final BannerAdFetchTask parent;

    BannerAdFetchErrorTask(BannerAdFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(false);
    }
}
