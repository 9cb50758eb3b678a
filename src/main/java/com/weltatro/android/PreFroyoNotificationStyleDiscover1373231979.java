package com.weltatro.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

/**
 * The title and text colours of the platform's notifications, so the SDK's own notification
 * layout reads like the others; dark text, which reads on the usual light shade, where the
 * platform gives none.
 */
public class PreFroyoNotificationStyleDiscover1373231979 {

    private final int titleColor;
    private final int textColor;

    public PreFroyoNotificationStyleDiscover1373231979(Context context) {
        // Material notifications are light; the status bar styles before them were dark
        boolean material = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        titleColor = color(context, material ? android.R.style.TextAppearance_Material_Notification_Title
                : android.R.style.TextAppearance_StatusBar_EventContent_Title, Color.BLACK);
        textColor = color(context, material ? android.R.style.TextAppearance_Material_Notification
                : android.R.style.TextAppearance_StatusBar_EventContent, Color.DKGRAY);
    }

    private static int color(Context context, int style, int fallback) {
        TypedArray a = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        int color = a.getColor(0, fallback);
        a.recycle();
        return color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
