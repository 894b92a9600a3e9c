/*
 * Every builder starts from commonParams and appends its own keys in order, so the query lists
 * them in that same order. RequestParams does the encoding, and the '?' is prepended here.
 * buildAdUrl returns a full url under the production prefix, while buildAdRequestBody gives the ad
 * data as a JSON object instead.
 */
package utils;

import android.content.Context;

import com.pokkt.sdk.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import config.Feedback;
import config.SdkConfig;
import request.RequestParams;

/**
 * Builds the queries of the ad-network, ad and tracker requests: each begins with '?' and carries
 * the common ids and its own data, url-encoded.
 */
public final class AdNetworkUrls {

    /**
     * Reads the device id from SdkConfig at call time, so a changed id appears in later requests.
     */
    public static RequestParams commonParams(Context ctx) {
        return new RequestParams()
                .put("device_id", SdkConfig.getInstance().getDeviceId())
                .put("bundle", ctx.getPackageName())
                .put("os_version", DeviceUtils.getOsVersion());
    }

    public static RequestParams trackerParams(Context ctx, String endpoint) {
        return commonParams(ctx).put("endpoint", endpoint);
    }

    public static String buildParams(Context ctx, String appId, String placementId) {
        // For example, app_id "a b" gives
        // ?device_id=…&bundle=…&os_version=…&app_id=a+b&placement_id=….
        return "?" + commonParams(ctx).put("app_id", appId).put("placement_id", placementId).getQueryString();
    }

    public static String buildTrackerUrl(Context ctx, String endpoint) {
        return "?" + trackerParams(ctx, endpoint).getQueryString();
    }

    public static String buildTrackerUrl(Context ctx, String endpoint, Feedback feedback) {
        // feedback must be non-null. Its offer id and message are sent as offer_id and feedback.
        return "?" + trackerParams(ctx, endpoint).put("offer_id", feedback.getOfferId())
                .put("feedback", feedback.message).getQueryString();
    }

    public static String buildTrackerUrl(Context ctx, String endpoint, JSONArray data) {
        // The array goes through String.valueOf, so its JSON text is encoded as a single value.
        return "?" + trackerParams(ctx, endpoint).put("data", data).getQueryString();
    }

    /**
     * The report of a tracker url that failed, with the params of its task.
     */
    public static String buildTrackerUrl(Context ctx, String endpoint, String url, String params) {
        return "?" + trackerParams(ctx, endpoint).put("url", url).put("params", params).getQueryString();
    }

    public static String buildSessionUrl(Context ctx, String endpoint, String json) {
        return "?" + trackerParams(ctx, endpoint).put("data", json).getQueryString();
    }

    public static String buildAdUrl(Context ctx, String networkName, AdConfig adConfig) {
        // The network name is encoded with URLEncoder before it goes into the path, so a space
        // becomes '+'.
        return Endpoints.PRODUCTION_URL + "ad/" + RequestParams.encode(networkName)
                + "?" + commonParams(ctx).put("screen", adConfig.screenName).put("format", adConfig.adFormat).getQueryString();
    }

    public static JSONObject buildAdRequestBody(AdConfig adConfig) {
        // Built from the params map, so every value is a string, including the format, e.g.
        // "VIDEO". Unlike commonParams, it has no bundle.
        return new JSONObject(new RequestParams()
                .put("screen", adConfig.screenName)
                .put("format", adConfig.adFormat)
                .put("device_id", SdkConfig.getInstance().getDeviceId())
                .put("os_version", DeviceUtils.getOsVersion()).params);
    }
}
