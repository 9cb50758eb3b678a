package com.weltatro.android;

import adserver.AdServer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app embedding the SDK against the ad server stand-in, with the host played by Host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    AdServer server;
    final Host host = new Host();
    /** What the app's listener heard. */
    final List<Boolean> served = new ArrayList<Boolean>();

    @Before
    public void startServer() throws Exception {
        WeltaTro1373231979.listener = null;
        WeltaTro1373231979.conversionStarted = false;
        WeltaTro1373231979.demoMode = false;
        server = new AdServer(new JSONObject("{\"nextmessagecheck\": 120}"));
        SetPreferences1373231979.setHost(server.url(), host.app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app starts the SDK, installed before, with a listener. */
    WeltaTro1373231979 startInstalled() throws Exception {
        WeltaTro1373231979.markSdkInstalled(host.app);
        WeltaTro1373231979 weltaTro = new WeltaTro1373231979(host.app, served::add, false);
        host.settle();
        return weltaTro;
    }

    /** A finger on the view: down, move or up at x. */
    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /** The server's next answer carries the ad, and the message check's alarm comes. */
    void deliver(String ad) throws Exception {
        server.add(new JSONObject(ad));
        WeltaTro1373231979.reStartSDK(host.app);
        host.fire("message");
        host.settle();
    }
}
