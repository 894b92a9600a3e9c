/*
 * Sends a view tag for one ad to the tracking URL held in a ViewabilityConfig, using default
 * request settings. getParams builds a query string from the ad's campaign, creative, placement
 * and asset IDs. It adds device facts from getDeviceType, the device ID, the OS version, tracking
 * consent and a timestamp. The outcome is only logged, and no callback is told.
 */
package app.net;

import android.content.Context;
import android.content.res.Configuration;

import java.sql.Timestamp;

import config.SdkConfig;
import core.AppContext;
import logging.Logger;
import request.RequestParams;
import utils.DeviceUtils;
import utils.HttpClient;
import utils.StringHelper;
import viewability.ViewabilityConfig;

public final class NielsenTagTask extends NetworkTask<String> {

    public ViewabilityConfig tracker;

    public NielsenTagTask(final Context context, final ViewabilityConfig tracker) {
        super(context);
        this.tracker = tracker;
    }

    @Override
    public String getParams() {
        String params = "";
        try {
            // The ad's own values are url-encoded. uoo carries "true" or "false". Any exception
            // drops every parameter and leaves an empty string.
            params = "?ci=" + tracker.getClientId() +
                    "&am=3" +
                    "&at=view" +
                    "&rt=banner" +
                    "&st=image" +
                    "&ca=" + RequestParams.encode(String.valueOf(tracker.getCampaign())) +
                    "&cr=" + RequestParams.encode(String.valueOf(tracker.getCreative())) +
                    "&pc=" + RequestParams.encode(String.valueOf(tracker.getPlacement())) +
                    "&ce=examplevendor" +
                    "&c7=osgrp,ANDROID" +
                    "&c8=devgrp," + getDeviceType() +
                    "&c9=devid," + SdkConfig.getInstance().getDeviceId() +
                    "&c10=plt,MBL" +
                    "&c12=apv,8.2.0" +
                    "&c13=asid," + RequestParams.encode(String.valueOf(tracker.getAssetId())) +
                    "&c14=osver," + DeviceUtils.getOsVersion() +
                    "&uoo=" + isTrackingEnabled() +
                    "&r=" + getTimestamp();
        } catch (Exception e) {
            Logger.info("failed to create parameters for sending nielsen tag");
        }
        return params;
    }

    @Override
    public String getUrl() {
        // The URL is used only when it is non-empty and HttpClient.isValidUrl accepts it;
        // otherwise, or on any exception, an empty string is returned.
        String url = "";
        try {
            if (StringHelper.isNotEmpty(tracker.getTrackingUrl()) && HttpClient.isValidUrl(tracker.getTrackingUrl()))
                url = tracker.getTrackingUrl();
        } catch (Exception e) {
            Logger.info("failed to create url for sending nielsen tag");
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
    public void onPostExecute(final String response) {
        if (StringHelper.isNotEmpty(response))
            Logger.info("successfully sent nielsen tag!");
        else
            Logger.info("failed to send nielsen tag!");
    }

    /**
     * Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, and dropping the space joins date
     * and time into one token such as yyyy-mm-ddhh:mm:ss.f, so the query string holds no space.
     */
    public final String getTimestamp() {
        return new Timestamp(System.currentTimeMillis()).toString().replace(" ", "");
    }

    public final boolean isTrackingEnabled() {
        return SdkConfig.getInstance().isTrackingAllowed();
    }

    /**
     * Returns an empty group when the settings mark the user as GDPR-restricted, so no device
     * class is sent. Otherwise the size bits of screenLayout decide: large or extra-large (3 and
     * 4) give TAB, while small, normal (1 and 2) or undefined (0) give PHN.
     */
    public static String getDeviceType() {
        if (!AppContext.get().getSettings().isGDPRRestricted()) {
            final Configuration conf = AppContext.get().getContext().getResources().getConfiguration();
            return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? "TAB" : "PHN";
        }
        return "";
    }
}
