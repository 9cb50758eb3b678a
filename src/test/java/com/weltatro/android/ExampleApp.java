/*
 * Plays an app's whole run and prints each step. HostActivity embeds the banner and asks for a
 * tray ad. run then loops up to six times: it settles the host, calls look, and fires the next
 * alarm with action "message". Each pass looks at the new notifications, shortcut broadcasts,
 * dialogs, activity screens, opened intents and banner text, and taps what a user would tap. The
 * list seen makes each thing print only once across all passes.
 */
package com.weltatro.android;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example host app: mvn -q test -Dtest=ExampleApp -Dads=stubs/ads.json
 * It starts the ad server stand-in with the ads file and an Activity that embeds the SDK as an app
 * does, plays the host through a few message checks, and prints what a user would see. It asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /** The embedding app: the SDK with its listener, and a banner in its layout. */
    public static class HostActivity extends Activity implements AdListener1373231979 {
        BannerAdView1373231979 banner;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The false argument is passed through as it stands; the banner fills the whole
            // layout.
            banner = new BannerAdView1373231979(this, false);
            setContentView(banner);
            // The listener is the activity itself; sendEvent posts a request that sets adchannel
            // to tray.
            new WeltaTro1373231979(this, this, false).sendEvent("adchannel", "tray");
        }

        @Override
        public void adServed(boolean served) {
            System.out.println("[app] listener: adServed(" + served + ")");
        }
    }

    private final Host host = new Host();
    /**
     * Everything already printed, kept for all passes so isNew can skip repeats.
     */
    private final List<Object> seen = new ArrayList<Object>();

    @Test
    public void run() throws Exception {
        // The ads file comes from the "ads" system property, or from stubs/ads.json when the
        // property is not set.
        AdServer server = AdServer.load(System.getProperty("ads", "stubs/ads.json"));
        // the app's weltatro_host setting, here the stand-in
        SetPreferences1373231979.setHost(server.url(), host.app);
        HostActivity app = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.showWindow(app);
        for (int check = 1; check <= 6; check++) {
            host.settle();
            look(app);
            ShadowAlarmManager.ScheduledAlarm next = host.alarm("message");
            // reStartSDK cancels the "message" alarm for an opted-out user, so a missing alarm
            // ends the run early.
            if (next == null) {
                break;
            }
            // The repeating interval is in milliseconds; for example, 3600000 ms prints as 3600 s.
            System.out.println("[host] " + next.getIntervalMs() / 1000 + " s later, the next message check");
            // Fires the alarm now instead of waiting for its time to come.
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(next);
        }
        server.stop();
    }

    /** Prints what is new on the screen, and taps what a user would. */
    private void look(HostActivity app) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (isNew(n)) {
                // Inflates the notification's remote views so their texts can be read.
                System.out.println("[user] notification: " + texts(n.contentView.apply(app, null)));
                System.out.println("[user] taps the notification");
                n.contentIntent.send();
            }
        }
        for (Intent broadcast : shadowOf(host.app).getBroadcastIntents()) {
            // Only shortcut-install broadcasts are shown; their target intent carries the action
            // and the "url" extra.
            if (Constants.COM_ANDROID_LAUNCHER_ACTION_INSTALL_SHORTCUT.equals(broadcast.getAction())
                    && isNew(broadcast)) {
                Intent target = broadcast.getParcelableExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_INTENT);
                System.out.println("[user] home-screen shortcut \""
                        + broadcast.getStringExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_NAME)
                        + "\" opening " + target.getAction() + " " + target.getStringExtra("url"));
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && isNew(dialog)) {
                View content = dialog.getWindow().getDecorView();
                System.out.println("[user] dialog: " + texts(content));
                // The opt-in dialog is accepted through its button; any other alert dialog gets
                // its positive button.
                if (dialog instanceof OptinActivity1373231979.OptinDialog) {
                    System.out.println("[user] taps Opt in");
                    content.findViewById(R.id.optin_button).performClick();
                } else if (dialog instanceof AlertDialog) {
                    System.out.println("[user] taps the action button");
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }
        }
        for (Activity activity : host.activities) {
            String screen = texts(activity.getWindow().getDecorView());
            // Screens that are finishing or have no visible text are not printed.
            if (!activity.isFinishing() && !screen.isEmpty() && isNew(activity)) {
                System.out.println("[user] screen: " + screen);
            }
        }
        for (Intent opened : host.opened) {
            if (isNew(opened)) {
                System.out.println("[user] opens " + opened.getAction() + " " + opened.getData()
                        + (opened.hasExtra("sms_body") ? " \"" + opened.getStringExtra("sms_body") + "\"" : ""));
            }
        }
        // Kept as a String so that isNew compares it by equals. Because seen keeps every string, a
        // banner going from A to B and back to A does not print A again.
        String banner = app.banner.getVisibility() == View.VISIBLE ? texts(app.banner) : "nothing";
        if (isNew(banner)) {
            System.out.println("[user] banner: " + banner);
        }
    }

    private boolean isNew(Object thing) {
        for (Object old : seen) {
            // Objects compare by identity and strings by equals, so a new notification with the
            // same text still counts as new.
            if (old == thing || thing instanceof String && thing.equals(old)) {
                return false;
            }
        }
        // List.add returns true here, which marks the thing as new and remembers it in the same
        // call.
        return seen.add(thing);
    }

    /** The visible texts, images and pages in a view. */
    private static String texts(View view) {
        // Invisible views and their children add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // Uses the loaded URL, or the HTML loaded with a base URL when no URL was loaded.
            return "[page " + (url != null ? url
                    : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data) + "] ";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "\"" + text + "\" ";
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null ? "[image] " : "";
        }
        // Any other view adds the texts of its children in order; a view that is not a group adds
        // nothing.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
