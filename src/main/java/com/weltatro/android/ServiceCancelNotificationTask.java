/*
 * Cancels the notification with id 998 through the service's NotificationManager. Any Exception,
 * such as a failed system-service lookup, is reported with sendException instead of propagating.
 */
package com.weltatro.android;

import android.app.NotificationManager;
import android.content.Context;

class ServiceCancelNotificationTask implements Runnable {
    final Service1373231979 service;

    ServiceCancelNotificationTask(Service1373231979 service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(998);
        } catch (Exception e) {
            Constants.sendException(e);
        }
    }
}
