/*
 * Robolectric tests of the ad-network and ad-fetch tasks against a LocalServer. Each test first
 * points the static endpoints at the server, then subscribes or starts a task with an Outcome
 * proxy as its listener, and then pumps the main looper until a result arrives. The tests check
 * that subscribers share one request, that failures are not cached, how native and other formats
 * are requested, and how an ad response is parsed into a VideoAdConfig.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pokkt.sdk.AdConfig;
import com.pokkt.sdk.adnetworks.AdFormat;
import com.pokkt.sdk.adnetworks.AdNetwork;
import com.pokkt.sdk.adnetworks.AdNetworkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.AdParser;
import app.ads.ReplayMode;
import app.ads.VideoAdConfig;
import utils.Endpoints;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest {

    /**
     * One ad response used by several tests: a 30 s video, a 2500 ms replay delay with replay on,
     * a click-through padded with spaces, and one start-card and one end-card unit.
     */
    static final String AD = "{\"cacheable\":true,\"settings\":{\"video_url\":\"http://cdn.example/v.mp4\",\"duration\":30,"
            + "\"duration_string\":\"30\",\"headline\":\"Fresh\",\"replay_delay_ms\":2500,\"replay_enabled\":true,"
            + "\"click_through\":\" http://click.example/go \"},\"units\":[{\"creative_url\":\"http://cdn.example/start.png\","
            + "\"media_type\":\"IMAGE\",\"placement\":\"startCard\"},{\"creative_url\":\"http://cdn.example/end.html\","
            + "\"media_type\":\"html\",\"placement\":\"endCard\"}]}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalServer server;
    private final AdNetwork alpha = new AdNetwork(new AdNetworkInfo("alpha", EnumSet.of(AdFormat.NATIVE, AdFormat.VIDEO)));

    public AdTasksTest() throws Exception {
        server = new LocalServer();
    }

    @Before
    public void pointAtServer() {
        // The endpoints are static and the server gets a new port for each test, so they are reset
        // before every test.
        Endpoints.environment = "127.0.0.1";
        Endpoints.baseUrl = server.url("/");
        Endpoints.adNetworksUrl = server.url("/adnetworks");
    }

    @After
    public void stop() {
        server.close();
    }

    private Outcome subscribe(String appId, String placementId) {
        Outcome outcome = new Outcome();
        // Subscribing only starts or joins a request; the caller waits on the returned Outcome.
        AdNetworksTask.subscribe(context, appId, placementId, outcome.as(AdNetworksTask.AdNetworksListener.class));
        return outcome;
    }

    private Outcome getAd(AdNetwork network, AdFormat format) throws InterruptedException {
        Outcome outcome = new Outcome();
        new GetAdTask(context, network, new AdConfig("home", format), outcome.as(GetAdTask.Callback.class)).executeOnSerialPool();
        return outcome.await();
    }

    @Test
    public void subscribersShareOneAdNetworkRequest() throws Exception {
        server.answer("/adnetworks", 200, "{\"networks\":[{\"name\":\"alpha\",\"formats\":\"VIDEO\"},"
                + "{\"name\":\"beta\",\"formats\":\"VIDEO,NATIVE\"}]}");
        // Two subscribers with different ids arrive before any result, and only the first one's
        // ids reach the server.
        Outcome first = subscribe("app-1", "place-1");
        Outcome second = subscribe("app-2", "place-2");
        List<?> networks = (List<?>) first.await().success;
        // Both receive the same list object, so one parsed result is handed to all subscribers.
        assertSame(networks, second.await().success);
        assertEquals(2, networks.size());
        assertEquals("beta", ((AdNetwork) networks.get(1)).getAdNetworkInfo().getNetworkName());
        assertEquals(1, server.requests.size());
        assertEquals("app-1", server.requests.get(0).param("app_id"));
        assertEquals("place-1", server.requests.get(0).param("placement_id"));
    }

    @Test
    public void failedAdNetworkRequestsReachEverySubscriberAndAreNotKept() throws Exception {
        server.answer("/adnetworks", 500, "");
        Outcome first = subscribe("app-1", "place-1");
        // The second subscriber joins the failing request, and both receive the same failure.
        Outcome second = subscribe("app-1", "place-1");
        assertTrue(first.await().failure.startsWith("failed to get ad-networks"));
        assertTrue(second.await().failure.startsWith("failed to get ad-networks"));

        // A JSON array in place of an object is also a failure, and each retry makes a new request
        // because failures are not kept.
        server.answer("/adnetworks", 200, "[\"alpha\"]");
        assertTrue(subscribe("app-1", "place-1").await().failure.startsWith("failed to get ad-networks"));
        server.answer("/adnetworks", 200, "{\"error\":\"unknown app\"}");
        assertEquals("failed to get ad-networks unknown app", subscribe("app-1", "place-1").await().failure);
        // One request for the shared failure, plus one for each retry.
        assertEquals(3, server.requests.size());
    }

    @Test
    public void aSubscriberArrivingWhileResultsAreDeliveredGetsAFreshRequest() throws Exception {
        server.answer("/adnetworks", 200, "{\"networks\":[{\"name\":\"alpha\",\"formats\":\"VIDEO\"}]}");
        Outcome first = subscribe("app-1", "place-1");
        // Runs one main-looper task, then waits for the shared request to finish, so its result
        // deliveries are still queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdNetworksTask.instance.get(10, TimeUnit.SECONDS);
        Outcome second = new Outcome();
        Thread late = new Thread(() -> AdNetworksTask.subscribe(context, "app-1", "place-1", second.as(AdNetworksTask.AdNetworksListener.class)));
        // Holding the task's lock keeps the late subscriber blocked while the queued results are
        // delivered; once the lock is released, it must find no request in flight and start its
        // own.
        synchronized (AdNetworksTask.LOCK) {
            late.start();
            // Loops until the thread is really waiting on the lock, so its subscribe call comes
            // after delivery.
            while (late.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        late.join();
        assertTrue(first.done);
        assertTrue(second.await().success instanceof List);
        // A second request shows that the late subscriber was not attached to the finished one.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void nativeAdIsPostedAndYieldsTheResponsesVideoAd() throws Exception {
        server.answer("/ad/alpha", 200, "{\"ad\":" + AD + "}");
        VideoAdConfig ad = (VideoAdConfig) getAd(alpha, AdFormat.NATIVE).success;

        LocalServer.Request request = server.requests.get(0);
        // Native ads are sent as a JSON POST with the format in the body and the screen in the
        // query.
        assertEquals("POST", request.method);
        assertEquals("application/json", request.contentType);
        assertEquals("NATIVE", new JSONObject(request.body).getString("format"));
        assertEquals("home", request.param("screen"));

        assertEquals("http://cdn.example/v.mp4", ad.getVideoUrl());
        // The 30 s duration is exposed both as 30000 ms and as 30 s.
        assertEquals(30000L, ad.getDurationMillis());
        assertEquals(30, ad.getDurationSeconds());
        assertEquals("Fresh", ad.getHeadline());
        // The 2500 ms replay delay is expected back as 2.
        assertEquals(2, ad.getReplayDelay());
        // With replay on and an end-card unit present, the mode is end card.
        assertEquals(ReplayMode.REPLAY_MODE_END_CARD, ad.getReplayMode());
        assertEquals("http://cdn.example/end.html", ad.findAdUnit(2).getCreativeUrl());
        // buildUrl starts from the trimmed click-through, then adds the campaign params, then the
        // defaults, which begin with os.
        assertTrue(ad.buildUrl(context, "cid=5").startsWith("http://click.example/go?cid=5&os=android"));
        // The stored raw response is the inner ad object, serialised again.
        assertEquals(new JSONObject(AD).toString(), ad.rawResponse);
    }

    @Test
    public void otherFormatsAreFetchedWithoutParams() throws Exception {
        server.answer("/ad/alpha", 200, "{\"ad\":" + AD + "}");
        assertTrue(getAd(alpha, AdFormat.VIDEO).success instanceof VideoAdConfig);
        LocalServer.Request request = server.requests.get(0);
        // Non-native formats use GET with the format in the query and send no body.
        assertEquals("GET", request.method);
        assertEquals("VIDEO", request.param("format"));
        assertEquals("", request.body);
    }

    @Test
    public void unsupportedFormatsAndErrorResponsesFail() throws Exception {
        AdNetwork videoOnly = new AdNetwork(new AdNetworkInfo("beta", EnumSet.of(AdFormat.VIDEO)));
        server.answer("/ad/beta", 200, "{\"ad\":" + AD + "}");
        // A format the network does not offer fails even though the server would serve an ad.
        assertTrue(getAd(videoOnly, AdFormat.BANNER).failure.endsWith("AdUnit Not Supported"));

        server.answer("/ad/alpha", 200, "{\"error\":\"no fill for home\"}");
        // An error field in a 200 response becomes the failure message.
        assertTrue(getAd(alpha, AdFormat.VIDEO).failure.endsWith("no fill for home"));
    }

    @Test
    public void replayModeFollowsTheSettingsAndTheEndCard() throws Exception {
        AdConfig config = new AdConfig("home", AdFormat.VIDEO);
        JSONObject ad = new JSONObject(AD);
        // With the end-card unit and the headline removed, replay falls back to the video and the
        // missing headline reads as empty.
        ad.getJSONArray("units").remove(1);
        ad.getJSONObject("settings").remove("headline");
        VideoAdConfig noEndCard = (VideoAdConfig) AdParser.parse(ad.toString(), context, alpha.getAdNetworkInfo(), config);
        assertEquals(ReplayMode.REPLAY_MODE_VIDEO, noEndCard.getReplayMode());
        assertEquals("", noEndCard.getHeadline());

        ad.getJSONObject("settings").put("replay_enabled", false);
        // With replay switched off there is no replay mode, whatever the units.
        assertEquals(ReplayMode.REPLAY_MODE_NONE, AdParser.parse(ad.toString(), context, alpha.getAdNetworkInfo(), config).getReplayMode());

        ad.put("units", new org.json.JSONArray());
        // With no units at all, the parser returns null.
        assertNull(AdParser.parse(ad.toString(), context, alpha.getAdNetworkInfo(), config));
    }
}
