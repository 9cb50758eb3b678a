/*
 * Reports adServed true unless the message id is a multiple of 13. For example, id 39 gives false
 * and id 40 gives true.
 */
package com.weltatro.android;

class WeltaTroAdServedWithIdTask implements Runnable {

    final BannerAdFetchTask parent;
    final long messageId;

	WeltaTroAdServedWithIdTask(BannerAdFetchTask parent, long messageId) {
        this.parent = parent;
        this.messageId =messageId;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(messageId % 13 != 0);
    }
}
