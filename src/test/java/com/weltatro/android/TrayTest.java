package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Tray, tray banner and icon ads. */
public class TrayTest extends SdkTest {

    /** Each adtype: its own fields, the action that opens it and the extra that carries it. */
    static final String[][] TYPES = {
            {"web", "{\"url\": \"/shop\"}", "web", "url"},
            {"market", "{\"url\": \"market://details?id=com.example\"}", "web", "url"},
            {"call", "{\"phonenumber\": \"5550100\", \"direct\": \"1\"}", "call", "direct"},
            {"sms", "{\"phonenumber\": \"5550100\", \"smsbody\": \"HI\"}", "sms", "smsbody"},
            {"intent", "{\"target\": \"com.example.OPEN\", \"package\": \"com.example\"}", "intent",
                    "package"},
    };

    NotificationManager nm;

    @Before
    public void installed() {
        WeltaTro1373231979.markSdkInstalled(host.app);
        nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String ad(String channel, String[] type) throws Exception {
        JSONObject ad = new JSONObject(type[1]);
        ad.put("adchannel", channel).put("adtype", type[0]).put("creativeid", channel + "-" + type[0])
                .put("title", "Title " + type[0]).put("text", "Text " + type[0])
                .put("footer", "Footer").put("imageurl", "/image/" + type[0] + ".png");
        return ad.toString();
    }

    View shown() {
        return shadowOf(nm).getNotification(998).contentView.apply(host.app, null);
    }

    @Test
    public void trayAdOfEachTypeIsNotifiedAndTracked() throws Exception {
        for (String[] type : TYPES) {
            JSONObject ad = new JSONObject(ad("tray", type));
            deliver(ad.toString());
            View view = shown();
            assertEquals("Title " + type[0], ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals("Text " + type[0], ((TextView) view.findViewById(R.id.text)).getText().toString());
            assertNotNull(((ImageView) view.findViewById(R.id.icon)).getDrawable());
            Intent click = shadowOf(shadowOf(nm).getNotification(998).contentIntent).getSavedIntent();
            assertEquals(Ads1373231979.class.getName(), click.getComponent().getClassName());
            assertEquals(type[2], click.getAction());
            assertEquals(ad.getString(type[3]).replace("/shop", server.url() + "shop"),
                    click.getStringExtra(type[3]));
            List<java.util.Map<String, String>> tracking = server.posts("tracking");
            assertEquals("tray-" + type[0], tracking.get(tracking.size() - 1).get("creativeid"));
        }
    }

    @Test
    public void expirytimeRemovesTheNotification() throws Exception {
        JSONObject ad = new JSONObject(ad("tray", TYPES[0])).put("expirytime", "60");
        deliver(ad.toString());
        assertNotNull(shadowOf(nm).getNotification(998));
        host.fire("cancel");
        host.settle();
        assertNull(shadowOf(nm).getNotification(998));
    }

    @Test
    public void dropRemovesTheNotificationAndKeepsANewNextMessageCheck() throws Exception {
        deliver(ad("tray", TYPES[2]));
        deliver(new JSONObject(ad("tray", TYPES[2])).put("drop", "1").put("nextmessagecheck", 300).toString());
        assertNull(shadowOf(nm).getNotification(998));
        assertEquals(300000L, host.alarm("message").getIntervalMs());
    }

    @Test
    public void trayBannerShowsItsImageAndFooter() throws Exception {
        deliver(ad("traybanner", TYPES[3]));
        View view = shown();
        assertEquals(View.VISIBLE, view.findViewById(R.id.image).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        assertEquals("Footer", ((TextView) view.findViewById(R.id.footer)).getText().toString());
        assertEquals("traybanner-sms", server.posts("tracking").get(0).get("creativeid"));
    }

    @Test
    public void trayBannerWithoutImageIsNotShown() throws Exception {
        JSONObject ad = new JSONObject(ad("traybanner", TYPES[0]));
        ad.remove("imageurl");
        deliver(ad.toString());
        assertNull(shadowOf(nm).getNotification(998));
    }

    @Test
    public void iconAdOfEachTypeInstallsAShortcutAndDropRemovesIt() throws Exception {
        for (String[] type : TYPES) {
            deliver(ad("icon", type));
            Intent shortcut = lastBroadcast();
            assertEquals(Constants.COM_ANDROID_LAUNCHER_ACTION_INSTALL_SHORTCUT, shortcut.getAction());
            assertEquals("Title " + type[0],
                    shortcut.getStringExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_NAME));
            assertTrue(shortcut.getParcelableExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_ICON)
                    instanceof Bitmap);
            Intent target = shortcut.getParcelableExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_INTENT);
            assertEquals(type[2], target.getAction());
            assertEquals("icon-" + type[0], target.getStringExtra("creativeid"));
            List<java.util.Map<String, String>> tracking = server.posts("tracking");
            assertEquals("icon-" + type[0], tracking.get(tracking.size() - 1).get("creativeid"));
        }
        deliver(new JSONObject(ad("icon", TYPES[0])).put("drop", "1").toString());
        assertEquals(Constants.COM_ANDROID_LAUNCHER_ACTION_UNINSTALL_SHORTCUT, lastBroadcast().getAction());
    }

    private Intent lastBroadcast() {
        Intent last = null;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if (intent.hasExtra(Constants.ANDROID_INTENT_EXTRA_SHORTCUT_NAME)) {
                last = intent;
            }
        }
        return last;
    }
}
