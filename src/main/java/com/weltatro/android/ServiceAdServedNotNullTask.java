/*
 * Reports adServed(true) when a message string was given and adServed(false) when it is null.
 */
package com.weltatro.android;

class ServiceAdServedNotNullTask implements Runnable {

    final Service1373231979 service;
    final String message;

    ServiceAdServedNotNullTask(Service1373231979 service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
	public void run() {
		WeltaTro1373231979.listener.adServed(message != null);
	}

}
