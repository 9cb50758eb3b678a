/*
 * Reports adServed(false) to the static listener when run; the service field is not read.
 */
package com.weltatro.android;

class ServiceAdServedRetryTask implements Runnable {

    final Service1373231979 service;

    ServiceAdServedRetryTask(Service1373231979 service) {
        this.service = service;
    }

    @Override
	public void run() {
		WeltaTro1373231979.listener.adServed(false);
	}

}
