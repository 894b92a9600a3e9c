/*
 * Reports an app install to the tracker registered as app_install_tracker and, once a non-empty
 * reply comes back, marks the install as reported in SdkConfig. The tracker is looked up once per
 * task instance. getUrl, getParams and getRequestConfig all read it, and each falls back to an
 * empty URL, empty parameters or the default request settings when it is missing.
 */
package app.net;

import android.content.Context;

import config.SdkConfig;
import config.TrackerInfo;
import core.AppContext;
import core.TrackerManager;
import logging.Logger;
import utils.AdNetworkUrls;
import utils.Endpoints;
import utils.StringHelper;

public final class AppInstallTask extends NetworkTask<String> {

    /**
     * May be null when no tracker of that name is registered; each method that reads it checks for
     * that first.
     */
    public final TrackerInfo tracker = TrackerManager.getInstance().getTracker("app_install_tracker");

    public AppInstallTask(final Context context) {
        super(context);
    }

    @Override
    public String getParams() {
        String params = "";
        if (tracker != null && StringHelper.isNotEmpty(tracker.getEndpoint()))
            params = AdNetworkUrls.buildTrackerUrl(AppContext.get().getContext(), tracker.getEndpoint());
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
        // Any body that StringHelper.isNotEmpty rejects counts as failure, leaving the install
        // flag unchanged.
        if (StringHelper.isNotEmpty(response)) {
            Logger.info("successfully notified app install!");
            SdkConfig.getInstance().setAppInstalled(true);
        } else
            Logger.info("failed to notify app install!");
    }
}
