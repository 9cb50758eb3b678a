package com.weltatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The host's part that Robolectric leaves undone: runs the services the SDK started, starts its
 * activities, fires its due alarms and idles the main looper, while the SDK's own threads work.
 */
class Host {

    final Application app = RuntimeEnvironment.getApplication();
    final List<Activity> activities = new ArrayList<Activity>();
    /** What the SDK opened outside itself: the browser, the dialer, the composer, a target. */
    final List<Intent> opened = new ArrayList<Intent>();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Does the host's part until the condition holds; false if it does not within 10 s. */
    boolean runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                return false;
            }
            if (!step()) {
                Thread.sleep(20);
            }
        }
        return true;
    }

    /** Does the host's part until there is none left for a moment. */
    void settle() throws Exception {
        int quiet = 0;
        while (quiet < 10) {
            quiet = step() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** One piece of the host's part; false when there was none. */
    boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildIntentService(Service1373231979.class, service).create().handleIntent()
                    .destroy();
            return true;
        }
        Intent activity = shadowOf(app).getNextStartedActivity();
        if (activity != null) {
            if (activity.getComponent() != null) {
                activities.add(startActivity(activity).get());
            } else {
                opened.add(activity);
            }
            return true;
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
                return true;
            }
        }
        return false;
    }

    /** The window manager's word that the activity's window is visible, and its first frames. */
    void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    ActivityController<Activity> startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class
                    .forName(intent.getComponent().getClassName());
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fires the scheduled alarm with that receiver action, as its time had come. */
    void fire(String action) {
        alarms.fireAlarm(alarm(action));
    }

    /** The scheduled alarm with that receiver action, or null. */
    ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
