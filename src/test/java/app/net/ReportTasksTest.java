/*
 * Robolectric tests of the reporting tasks: app install, trackers, network events, session
 * details, feedback and view tags. Trackers are registered by name, and the tests expect their
 * requests to reach LocalServer under the registered path. Most tasks report nothing back, so the
 * tests wait with awaitTasks and then inspect the recorded requests. The shared SdkConfig flags
 * and the session are reset after each test because the singleton outlives it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import config.Feedback;
import config.SdkConfig;
import config.TrackerInfo;
import core.TrackerManager;
import session.NetworkEvent;
import session.SessionManager;
import utils.DeviceUtils;
import utils.Endpoints;
import viewability.ViewabilityConfig;

@RunWith(RobolectricTestRunner.class)
public class ReportTasksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SdkConfig sdkConfig = SdkConfig.getInstance();
    private final LocalServer server;

    public ReportTasksTest() throws Exception {
        server = new LocalServer();
    }

    @Before
    public void pointAtServer() {
        // The endpoints are static, so each test points them at its own server port.
        Endpoints.environment = "127.0.0.1";
        Endpoints.baseUrl = server.url("/");
    }

    @After
    public void stop() {
        server.close();
        // SdkConfig is a singleton, so flags set by one test are cleared before the next.
        sdkConfig.appInstalled = false;
        sdkConfig.gdprRestricted = false;
        SessionManager.endSession();
    }

    /**
     * A null path registers the name with no tracker info, which lets the tests see what a task
     * does without a tracker.
     */
    private static void register(String name, String path, HttpMethod method) {
        TrackerManager.getInstance().registerTracker(name,
                path == null ? null : new TrackerInfo("https://ads.example/api" + path, name + "-endpoint", method));
    }

    @Test
    public void appInstallIsMarkedOnlyWhenTheTrackerAnswers() throws Exception {
        server.answer("/install", 200, "ok");
        register("app_install_tracker", "/install", HttpMethod.GET);
        new AppInstallTask(context).executeOnSerialPool();
        // Waits until the task marks the app installed, which happens after a successful answer.
        LocalServer.await(() -> sdkConfig.appInstalled ? Boolean.TRUE : null);
        LocalServer.Request get = server.requests.get(0);
        // The registered endpoint name and the device id travel as parameters.
        assertEquals("app_install_tracker-endpoint", get.param("endpoint"));
        assertEquals(sdkConfig.getDeviceId(), get.param("device_id"));

        sdkConfig.appInstalled = false;
        // With POST, the same endpoint parameter must still arrive.
        register("app_install_tracker", "/install", HttpMethod.POST);
        new AppInstallTask(context).executeOnSerialPool();
        LocalServer.await(() -> sdkConfig.appInstalled ? Boolean.TRUE : null);
        assertEquals("POST", server.requests.get(1).method);
        assertEquals("app_install_tracker-endpoint", server.requests.get(1).param("endpoint"));

        sdkConfig.appInstalled = false;
        // Three runs that must not mark the install: an empty 200 body, a 500, and no tracker;
        // only the first two reach the server.
        server.answer("/install", 200, "");
        new AppInstallTask(context).executeOnSerialPool();
        server.answer("/install", 500, "ok");
        new AppInstallTask(context).executeOnSerialPool();
        register("app_install_tracker", null, null);
        new AppInstallTask(context).executeOnSerialPool();
        // Waits for all three queued runs before counting.
        LocalServer.awaitTasks();
        // Two earlier requests, plus the empty-body and 500 attempts.
        assertEquals(4, server.requests.size());
        assertFalse(sdkConfig.appInstalled);
    }

    @Test
    public void trackerCarriesTheSessionAndReportsItsFailure() throws Exception {
        server.answer("/track", 200, "ok");
        register("failed_tracker", "/failed", HttpMethod.GET);
        String session = SessionManager.startSession().toString();
        // The session placeholder in the URL is filled with the current session id, and with an
        // empty string once the session has ended.
        new SendTrackerTask(context, server.url("/track?sid=[POKKT_SESSION_ID]"), "a=1").executeOnSerialPool();
        LocalServer.awaitTasks();
        SessionManager.endSession();
        new SendTrackerTask(context, server.url("/track?sid=[POKKT_SESSION_ID]"), "a=1").executeOnSerialPool();
        LocalServer.awaitTasks();
        assertEquals(session, server.requests.get(0).param("sid"));
        assertEquals("", server.requests.get(1).param("sid"));
        assertEquals(2, server.requests.size());

        // A 500 from the tracker makes the task send the URL and params to the registered failed
        // path, which gives two requests.
        server.answer("/track", 500, "");
        new SendTrackerTask(context, server.url("/track?x=2"), "a=1").executeOnSerialPool();
        LocalServer.awaitTasks();
        assertEquals(4, server.requests.size());
        LocalServer.Request report = server.requests.get(3);
        assertEquals("/failed", report.path);
        assertEquals(server.url("/track?x=2"), report.param("url"));
        assertEquals("a=1", report.param("params"));

        // Without a failed tracker, a failing request sends no report, so only one more request
        // arrives.
        register("failed_tracker", null, null);
        new SendTrackerTask(context, server.url("/track?x=3"), "a=1").executeOnSerialPool();
        LocalServer.awaitTasks();
        assertEquals(5, server.requests.size());
    }

    @Test
    public void networkEventsAreSentAsOneJsonArray() throws Exception {
        server.answer("/events", 200, "ok");
        register("network_event_tracker", "/events", HttpMethod.POST);
        Outcome sent = new Outcome();
        // Both events go in one request as a JSON array in the data parameter, in list order.
        new SendNetworkTrackerTask(context, Arrays.asList(new NetworkEvent("alpha", "impression", 3),
                new NetworkEvent("beta", "click", 1)), sent.as(SendNetworkTrackerTask.Callback.class)).executeOnSerialPool();
        // Success shows as done with no failure message.
        assertTrue(sent.await().done);
        assertNull(sent.failure);
        JSONArray events = new JSONArray(server.requests.get(0).param("data"));
        assertEquals(2, events.length());
        assertEquals("click", events.getJSONObject(1).getString("event"));
        assertEquals(3, events.getJSONObject(0).getInt("count"));

        server.answer("/events", 500, "");
        Outcome failed = new Outcome();
        new SendNetworkTrackerTask(context, Arrays.asList(new NetworkEvent("alpha", "click", 1)),
                failed.as(SendNetworkTrackerTask.Callback.class)).executeOnSerialPool();
        // A 500 answer fails with a fixed message.
        assertEquals("failed to send network tracker data!", failed.await().failure);
    }

    @Test
    public void sessionDetailsAreSent() throws Exception {
        server.answer("/session", 200, "ok");
        register("session_tracker", "/session", HttpMethod.POST);
        Outcome sent = new Outcome();
        JSONObject details = new JSONObject().put("length", 42).put("screens", 3);
        new SendSessionDetailsTask(context, details, sent.as(SendSessionDetailsTask.Callback.class)).executeOnSerialPool();
        assertNull(sent.await().failure);
        // The session details travel as a JSON object in the data parameter.
        assertEquals(42, new JSONObject(server.requests.get(0).param("data")).getInt("length"));

        // A 404 also counts as a failure.
        server.answer("/session", 404, "");
        Outcome failed = new Outcome();
        new SendSessionDetailsTask(context, details, failed.as(SendSessionDetailsTask.Callback.class)).executeOnSerialPool();
        assertEquals("failed to send session data!", failed.await().failure);
    }

    @Test
    public void feedbackIsSentWithItsOfferId() throws Exception {
        server.answer("/feedback", 200, "ok");
        register("submit_feedback", "/feedback", HttpMethod.GET);
        // Feedback has no callback, so the test waits for the queued task to finish.
        new SubmitFeedbackTask(context, new Feedback("offer-9", "too loud")).executeOnSerialPool();
        LocalServer.awaitTasks();
        assertEquals("offer-9", server.requests.get(0).param("offer_id"));
        assertEquals("too loud", server.requests.get(0).param("feedback"));
    }

    @Test
    public void viewTagCarriesTheConfigAndTheDevice() throws Exception {
        server.answer("/tag", 200, "ok");
        ViewabilityConfig tag = new ViewabilityConfig();
        tag.clientId = "client-1";
        tag.campaign = "camp-2";
        tag.creative = "crea-3";
        tag.placement = "place-4";
        tag.assetId = "asset-5";
        tag.trackingUrl = server.url("/tag");
        // The tag's fields are spread over short query parameters, and device group, device id and
        // OS version each carry a label and a comma before the value.
        new NielsenTagTask(context, tag).executeOnSerialPool();
        LocalServer.awaitTasks();
        LocalServer.Request request = server.requests.get(0);
        assertEquals("client-1", request.param("ci"));
        assertEquals("camp-2", request.param("ca"));
        assertEquals("crea-3", request.param("cr"));
        assertEquals("place-4", request.param("pc"));
        assertEquals("asid,asset-5", request.param("c13"));
        assertEquals("devgrp,PHN", request.param("c8"));
        assertEquals("devid," + sdkConfig.getDeviceId(), request.param("c9"));
        assertEquals("osver," + DeviceUtils.getOsVersion(), request.param("c14"));
        assertEquals("true", request.param("uoo"));
        // The r parameter is a timestamp in the fixed shape that the pattern gives.
        assertTrue(request.param("r").matches("\\d{4}-\\d\\d-\\d\\d\\d\\d:\\d\\d:\\d\\d\\.\\d+"));

        // A large screen switches the device group to tablet.
        RuntimeEnvironment.setQualifiers("+large");
        new NielsenTagTask(context, tag).executeOnSerialPool();
        LocalServer.awaitTasks();
        // Under GDPR restriction, the device group value is left empty.
        sdkConfig.gdprRestricted = true;
        new NielsenTagTask(context, tag).executeOnSerialPool();
        LocalServer.awaitTasks();
        // A tracking URL that is not a URL sends nothing, which leaves three requests.
        tag.trackingUrl = "tag server";
        new NielsenTagTask(context, tag).executeOnSerialPool();
        LocalServer.awaitTasks();
        assertEquals("devgrp,TAB", server.requests.get(1).param("c8"));
        assertEquals("devgrp,", server.requests.get(2).param("c8"));
        assertEquals(3, server.requests.size());
    }
}
