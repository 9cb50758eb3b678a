/*
 * Exercises the banner view inside a plain activity, fed by the local AdServer. showBanner starts
 * the SDK as an installed app, puts the banner in a new activity and makes its window visible. The
 * tests then use host.runUntil to wait on the banner's shown child, on the listener's served list,
 * or on the "getmessage" posts with adchannel banner. After each test, detach swaps the banner out
 * of the layout and waits for its fetch thread to end, so no fetch runs into the next test.
 */
package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The banner view. */
public class BannerTest extends SdkTest {

    /**
     * Left without its closing brace, so a test can append more fields, or only "}", before
     * parsing.
     */
    static final String BANNER = "{\"adchannel\": \"banner\", \"adtype\": \"web\", \"creativeid\": \"b1\", "
            + "\"bannerurl\": \"/banner\", \"url\": \"/offer\", \"messageid\": \"5\"";

    /**
     * Set by showBanner; detach only acts when it is set.
     */
    Activity activity;
    BannerAdView1373231979 banner;

    /** The app shows a banner in its layout. */
    void showBanner() throws Exception {
        startInstalled();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerAdView1373231979(activity, false);
        activity.setContentView(banner);
        // Makes the banner's window count as visible and runs its first frames.
        host.showWindow(activity);
    }

    @After
    public void detach() throws Exception {
        if (activity != null) {
            // Replacing the content detaches the banner; waiting on fetchThread becoming null
            // stops a fetch from outliving the test, though a result of false after 10 s is
            // ignored.
            activity.setContentView(new View(activity));
            host.runUntil(() -> banner.fetchThread == null);
        }
    }

    View shown() {
        // The banner's first child is a view group holding the current ad view at index 0.
        ViewGroup flipper = (ViewGroup) banner.getChildAt(0);
        // Null when the banner is not visible or holds no ad view yet.
        return banner.getVisibility() == View.VISIBLE && flipper.getChildCount() > 0 ? flipper.getChildAt(0) : null;
    }

    boolean fetches(int count) {
        // True once at least count banner fetches reached the server; posts for other channels are
        // not counted.
        return server.posts("getmessage").stream().filter(p -> "banner".equals(p.get("adchannel"))).count() >= count;
    }

    @Test
    public void bannerShowsAndOpensOnATapNotADrag() throws Exception {
        server.add(new JSONObject(BANNER + "}"));
        showBanner();
        assertTrue(host.runUntil(() -> shown() != null));
        WebView page = (WebView) shown();
        assertEquals(server.url() + "banner", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof BannerAdWebViewClient);
        // The listener heard exactly one answer, and that answer was a served ad.
        assertEquals(Collections.singletonList(true), served);
        // A press at 10 that moves to 80 is a drag and opens nothing; a press at 10 released at 12
        // is a tap and opens the offer.
        touch(page, MotionEvent.ACTION_DOWN, 10);
        touch(page, MotionEvent.ACTION_MOVE, 80);
        touch(page, MotionEvent.ACTION_UP, 80);
        host.settle();
        assertTrue(host.opened.isEmpty());
        touch(page, MotionEvent.ACTION_DOWN, 10);
        touch(page, MotionEvent.ACTION_UP, 12);
        host.settle();
        assertEquals(server.url() + "offer", host.opened.get(0).getDataString());
        assertEquals("b1", server.posts("clicked").get(0).get("creativeid"));
    }

    @Test
    public void imageBannerShowsTheFetchedImage() throws Exception {
        server.add(new JSONObject("{\"adchannel\": \"bannerimage\", \"adtype\": \"call\", \"creativeid\": \"b2\", "
                + "\"bannerimageurl\": \"/image/b.png\", \"bannerwidth\": \"320\", \"bannerheight\": \"50\", "
                + "\"phonenumber\": \"555\", \"direct\": \"1\"}"));
        showBanner();
        assertTrue(host.runUntil(() -> shown() instanceof ImageView));
        assertNotNull(((ImageView) shown()).getDrawable());
        float density = activity.getResources().getDisplayMetrics().density;
        // The 320 from the ad is scaled by display density and truncated to int, so a density of
        // 1.5 gives 480 pixels.
        assertEquals((int) (320 * density), shown().getLayoutParams().width);
        // Opens the current ad directly; because "direct" is 1, the call ad dials instead of only
        // viewing.
        banner.openAd();
        host.settle();
        assertEquals("tel:555", host.opened.get(0).getDataString());
        assertEquals(Intent.ACTION_DIAL, host.opened.get(0).getAction());
    }

