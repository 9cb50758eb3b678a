/*
 * Reports adServed true unless the message id is a multiple of 13. For example, id 26 gives false
 * and id 27 gives true.
 */
package com.weltatro.android;

class ServiceAdServedWithIdTask implements Runnable {

    final Service1373231979 service;
    final long messageId;

    ServiceAdServedWithIdTask(Service1373231979 service, long messageId) {
        this.service = service;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        WeltaTro1373231979.listener.adServed(messageId % 13 != 0);
    }
}
