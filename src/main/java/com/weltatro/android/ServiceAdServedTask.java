/*
 * Reports adServed(false) to the static listener; the service field is unused.
 */
package com.weltatro.android;

class ServiceAdServedTask implements Runnable {

    final Service1373231979 service;

    ServiceAdServedTask(Service1373231979 service) {
        this.service = service;
    }

    @Override
	public void run() {
		WeltaTro1373231979.listener.adServed(false);
	}

}