    @Test
    public void nextAdLoadsAfterNextMessageCheckAndHidesAfterExpirytime() throws Exception {
        // Two answers are queued: the first asks for the next check soon, and the second replaces
        // it with /second and an expirytime of 1.
        server.add(new JSONObject(BANNER + ", \"nextmessagecheck\": 1}"));
        server.add(new JSONObject(BANNER + ", \"creativeid\": \"b3\", \"bannerurl\": \"/second\", "
                + "\"expirytime\": \"1\"}"));
        showBanner();
        assertTrue(host.runUntil(() -> shown() instanceof WebView
                && (server.url() + "second").equals(shadowOf((WebView) shown()).getLastLoadedUrl())));
        // After the expirytime, the banner hides itself rather than keeping the old ad.
        assertTrue(host.runUntil(() -> banner.getVisibility() == View.GONE));
    }

    @Test
    public void noAdLeavesTheViewEmptyAndTriesAgain() throws Exception {
        server.stop();
        // This server answers without any ad, but with a short nextmessagecheck.
        server = new AdServer(new JSONObject("{\"nextmessagecheck\": 1}"));
        SetPreferences1373231979.setHost(server.url(), host.app);
        showBanner();
        assertTrue(host.runUntil(() -> served.size() == 2));
        // Each empty answer is reported to the listener as not served, and the banner tries again
        // instead of stopping.
        assertEquals(Arrays.asList(false, false), served);
        assertTrue(fetches(2));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void noServerLeavesTheViewEmptyUntilTheInstallBroadcastResumesIt() throws Exception {
        // Starting and at once stopping a server leaves a URL where nothing listens.
        AdServer gone = new AdServer(new JSONObject("{}"));
        gone.stop();
        SetPreferences1373231979.setHost(gone.url(), host.app);
        showBanner();
        // One failed fetch is reported, after which no fetch thread is left running.
        assertTrue(host.runUntil(() -> !served.isEmpty() && banner.fetchThread == null));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Collections.singletonList(false), served);
        SetPreferences1373231979.setHost(server.url(), host.app);
        server.add(new JSONObject(BANNER + "}"));
        // The install broadcast makes the banner fetch again, and the three idle seconds let any
        // delayed start run.
        activity.sendBroadcast(new Intent("com.pushbox.action.ACTION_INSTALL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.runUntil(() -> shown() != null));
    }

    @Test
    public void malformedAnswerLeavesTheViewEmptyAndTriesAgainInAMinute() throws Exception {
        // Port 0 binds any free loopback port; the server answers every request with JSON cut off
        // after "host":, which cannot be parsed.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "{\"nextmessagecheck\": 1, \"host\": ".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        SetPreferences1373231979.setHost("http://localhost:" + broken.getAddress().getPort() + "/", host.app);
        try {
            showBanner();
            assertTrue(host.runUntil(() -> !served.isEmpty() && banner.fetchThread == null));
            assertEquals(Collections.singletonList(false), served);
            // After an answer that cannot be parsed, the next check falls back to 60000 ms, which
            // is one minute.
            assertEquals(60000L, (long) banner.currentAd.getNextmessagecheck());
        } finally {
            // Stops at once, without waiting for open exchanges.
            broken.stop(0);
        }
    }

    @Test
    public void detachedBannerStopsLoading() throws Exception {
        server.add(new JSONObject(BANNER + ", \"nextmessagecheck\": 1}"));
        showBanner();
        assertTrue(host.runUntil(() -> shown() != null));
        activity.setContentView(new View(activity));
        // The 1.5 s sleep gives a scheduled refetch time to happen; exactly one fetch must have
        // reached the server, because a detached banner stops loading.
        Thread.sleep(1500);
        host.settle();
        assertTrue(fetches(1) && !fetches(2));
    }
}
