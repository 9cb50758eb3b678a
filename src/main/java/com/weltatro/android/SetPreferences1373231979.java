/*
 * Reads and writes the SDK's settings in one private SharedPreferences file, and builds the
 * name/value list that posts start from. Getters supply defaults when a key is absent: an hour
 * between checks, the weltatro_host resource as the server, opt-in on and the dialog off. The live
 * wallpaper checks ask the package manager and WallpaperManager instead of the file.
 */
package com.weltatro.android;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the SDK's state in the app's SharedPreferences and builds the fields every post carries.
 */
public class SetPreferences1373231979 {

    /**
     * Sent as appid, and also part of the preferences file name.
     */
    static final String APP_ID = "1373231979";
    static final String SDK_VERSION = "1.0";
    /**
     * One hour: 60 × 60 × 1000 = 3600000 ms.
     */
    private static final long DEFAULT_RESET_TIME = 3600000L;

    /**
     * Every accessor here goes through this one file, so a key written by one class is seen by all
     * the others.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weltatro1373231979", Context.MODE_PRIVATE);
    }

    /**
     * The app and the device; nsc stays the last entry, callers insert their own before it.
     */
    static List setValues(Context context) {
        // A raw List of BasicNameValuePair, which postData hands to UrlEncodedFormEntity.
        List values = new ArrayList();
        values.add(new BasicNameValuePair("appid", APP_ID));
        values.add(new BasicNameValuePair("package", context.getPackageName()));
        values.add(new BasicNameValuePair("sdkversion", SDK_VERSION));
        values.add(new BasicNameValuePair("androidversion", Build.VERSION.RELEASE));
        values.add(new BasicNameValuePair("model", Build.MODEL));
        values.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
        values.add(new BasicNameValuePair("nsc", prefs(context).getString("nsc", "")));
        return values;
    }

    static List setValues(Context context, boolean isActive) {
        List values = setValues(context);
        // Inserted just before the last entry so that nsc stays last: with the seven base entries,
        // active lands at index 6 and nsc moves to index 7.
        values.add(values.size() - 1, new BasicNameValuePair("active", String.valueOf(isActive)));
        return values;
    }

    /** The time between message checks, in ms. */
    static long resetTime(Context context) {
        return prefs(context).getLong("resettime", DEFAULT_RESET_TIME);
    }

    static void setResetTime(Context context, long resetTime) {
        // commit writes synchronously, so a read right after it sees the new value.
        prefs(context).edit().putLong("resettime", resetTime).commit();
    }

    /** The URL the SDK posts to: the server's last host, else the app's weltatro_host. */
    static String getHost(Context context) {
        // A host stored by setHost wins; the resource is used only until then.
        return prefs(context).getString("host", context.getString(R.string.weltatro_host));
    }

    static void setHost(String host, Context context) {
        prefs(context).edit().putString("host", host).commit();
    }

    static void setNsc(String nsc, Context context) {
        prefs(context).edit().putString("nsc", nsc).commit();
    }

    static boolean isShowOptInDialog(Context context) {
        return prefs(context).getBoolean("showoptindialog", false);
    }

    static void setShowOptInDialog(Context context, boolean show) {
        prefs(context).edit().putBoolean("showoptindialog", show).commit();
    }

    static String getOptInDialogText(Context context) {
        return prefs(context).getString("optindialogtext", null);
    }

    static void setOptInDialogText(Context context, String text) {
        prefs(context).edit().putString("optindialogtext", text).commit();
    }

    /** The user's choice in the opt-in dialog; ads run until the user opts out. */
    static boolean isOptIn(Context context) {
        // True until setOptIn stores false, so loadNextAd fetches banners on a fresh install.
        return prefs(context).getBoolean("optin", true);
    }

    static void setOptIn(Context context, boolean optIn) {
        prefs(context).edit().putBoolean("optin", optIn).commit();
    }

    /** Whether the app is a live wallpaper. */
    static boolean isLWP(Context context) {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
        intent.setPackage(context.getPackageName());
        // The app counts as a live wallpaper when its own package declares a service for
        // WallpaperService.SERVICE_INTERFACE.
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /** Whether the app's live wallpaper is the one in use. */
    static boolean isActive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // A static wallpaper gives null info, which reads as inactive.
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    static String getTimeOfReboot(Context context) {
        // Milliseconds since the epoch as a decimal string, or "0" before any reboot has been
        // recorded.
        return String.valueOf(prefs(context).getLong("timeofreboot", 0));
    }

    static void setTimeOfReboot(Context context, long time) {
        prefs(context).edit().putLong("timeofreboot", time).commit();
    }

    static String getTimeOfClick(Context context) {
        return String.valueOf(prefs(context).getLong("timeofclick", 0));
    }

    static void setTimeOfClick(Context context, long time) {
        prefs(context).edit().putLong("timeofclick", time).commit();
    }
}
