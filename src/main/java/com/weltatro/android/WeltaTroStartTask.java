/*
 * Deferred call that runs requestDefaultAd on the stored WeltaTro instance.
 */
package com.weltatro.android;

class WeltaTroStartTask implements Runnable {
    final WeltaTro1373231979 weltaTro;

    WeltaTroStartTask(WeltaTro1373231979 weltaTro) {
        this.weltaTro = weltaTro;
    }

    @Override
    public void run() {
        weltaTro.requestDefaultAd();
    }
}
