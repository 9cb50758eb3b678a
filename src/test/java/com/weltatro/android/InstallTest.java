package com.weltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's start, its message checks, the app's requests and the listener. */
public class InstallTest extends SdkTest {

    @Test
    public void firstStartInstallsAndSchedulesChecks() throws Exception {
        new WeltaTro1373231979(host.app, null, false);
        assertTrue(host.runUntil(() -> host.alarm("message") != null));
        assertEquals("1373231979", server.posts("install").get(0).get("appid"));
        assertTrue(WeltaTro1373231979.isInstalled(host.app));
        assertEquals(120000L, SetPreferences1373231979.resetTime(host.app));
        assertEquals(120000L, host.alarm("message").getIntervalMs());
        assertEquals(server.url(), SetPreferences1373231979.getHost(host.app));
        boolean broadcast = false;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            broadcast |= "com.pushbox.action.ACTION_INSTALL".equals(intent.getAction());
        }
        assertTrue(broadcast);
    }

    @Test
    public void messageCheckPostsAndTakesNewNextMessageCheck() throws Exception {
        WeltaTro1373231979.markSdkInstalled(host.app);
        deliver("{\"nextmessagecheck\": 300, \"setnsc\": \"n1\"}");
        Map<String, String> post = server.posts("getmessage").get(0);
        assertEquals("com.weltatro.android", post.get("package"));
        assertEquals("0", post.get("timeofclick"));
        assertEquals(300000L, host.alarm("message").getIntervalMs());
        deliver("{}");
        assertEquals("n1", server.posts("getmessage").get(1).get("nsc"));
    }

    @Test
    public void bootKeepsItsTimeAndSchedulesChecksAgain() throws Exception {
        WeltaTro1373231979.markSdkInstalled(host.app);
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        host.fire("message");
        host.settle();
        assertNotEquals("0", server.posts("getmessage").get(0).get("timeofreboot"));
    }

    @Test
    public void answerWithoutNextMessageCheckRetriesInAnHour() throws Exception {
        server.stop();
        server = new AdServer(new JSONObject("{}"));
        SetPreferences1373231979.setHost(server.url(), host.app);
        WeltaTro1373231979.markSdkInstalled(host.app);
        deliver("{}");
        assertEquals(1, server.posts("getmessage").size());
        assertRetryInAnHour();
    }

    @Test
    public void noAnswerRetriesInAnHour() throws Exception {
        AdServer gone = new AdServer(new JSONObject("{}"));
        gone.stop();
        SetPreferences1373231979.setHost(gone.url(), host.app);
        WeltaTro1373231979.markSdkInstalled(host.app);
        deliver("{}");
        assertRetryInAnHour();
    }

    private void assertRetryInAnHour() {
        long in = host.alarm("message").getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(in > 3590000L && in <= 3600000L);
    }

    @Test
    public void demoModeAsksForDemoMessages() throws Exception {
        WeltaTro1373231979.markSdkInstalled(host.app);
        new WeltaTro1373231979(host.app, null, true);
        host.settle();
        assertEquals("applaunch", server.posts("getdemomessage").get(0).get("event"));
        assertTrue(server.posts("getmessage").isEmpty());
    }

    @Test
    public void appRequestsReachTheServer() throws Exception {
        startInstalled().sendEvent("adtype", "web");
        host.settle();
        assertEquals("applaunch", server.posts("getmessage").get(0).get("event"));
        assertEquals("web", server.posts("getmessage").get(1).get("adtype"));
    }

    @Test
    public void listenerHearsWhetherTheAskedAdWasServed() throws Exception {
        WeltaTro1373231979 weltaTro = startInstalled();
        server.add(new JSONObject("{\"adchannel\": \"tray\", \"adtype\": \"web\"}"));
        weltaTro.sendEvent("adchannel", "tray");
        host.settle();
        weltaTro.sendEvent("adchannel", "tray");
        host.settle();
        assertEquals(Arrays.asList(true, false), served);
    }

    @Test
    public void submitDataTaskHandsOnTheAnswerOrNull() throws Exception {
        server.stop();
        server = new AdServer(new JSONObject("{\"nextmessagecheck\": 120, \"title\": \"Grüße\"}"));
        SetPreferences1373231979.setHost(server.url(), host.app);
        String[] results = new String[2];
        new SubmitDataTask1373231979(host.app, result -> results[0] = result)
                .execute(SetPreferences1373231979.setValues(host.app));
        assertTrue(host.runUntil(() -> results[0] != null));
        assertEquals("Grüße", new JSONObject(results[0]).getString("title"));

        server.stop();
        boolean[] done = new boolean[1];
        new SubmitDataTask1373231979(host.app, result -> {
            results[1] = result;
            done[0] = true;
        }).execute(SetPreferences1373231979.setValues(host.app));
        assertTrue(host.runUntil(() -> done[0]));
        assertNull(results[1]);
    }

    @Test
    public void eachStartedCheckKeepsTheDeviceAwakeUntilItsWorkIsDone() {
        Service1373231979 service = Robolectric.buildService(Service1373231979.class).create().get();
        ShadowLooper looper = shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper"));
        looper.pause();
        Intent check = new Intent().putExtra("type", "callback");
        service.onStartCommand(check, 0, 1);
        service.onStartCommand(check, 0, 2);
        PowerManager.WakeLock lock =
                ReflectionHelpers.getStaticField(WakefulIntentService1373231979.class, "wakeLock");
        looper.runOneTask();
        assertTrue(lock.isHeld());
        looper.runOneTask();
        assertFalse(lock.isHeld());
    }
}
