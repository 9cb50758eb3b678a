package com.weltatro.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's start: the app creates one with its listener when it starts.
 */
public class WeltaTro1373231979 {

    static Context context;
    static Handler handler;
    static AdListener1373231979 listener;
    static boolean conversionStarted;
    static boolean demoMode;

    /**
     * Pings the server once on the first start, then asks for the app's default ad. The
     * listener, which may be null, hears whether each ad the app asked for was served.
     */
    public WeltaTro1373231979(Context context, AdListener1373231979 listener, boolean demoMode) {
        WeltaTro1373231979.context = context.getApplicationContext();
        WeltaTro1373231979.handler = new Handler(Looper.getMainLooper());
        WeltaTro1373231979.listener = listener;
        WeltaTro1373231979.demoMode = demoMode;
        if (!isInstalled(WeltaTro1373231979.context) && !conversionStarted) {
            conversionStarted = true;
            new Thread(new InstallPingTask()).start();
        }
        handler.post(new WeltaTroStartTask(this));
    }

    /**
     * Asks for an ad with one of the request's fields set: adchannel, adtype, event or action.
     */
    public void sendEvent(String key, String value) {
        handler.post(new WeltaTroEventTask(this, key, value));
    }

    /** Starts a message check with the request's field, unless the user opted out of ads. */
    void requestAd(String key, String value) {
        if (SetPreferences1373231979.isOptIn(context)) {
            context.startService(new Intent(context, Service1373231979.class)
                    .putExtra("type", "message").putExtra("demo", demoMode).putExtra(key, value));
        }
    }

    void requestDefaultAd() {
        requestAd("event", "applaunch");
    }

    static void markSdkInstalled(Context context) {
        SetPreferences1373231979.prefs(context).edit().putBoolean("installed", true).commit();
    }

    static boolean isInstalled(Context context) {
        return SetPreferences1373231979.prefs(context).getBoolean("installed", false);
    }

    /** Schedules the message checks every stored nextmessagecheck. */
    static void reStartSDK(Context context) {
        reStartSDK(context, SetPreferences1373231979.resetTime(context));
    }

    /**
     * Schedules the next message check after the delay, then every stored nextmessagecheck; an
     * opted-out user gets none.
     */
    static void reStartSDK(Context context, long delay) {
        Intent intent = new Intent(context, MessageReceiver1373231979.class).setAction("message")
                .putExtra("demo", demoMode);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!SetPreferences1373231979.isOptIn(context)) {
            am.cancel(pi);
            return;
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
                SetPreferences1373231979.resetTime(context), pi);
    }

    /**
     * Keeps the user's opt-in choice, stops asking, and starts a message check with the action
     * (none offline); an opted-out user's only post is the opt-out itself.
     */
    static void startAdWithAction(Context context, boolean optIn, String action) {
        SetPreferences1373231979.setShowOptInDialog(context, false);
        SetPreferences1373231979.setOptIn(context, optIn);
        if (optIn || action != null) {
            context.startService(new Intent(context, Service1373231979.class).putExtra("type", "message")
                    .putExtra("demo", demoMode).putExtra("action", action));
        }
        reStartSDK(context);
    }
}
