/*
 * Turns alarm and system broadcasts into work according to the action. "cancel" and "message"
 * start Service1373231979 with a matching type, "disclaimer" opens the opt-in activity, and the
 * boot and install broadcasts restart the SDK.
 */
package com.weltatro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's alarms and system broadcasts: message checks, a tray ad's expiry, the opt-in dialog,
 * the install broadcast and the boot.
 */
public class MessageReceiver1373231979 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cancel".equals(action)) {
            context.startService(new Intent(context, Service1373231979.class).putExtra("type", "cancel")
                    .putExtra("adchannel", intent.getStringExtra("adchannel")));
        } else if ("disclaimer".equals(action)) {
            // The flag defaults to false, so the dialog appears only after it has been stored as
            // true.
            if (SetPreferences1373231979.isShowOptInDialog(context)) {
                context.startActivity(new Intent(context, OptinActivity1373231979.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if ("message".equals(action)) {
            context.startService(new Intent(context, Service1373231979.class).putExtra("type", "message")
                    .putExtra("demo", intent.getBooleanExtra("demo", false)));
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Stored before the restart so that later reads of getTimeOfReboot see this boot.
            SetPreferences1373231979.setTimeOfReboot(context, System.currentTimeMillis());
            WeltaTro1373231979.reStartSDK(context);
        } else if ("com.pushbox.action.ACTION_INSTALL".equals(action)) {
            // This is the same broadcast that the banner view registers for while it is attached.
            WeltaTro1373231979.reStartSDK(context);
        }
    }
}
