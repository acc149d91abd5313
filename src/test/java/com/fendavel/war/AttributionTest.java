/*
 * Drives MainActivity's attribution chain end to end under Robolectric. It feeds conversion data
 * to the listener the SDK was given and answers the link-settings request from a local
 * MockWebServer. It then checks the stored preferences, the log lines and any started VIEW intent.
 * Every request the app sends through HttpClientHolder.client is rewritten to plain HTTP on the
 * local server, so the real link host is never contacted. Each test gets a fresh server and a
 * fresh activity.
 */
package com.fendavel.war;

import static com.fendavel.war.MenuTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.attribution.HttpClientHolder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Plays the attribution service through the SDK stand-in's listener and serves the link settings
 * on this machine. AttributionStore's subjects are static and replay their last value to each new
 * start, so the organic case, which needs none yet, runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AttributionTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * This is volatile because the dispatcher reads it on the server's thread while each test
     * assigns it on the test thread.
     */
    private volatile MockResponse answer = new MockResponse().setBody("{\"proper\":0}");
    private MainActivity activity;

    @Before
    public void serveLinkSettingsHere() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer;
            }
        });
        server.start();
        HttpUrl here = server.url("/");
        // The interceptor keeps the path and query but replaces scheme, host and port, so whatever
        // URL the app builds lands on this server.
        HttpClientHolder.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(here.host()).port(here.port()).build()).build())).build();
        // The activity is built last so that the server and client are in place before its
        // onCreate starts attribution.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // Each test starts a new server on a new port, so each must be shut down.
        server.shutdown();
    }

    private void convert(String status, String campaign) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", status);
        data.put("campaign", campaign);
        // Calls the listener directly, as the SDK would on a successful conversion.
        AppsFlyerLib.getInstance().listener.onConversionDataSuccess(data);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("shared", 0);
    }

    /** Runs the main looper until a link opens, or for the given time; gives the link or null. */
    private Intent opened(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Idling runs posted main-looper tasks, including the Handler-backed scheduler that
            // delivers links to OpenLinkAction.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            // The sleep lets the server and loader threads progress between idles.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("App").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void a_organicStoresNothingAndOpensNothing() throws Exception {
        // A link that would open is served here, so the null result below shows that the organic
        // path never asked for it.
        answer = new MockResponse().setBody("{\"proper\":1,\"url\":\"http://link.example/go\"}");
        convert("Organic", "spring");

        assertNull(opened(500));
        // No request reached the server, because the organic origin is dropped by the filter
        // before the zip.
        assertEquals(0, server.getRequestCount());
        assertFalse(prefs().contains("origin"));
        assertFalse(prefs().contains("campaign"));
    }

    @Test
    public void b_nonOrganicIsKeptLoggedAndOpensTheLinkWithTheAttributionId() throws Exception {
        answer = new MockResponse().setBody("{\"proper\":1,\"url\":\"http://link.example/go\"}");
        convert("Non-organic", "spring");

        assertEquals("Non-organic", prefs().getString("origin", null));
        assertEquals("spring", prefs().getString("campaign", null));
        // Waits up to ten seconds, since the load finishes on other threads and reaches the main
        // looper only afterwards.
        Intent intent = opened(10_000);
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String id = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // The link is the served url with external_id set to the SDK's uid and c carrying the
        // status string.
        assertEquals("http://link.example/go?external_id=" + id + "&c=Non-organic", intent.getDataString());
        // Log lines use tag App, with "origin " or "campaign " followed by the value.
        assertTrue(logged("origin Non-organic"));
        assertTrue(logged("campaign spring"));
    }

    @Test
    public void c_properZeroOpensNothingAndANullCampaignIsNotKept() throws Exception {
        answer = new MockResponse().setBody("{\"proper\":0,\"url\":\"http://link.example/go\"}");
        // The campaign is the text "null", not a Java null, and it is still not stored.
        convert("Non-organic", "null");

        assertEquals("Non-organic", prefs().getString("origin", null));
        assertFalse(prefs().contains("campaign"));
        // The request is awaited rather than checked at once, because it arrives asynchronously.
        // The 500 ms check after it then shows that proper 0 opens nothing.
        waitFor(() -> server.getRequestCount() > 0);
        assertTrue(server.getRequestCount() > 0);
        assertNull(opened(500));
    }

    @Test
    public void d_aFailingServerIsLoggedAndTheAppRuns() throws Exception {
        // An HTTP 500 makes the load fail, so the chain ends in its error handler instead of
        // opening a link.
        answer = new MockResponse().setResponseCode(500).setBody("Internal Server Error");
        convert("Non-organic", "spring");

        assertNull(opened(500));
        waitFor(() -> logged("error"));
        assertTrue(logged("error"));
        // The failure ends only the attribution chain, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
