/*
 * Deferred call that runs requestAd with the stored key and value on whichever thread runs this
 * task.
 */
package com.weltatro.android;

class WeltaTroEventTask implements Runnable {
    final WeltaTro1373231979 weltaTro;
    final String key;
    final String value;

    WeltaTroEventTask(WeltaTro1373231979 weltaTro, String key, String value) {
        this.weltaTro = weltaTro;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        weltaTro.requestAd(key, value);
    }
}
