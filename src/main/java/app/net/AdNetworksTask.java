/*
 * Fetches the ad-network list once for any number of waiting listeners. subscribe starts a single
 * shared task under LOCK and queues listeners; when the task finishes, onPostExecute hands the
 * parsed list, or a failure text built from errorMessage, to every queued listener, then clears
 * the queue and instance so the next subscribe starts a new request. While a request is pending,
 * the appId and placementId of later subscribe calls are not used.
 */
package app.net;

import android.content.Context;

import com.pokkt.sdk.adnetworks.AdNetwork;

import utils.AdNetworkUrls;
import utils.Endpoints;
import core.AppContext;
import request.RequestParams;
import logging.Logger;
import errors.ErrorCode;
import exceptions.ApiException;
import parser.AdNetworkParser;

import java.util.ArrayList;
import java.util.List;

public final class AdNetworksTask extends NetworkTask<List<AdNetwork>> {

    public static final Object LOCK = new Object();
    /**
     * Static and guarded by LOCK; contains compares with equals, so a listener is queued at most
     * once per request.
     */
    public static List<AdNetworksListener> subscribers = new ArrayList<AdNetworksListener>();
    public static AdNetworksTask instance = null;
    public String appId;
    public String placementId;
    public String errorMessage = "";

    public AdNetworksTask(final Context context, final String appId,
                           final String placementId) {
        super(context);
        this.appId = appId;
        this.placementId = placementId;
        Logger.debug("AdNetworksTask is ready to execute!");
    }

    public static void subscribe(Context context, String appId, String placementId, AdNetworksListener resultDelegate) {
        synchronized (LOCK) {
            // Only a caller arriving while no request is running creates and starts the task;
            // later callers just join the queue.
            if (instance == null) {
                instance = new AdNetworksTask(context, appId, placementId);
                instance.executeOnSerialPool();
            }

            if (!subscribers.contains(resultDelegate)) {
                subscribers.add(resultDelegate);
            }
        }
    }

    @Override
    public String getParams() {
        return AdNetworkUrls.buildParams(AppContext.get().getContext(), appId, placementId);
    }

    @Override
    public String getUrl() {
        return Endpoints.adNetworksUrl;
    }

    @Override
    public List<AdNetwork> parseResponse(String data) {
        try {
            List<RequestParams> adNetworks = AdNetworkParser.parse(data);
            // An empty list also ends in null while errorMessage stays "", so listeners get
            // "failed to get ad-networks " with nothing after it.
            if (!adNetworks.isEmpty()) {
                return AdNetworkParser.toAdNetworks(AppContext.get().getContext(), adNetworks);
            }
        } catch (ApiException ex) {
            errorMessage = ex.getMessage();
            Logger.error(errorMessage);
        } catch (final Throwable t) {
            errorMessage = ErrorCode.ERROR_UNKNOWN.toString();
            Logger.logException("Ad Network request failed ", t);
        }
        return null;
    }

    @Override
    public void onPostExecute(List<AdNetwork> adNetworks) {
        notifySubscribers(adNetworks);
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    public final void notifySubscribers(List<AdNetwork> results) {
        synchronized (LOCK) {
            if (subscribers == null) {
                Logger.debug("no subscribing resultDelegates for AdNetworksTask, cannot notify result!");
                return;
            }
            for (AdNetworksListener subscriber : subscribers) {
                if (subscriber == null) {
                    continue;
                }

                if (results != null) {
                    subscriber.onSuccess(results);
                } else {
                    subscriber.onFailure("failed to get ad-networks " + errorMessage);
                }
            }
            // Clearing and resetting inside the same lock means a listener subscribing after this
            // point starts a fresh task rather than joining a finished one.
            subscribers.clear();
            instance = null;
        }
    }

    public interface AdNetworksListener extends ResultDelegate<List<AdNetwork>, String> {
    }
}
