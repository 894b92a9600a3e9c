/*
 * Builds request URLs and a media folder path. Query strings are added with the separator the URL
 * needs, and buildUrl adds the campaign, default and bundle parameters onto a base URL in that
 * order.
 */
package utils;

import android.content.Context;

import java.io.File;

import config.SdkConfig;
import logging.Logger;
import request.RequestParams;

public final class UrlUtils {

    /**
     * The folder dir under the app's files dir, made if absent.
     */
    public static String getDirectoryPath(Context ctx, String dir) {
        File folder = new File(ctx.getFilesDir(), dir);
        // A failed mkdirs is only logged, so the returned path may name a folder that does not
        // exist.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Logger.debug("failed to create folder " + folder);
        }
        return folder.getAbsolutePath();
    }

    /**
     * Adds query (with or without a leading '?' or '&') to url, after '?' or '&' as url needs.
     */
    public static String appendParams(String url, String query) {
        if (!StringHelper.hasText(query)) {
            return url;
        }
        if (query.startsWith("?") || query.startsWith("&")) {
            query = query.substring(1);
        }
        // Example: url "a?x=1" with query "&y=2" gives "a?x=1&y=2"; url "a" with the same query
        // gives "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Ends every tracking url with the time it was built, so no cache answers it.
     */
    public static String getTrackingSuffix() {
        return "&ts=" + System.currentTimeMillis();
    }

    public static String getDefaultParams() {
        return new RequestParams()
                .put("os", "android")
                .put("os_version", DeviceUtils.getOsVersion())
                .put("device_id", SdkConfig.getInstance().getDeviceId())
                .getQueryString();
    }

    public static String buildUrl(Context ctx, String url, String campaignParams, String defaultParams) {
        String bundle = new RequestParams().put("bundle", ctx.getPackageName()).getQueryString();
        // Each appendParams call skips a blank part, so null campaign or default params add
        // nothing, and the bundle always goes last.
        return appendParams(appendParams(appendParams(url, campaignParams), defaultParams), bundle);
    }
}
