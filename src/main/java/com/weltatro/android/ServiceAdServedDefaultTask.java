/*
 * Reports adServed(false) to the static listener when run; the service field is not read.
 */
package com.weltatro.android;

class ServiceAdServedDefaultTask implements Runnable {

    final Service1373231979 service;

    ServiceAdServedDefaultTask(Service1373231979 service) {
        this.service = service;
    }

    @Override
	public void run() {
		WeltaTro1373231979.listener.adServed(false);
	}

}
