/*
 * Checks what the SDK does with each kind of ad once it has been handed over: tray notifications,
 * dialogue ads, the app wall and interstitials. Each test hands over an ad's JSON with deliver,
 * works through the resulting notification, dialog or activity as a user would, then lets
 * host.settle run the services and activities this started. It then checks three things: the
 * intents recorded in host.opened, the "clicked" posts the server received, and whether the Ads
 * activity is finishing.
 */
package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ad clicks, dialogue ads, the app wall and interstitials. */
public class AdsTest extends SdkTest {

    @Before
    public void installed() {
        // Marks the SDK installed before every test, so the WeltaTro constructor skips the
        // first-start install ping and the server only sees what each test causes.
        WeltaTro1373231979.markSdkInstalled(host.app);
    }

    Intent lastOpened() {
        // The newest intent the SDK opened outside itself; this throws when nothing has been
        // opened yet.
        return host.opened.get(host.opened.size() - 1);
    }

    String lastClicked() {
        // The creativeid of the newest "clicked" post, which ties a tap to the ad it reported.
        return server.posts("clicked").get(server.posts("clicked").size() - 1).get("creativeid");
    }

    Ads1373231979 lastAds() {
        // The newest started activity, cast to Ads; a different last activity makes this throw.
        return (Ads1373231979) host.activities.get(host.activities.size() - 1);
    }

