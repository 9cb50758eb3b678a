package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;

/** The opt-in dialog. */
public class OptinTest extends SdkTest {

    static final String ASK = "{\"showoptindialog\": \"true\", \"optindialogtext\": \"See our partners' offers?\"}";

    /** The server asks; the dialog comes up. */
    OptinActivity1373231979 asked() throws Exception {
        WeltaTro1373231979.markSdkInstalled(host.app);
        deliver(ASK);
        OptinActivity1373231979 activity = (OptinActivity1373231979) host.activities.get(0);
        assertTrue(activity.dialog.isShowing());
        return activity;
    }

    void choose(OptinActivity1373231979 activity, int button) throws Exception {
        activity.dialog.findViewById(button).performClick();
        host.settle();
        assertTrue(activity.isFinishing());
        assertFalse(SetPreferences1373231979.isShowOptInDialog(host.app));
    }

    @Test
    public void optInShowsTheTextPostsAndAdsGoOn() throws Exception {
        OptinActivity1373231979 activity = asked();
        assertEquals("See our partners' offers?",
                ((TextView) activity.dialog.findViewById(R.id.optin_text)).getText().toString());
        choose(activity, R.id.optin_button);
        assertEquals(1, server.posts("optin").size());
        deliver("{\"adchannel\": \"tray\", \"adtype\": \"web\", \"creativeid\": \"t1\", \"title\": \"T\", \"url\": \"/a\"}");
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(998));
    }

    @Test
    public void optOutPostsAndNoFurtherAdComes() throws Exception {
        WeltaTro1373231979 weltaTro = startInstalled();
        choose(asked(), R.id.optout_button);
        assertEquals(1, server.posts("optout").size());
        assertEquals("optout", OptinActivity1373231979.optOutValue);
        assertNull(host.alarm("message"));
        int posts = server.requests().size();
        weltaTro.sendEvent("adchannel", "tray");
        new WeltaTro1373231979(host.app, null, false);
        host.settle();
        assertEquals(posts, server.requests().size());
    }

    @Test
    public void offlineNoActionIsPostedAndTheChoiceHolds() throws Exception {
        OptinActivity1373231979 first = asked();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        choose(first, R.id.optin_button);
        assertTrue(SetPreferences1373231979.isOptIn(host.app));
        deliver(ASK);
        choose((OptinActivity1373231979) host.activities.get(1), R.id.optout_button);
        assertFalse(SetPreferences1373231979.isOptIn(host.app));
        assertTrue(server.posts("optout").isEmpty());
        assertTrue(server.posts("optin").isEmpty());
    }

    @Test
    public void dialogClosedWithoutAChoiceGoesAndAsksNoMoreOnceAnswered() throws Exception {
        OptinActivity1373231979 activity = asked();
        activity.dialog.cancel();
        host.settle();
        assertTrue(activity.isFinishing());
        SetPreferences1373231979.setShowOptInDialog(host.app, false);
        host.app.sendBroadcast(new Intent(host.app, MessageReceiver1373231979.class).setAction("disclaimer"));
        host.settle();
        assertEquals(1, host.activities.size());
    }
}
