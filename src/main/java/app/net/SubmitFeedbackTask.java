/*
 * Submits one Feedback to the tracker registered as submit_feedback and only logs the outcome
 * against the feedback's offer ID. The feedback goes with the tracker endpoint to
 * AdNetworkUrls.buildTrackerUrl to form the parameters, while the URL and request method come from
 * the same tracker. When the tracker is missing, both URL and parameters are empty.
 */
package app.net;

import android.content.Context;

import config.Feedback;
import config.TrackerInfo;
import core.AppContext;
import core.TrackerManager;
import logging.Logger;
import utils.AdNetworkUrls;
import utils.Endpoints;
import utils.StringHelper;

public final class SubmitFeedbackTask extends NetworkTask<String> {

    /**
     * Read in getParams and again in onPostExecute, so it must not be null.
     */
    public Feedback feedback;
    public TrackerInfo tracker = TrackerManager.getInstance().getTracker("submit_feedback");

    public SubmitFeedbackTask(final Context context, final Feedback feedback) {
        super(context);
        this.feedback = feedback;
    }

    @Override
    public String getParams() {
        String params = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getEndpoint()))
            params = AdNetworkUrls.buildTrackerUrl(AppContext.get().getContext(), tracker.getEndpoint(), feedback);
        return params;
    }

    @Override
    public String getUrl() {
        String url = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getUrl())) {
            url = tracker.getUrl();

            // When the base URL contains the environment value, every occurrence of the production
            // URL is replaced by the base URL, as in the other tracker tasks.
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
        if (StringHelper.isNotEmpty(response))
            Logger.info("successfully sent ad-feedback for offerId: " + feedback.getOfferId());
        else
            Logger.info("failed to send ad-feedback for offerId: " + feedback.getOfferId());
    }

}
