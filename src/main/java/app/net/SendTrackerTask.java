/*
 * Fires a tracking URL with its own doInBackground, calling HttpClient.send directly. When the
 * send fails or throws, it reports the failure to the tracker registered as failed_tracker. getUrl
 * trims the stored URL and fills in the session-ID placeholder from SessionManager. buildFailedUrl
 * wraps the original URL and the params field into a request to the failure tracker. Results are
 * only logged, so onPostExecute does nothing.
 */
package app.net;

import android.content.Context;

import java.util.UUID;

import config.TrackerInfo;
import core.AppContext;
import core.TrackerManager;
import exceptions.ApiException;
import logging.Logger;
import session.SessionManager;
import utils.AdNetworkUrls;
import utils.Endpoints;
import utils.HttpClient;
import utils.StringHelper;

public final class SendTrackerTask extends NetworkTask<String> {

    /**
     * Not sent with the tracker call itself, since getParams returns empty; it is only added to
     * the failure report.
     */
    public String params;
    public String url;
    public TrackerInfo failedTracker = TrackerManager.getInstance().getTracker("failed_tracker");

    public SendTrackerTask(final Context context, final String url, final String params) {
        super(context);
        this.url = url;
        this.params = params;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrl() {
        // Trims and rewrites the field itself, so later calls see the already-filled URL.
        url = url.trim();
        try {
            if (url.contains("[POKKT_SESSION_ID]")) {
                UUID sessionUuid = SessionManager.getSessionUuid();
                // Without a session the placeholder is replaced by an empty string.
                final String uuid = (sessionUuid != null) ? sessionUuid.toString() : "";
                url = url.replace("[POKKT_SESSION_ID]", uuid);
            }
        } catch (Exception e) {
            return buildFailedUrl(url);
        }
        return url;
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    @Override
    public String doInBackground(final Void... voids) {
        Logger.debug("executing SendTrackerTask...");
        // Stays null if getUrl throws, and that null is what the failure report is then built
        // from.
        String trackerUrl = null;
        try {
            trackerUrl = getUrl();
            Logger.warn("Calling SendTrackerTask with url " + trackerUrl);
            Logger.debug("Calling SendTrackerTask with url " + trackerUrl);
            final HttpResponse response = HttpClient.send(trackerUrl);
            Logger.debug("SendTrackerTask response: " + response.toString());
            if (response.success) {
                Logger.info("successfully sent tracker!");
                return parseResponse(response.body);
            } else
                Logger.info("failed to send tracker!");
            // Reached only when the send returned without success, since a successful send returns
            // above.
            sendFailedTracker(trackerUrl);
        } catch (Exception e) {
            sendFailedTracker(trackerUrl);
            Logger.error("failed to execute SendTrackerTask!", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(final String response) {
        //already sent
    }

    public final void sendFailedTracker(String url) {
        try {
            url = buildFailedUrl(url);
            Logger.debug("Calling SendFailedTrackerTask with url " + url);
            Logger.debug("SendFailedTracker response: " + HttpClient.send(url).toString());
        } catch (ApiException e) {
            Logger.error("SendFailedTracker failed with ", e);
        }
    }

    /**
     * Returns an empty string unless the failure tracker exists and its URL, its endpoint and the
     * given URL are all non-empty. Otherwise it starts from the failure tracker's URL, with the
     * production URL swapped for the base URL when that contains the environment value. The
     * parameters from AdNetworkUrls.buildTrackerUrl are appended to it.
     */
    public final String buildFailedUrl(String url) {
        String failedUrl;
        if (failedTracker != null && StringHelper.isNotEmpty(url) && StringHelper.isNotEmpty(failedTracker.getUrl()) && StringHelper.isNotEmpty(failedTracker.getEndpoint())) {
            failedUrl = failedTracker.getUrl();
            if (Endpoints.baseUrl.contains(Endpoints.environment))
                failedUrl = failedUrl.replace(Endpoints.PRODUCTION_URL, Endpoints.baseUrl);
            failedUrl += AdNetworkUrls.buildTrackerUrl(AppContext.get().getContext(), failedTracker.getEndpoint(), url, params);
            Logger.warn("Calling SendTrackerTask Failed with url " + failedUrl);
        } else
            failedUrl = "";

        return failedUrl;
    }
}