    @Test
    public void tappedTrayAdReportsTheClickAndOpensTheAd() throws Exception {
        // Each row holds a JSON fragment, the expected action, and the expected data as text. A
        // relative url such as "/shop" must come back as server.url() + "shop". A call with
        // "direct" 1 dials, and a call without it only views. The intent row has no data, so
        // String.valueOf of its null Uri gives "null".
        String[][] cases = {
                {"\"adtype\": \"web\", \"url\": \"/shop\"", "android.intent.action.VIEW", server.url() + "shop"},
                {"\"adtype\": \"call\", \"phonenumber\": \"555\", \"direct\": \"1\"", "android.intent.action.DIAL", "tel:555"},
                {"\"adtype\": \"call\", \"phonenumber\": \"555\"", "android.intent.action.VIEW", "tel:555"},
                {"\"adtype\": \"sms\", \"phonenumber\": \"555\", \"smsbody\": \"HI\", \"direct\": \"1\"",
                        "android.intent.action.SENDTO", "smsto:555"},
                {"\"adtype\": \"intent\", \"target\": \"com.example.OPEN\", \"package\": \"com.example\", "
                        + "\"extras\": [{\"level\": \"7\"}], \"flags\": \"0x20000000\"", "com.example.OPEN", "null"},
        };
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < cases.length; i++) {
            // Each case gets its own creativeid, c0 to c4, so lastClicked proves that this tap,
            // and not an earlier one, was reported.
            deliver("{\"adchannel\": \"tray\", \"creativeid\": \"c" + i + "\", \"title\": \"T\", " + cases[i][0] + "}");
            // Sends the notification's content intent as a tap would; 998 is the notification id
            // the tray ad is read from.
            shadowOf(nm).getNotification(998).contentIntent.send();
            host.settle();
            assertEquals(cases[i][1], lastOpened().getAction());
            assertEquals(cases[i][2], String.valueOf(lastOpened().getData()));
            assertEquals("c" + i, lastClicked());
        }
        // Index 3 is the fourth opened intent, which is the sms case, provided each tap opened
        // exactly one intent.
        assertEquals("HI", host.opened.get(3).getStringExtra("sms_body"));
        Intent target = lastOpened();
        assertEquals("com.example", target.getPackage());
        assertEquals("7", target.getStringExtra("level"));
        // The "flags" value 0x20000000 is the bit of FLAG_ACTIVITY_SINGLE_TOP, so the hex string
        // must reach the target intent's flags.
        assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertNotEquals("0", SetPreferences1373231979.getTimeOfClick(host.app));
    }

    @Test
    public void dialogueAdShowsAndItsButtonsOpenOrDismiss() throws Exception {
        deliver("{\"adchannel\": \"dialogue\", \"adtype\": \"web\", \"creativeid\": \"d1\", \"title\": \"Offer\", "
                + "\"text\": \"Half price\", \"url\": \"/offer\", \"imageurl\": \"/image/d.png\", "
                + "\"imagewidth\": \"200\", \"imageheight\": \"100\", \"actionBtn\": \"Go\", \"dismissBtn\": \"Later\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Offer", shadowOf(dialog).getTitle().toString());
        assertEquals("Half price", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The image goes into the Ads web view as HTML, with its url made absolute and the given
        // 200 by 100 size.
        assertTrue(shadowOf(lastAds().webView).getLastLoadDataWithBaseURL().data
                .contains("src=\"" + server.url() + "image/d.png\" width=\"200\" height=\"100\""));
        // The positive button opens the ad's url, reports the click and finishes the Ads activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(server.url() + "offer", lastOpened().getDataString());
        assertEquals("d1", lastClicked());
        assertTrue(lastAds().isFinishing());

        deliver("{\"adchannel\": \"dialogue\", \"adtype\": \"call\", \"creativeid\": \"d2\", \"phonenumber\": \"555\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle();
        // Only the first dialogue's url was opened, so the negative button opens nothing and still
        // finishes the activity.
        assertEquals(1, host.opened.size());
        assertTrue(lastAds().isFinishing());
    }

    @Test
    public void dialogueAdClosesAtItsExpirytime() throws Exception {
        deliver("{\"adchannel\": \"dialogue\", \"adtype\": \"sms\", \"creativeid\": \"d3\", \"phonenumber\": \"555\", "
                + "\"expirytime\": \"30\"}");
        // With an expirytime of 30 the dialog survives 29 seconds and closes at the 30th, which
        // shows the value counts in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(lastAds().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lastAds().isFinishing());
    }

    @Test
    public void appWallShowsUntilExpirytimeAndCallsBack() throws Exception {
        deliver("{\"adchannel\": \"appwall\", \"url\": \"/wall\", \"expirytime\": \"60\", \"callbackurl\": \"/wall/shown\"}");
        Ads1373231979 wall = lastAds();
        assertEquals(server.url() + "wall", shadowOf(wall.webView).getLastLoadedUrl());
        // The callback reaches the server under the same path the ad gave.
        assertEquals("/wall/shown", server.requests().get(server.requests().size() - 1).get("path"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void interstitialOpensOnATapNotADragAndTearsDownOnDismiss() throws Exception {
        deliver("{\"adchannel\": \"interstitialbanner\", \"adtype\": \"web\", \"creativeid\": \"i1\", "
                + "\"bannerurl\": \"/banner\", \"url\": \"/offer\"}");
        Ads1373231979 ads = lastAds();
        assertTrue(ads.dialog.isShowing());
        assertEquals(server.url() + "banner", shadowOf(ads.webView).getLastLoadedUrl());
        // A press at 10 that moves to 100 counts as a drag and opens nothing; a press at 10
        // released at 20 counts as a tap.
        touch(ads.webView, MotionEvent.ACTION_DOWN, 10);
        touch(ads.webView, MotionEvent.ACTION_MOVE, 100);
        touch(ads.webView, MotionEvent.ACTION_UP, 100);
        host.settle();
        assertTrue(host.opened.isEmpty());
        touch(ads.webView, MotionEvent.ACTION_DOWN, 10);
        touch(ads.webView, MotionEvent.ACTION_UP, 20);
        host.settle();
        assertEquals(server.url() + "offer", lastOpened().getDataString());
        assertEquals("i1", lastClicked());
        assertTrue(ads.isFinishing());
        // Dismissing the dialog and idling the looper must destroy the web view, so a torn-down
        // interstitial keeps no page alive.
        ads.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ads.webView).wasDestroyCalled());
    }

    @Test
    public void interstitialImageShowsTheSizedImage() throws Exception {
        deliver("{\"adchannel\": \"interstitialbannerimage\", \"adtype\": \"sms\", \"creativeid\": \"i2\", "
                + "\"bannerimageurl\": \"/image/b.png\", \"bannerwidth\": \"320\", \"bannerheight\": \"50\", "
                + "\"phonenumber\": \"555\"}");
        // Both the width and the height from the ad appear on the image tag.
        assertTrue(shadowOf(lastAds().webView).getLastLoadDataWithBaseURL().data
                .contains("src=\"" + server.url() + "image/b.png\" width=\"320\" height=\"50\""));
    }
}
