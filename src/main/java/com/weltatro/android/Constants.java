/*
 * Gathers the SDK's fixed strings with small static helpers: three log writers under one tag, a
 * check for a connected network and the notification icon. The other classes call these directly
 * and share no state through them.
 */
package com.weltatro.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The SDK's fixed strings, its log and its connection check.
 */
public class Constants {

    static final String TAG = "WeltaTro";

    /**
     * Launcher shortcut extras, actions and permissions, written as literal strings.
     */
    static final String ANDROID_INTENT_EXTRA_SHORTCUT_INTENT = "android.intent.extra.shortcut.INTENT";
    static final String ANDROID_INTENT_EXTRA_SHORTCUT_NAME = "android.intent.extra.shortcut.NAME";
    static final String ANDROID_INTENT_EXTRA_SHORTCUT_ICON = "android.intent.extra.shortcut.ICON";
    static final String COM_ANDROID_LAUNCHER_ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String COM_ANDROID_LAUNCHER_ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    static final String COM_ANDROID_LAUNCHER_PERMISSION_INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
    static final String COM_ANDROID_LAUNCHER_PERMISSION_UNINSTALL_SHORTCUT = "com.android.launcher.permission.UNINSTALL_SHORTCUT";
    static final String ANDROID_PERMISSION_VIBRATE = "android.permission.VIBRATE";
    static final String COM_WELTATRO_ANDROID_WAKEFUL_INTENT_SERVICE = "com.weltatro.android.WakefulIntentService";
    static final String REQUIRED_WELTATRO_NOTIFY_XML_FILE_NOT_FOUND_IN_LAYOUT_FOLDER_PLEASE_ADD =
            "Required weltatro_notify.xml file not found in layout folder, please add";

    static void Log(String message, Throwable e) {
        android.util.Log.w(TAG, message, e);
    }

    static void LogNetworkServer(String response, Context context) {
        android.util.Log.d(TAG, context.getPackageName() + " <- " + response);
    }

    /**
     * Writes the throwable to the error log only. Ads1373231979 and HttpPostData1373231979 call it
     * after catching an exception, then go on with a null result or no action.
     */
    static void sendException(Throwable e) {
        android.util.Log.e(TAG, "exception", e);
    }

    static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The small icon of the SDK's notifications. */
    static int selectIcon() {
        // A platform drawable, so the app needs no icon resource of its own.
        return android.R.drawable.stat_notify_more;
    }
}
