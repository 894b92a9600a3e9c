/*
 * Sends a JSON object of session details to the tracker registered as session_tracker and reports
 * success or failure to a Callback. The details are serialized with toString and passed with the
 * tracker endpoint to AdNetworkUrls.buildSessionUrl, while the URL and request method come from
 * the same tracker.
 */
package app.net;

import android.content.Context;

import org.json.JSONObject;

import config.TrackerInfo;
import core.AppContext;
import core.TrackerManager;
import logging.Logger;
import utils.AdNetworkUrls;
import utils.Endpoints;
import utils.StringHelper;

public final class SendSessionDetailsTask extends NetworkTask<String> {

    public Callback resultDelegate;
    public TrackerInfo tracker = TrackerManager.getInstance().getTracker("session_tracker");
    /**
     * Serialized in getParams, so it must be non-null by then.
     */
    public JSONObject details;

    public SendSessionDetailsTask(final Context context, final JSONObject details, final Callback resultDelegate) {
        super(context);
        this.details = details;
        this.resultDelegate = resultDelegate;
    }

    @Override
    public String getParams() {
        String params = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getEndpoint()))
            params = AdNetworkUrls.buildSessionUrl(AppContext.get().getContext(), tracker.getEndpoint(), details.toString());
        return params;
    }

    @Override
    public String getUrl() {
        String url = "";
        // The URL is read only when the tracker exists and has a non-empty endpoint; otherwise it
        // stays empty.
        if (tracker != null && StringHelper.isNotEmpty(tracker.getEndpoint())) {
            url = tracker.getUrl();

            if (Endpoints.baseUrl.contains(Endpoints.environment))
                url = url.replace(Endpoints.PRODUCTION_URL, Endpoints.baseUrl);
        }
        return url;
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }

    @Override
    public RequestConfig getRequestConfig() {
        final RequestConfig config = new RequestConfig();
        if (tracker != null)
            config.method = tracker.getMethod();
        return config;
    }

    @Override
    public void onPostExecute(final String response) {
        if (resultDelegate == null) {
            Logger.debug("resultDelegate for SendSessionDetailsTask not present, cannot notify result!");
            return;
        }
        // A non-empty reply counts as success, and the callback receives null because the result
        // type is Void.
        if (StringHelper.isNotEmpty(response))
            resultDelegate.onSuccess(null);
        else
            resultDelegate.onFailure("failed to send session data!");
    }

    public interface Callback extends ResultDelegate<Void, String> {
    }
}
