/*
 * Sends a batch of network event counts to the tracker registered as network_event_tracker and
 * tells a Callback whether a non-empty reply came back. getParams turns the events into a JSON
 * array with toJsonArray and passes it with the tracker endpoint to AdNetworkUrls.buildTrackerUrl.
 * getUrl and getRequestConfig take the address and method from the same tracker. Without that
 * tracker the URL and parameters are empty and the method keeps its default.
 */
package app.net;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import config.TrackerInfo;
import core.AppContext;
import core.TrackerManager;
import logging.Logger;
import session.NetworkEvent;
import utils.AdNetworkUrls;
import utils.Endpoints;
import utils.StringHelper;

public final class SendNetworkTrackerTask extends NetworkTask<String> {

    public Callback resultDelegate;
    public List<NetworkEvent> events;
    /**
     * Looked up once when the task is built, and may be null.
     */
    public TrackerInfo tracker = TrackerManager.getInstance().getTracker("network_event_tracker");

    public SendNetworkTrackerTask(final Context context, final List<NetworkEvent> events, final Callback resultDelegate) {
        super(context);
        this.events = events;
        this.resultDelegate = resultDelegate;
    }

    /**
     * Builds one object per event with network_id, event and count. An event whose fields fail to
     * be put is logged and left out, so the array can be shorter than the list, and an empty list
     * gives an empty array.
     */
    public static JSONArray toJsonArray(final List<NetworkEvent> networkEvents) {
        final JSONArray dataArrayJson = new JSONArray();
        for (NetworkEvent networkEvent : networkEvents) {
            final JSONObject dataObject = new JSONObject();
            try {
                dataObject.put("network_id", networkEvent.getNetworkId());
                dataObject.put("event", networkEvent.getEvent());
                dataObject.put("count", networkEvent.getCount());

            } catch (Throwable e) {
                Logger.error("Creating Tracking json failed", e);
                continue;
            }
            dataArrayJson.put(dataObject);
        }
        return dataArrayJson;
    }

    @Override
    public String getParams() {
        String params = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getEndpoint()))
            params = AdNetworkUrls.buildTrackerUrl(AppContext.get().getContext(), tracker.getEndpoint(), toJsonArray(events));
        return params;
    }

    @Override
    public String getUrl() {
        String url = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getUrl())) {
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
            Logger.debug("resultDelegate for SendNetworkTrackerTask not present, cannot notify result!");
            return;
        }
        // Success carries no data, so the callback gets null as its Void result.
        if (StringHelper.isNotEmpty(response))
            resultDelegate.onSuccess(null);
        else
            resultDelegate.onFailure("failed to send network tracker data!");
    }

    public interface Callback extends ResultDelegate<Void, String> {
    }
}
