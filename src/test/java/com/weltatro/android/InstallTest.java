package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    AdServer server;
    Host host = new Host();

    @Before
    public void start() throws Exception {
        server = new AdServer(new JSONObject("{\"nextmessagecheck\": 120}"));
        SetPreferences1373231979.setHost(server.url(), host.app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstStartInstallsAndSchedulesChecks() throws Exception {
        new WeltaTro1373231979(host.app, null, false);
        assertTrue(host.runUntil(() -> host.alarm("message") != null));
        assertEquals("1373231979", server.posts("install").get(0).get("appid"));
        assertTrue(WeltaTro1373231979.isInstalled(host.app));
        assertEquals(120000L, SetPreferences1373231979.resetTime(host.app));
        assertEquals(120000L, host.alarm("message").getIntervalMs());
    }
}
