/*
 * Requests one ad for a given network and ad configuration, turns the reply into an AdItem and
 * reports the outcome to a Callback. Native formats go as a POST with a JSON body from
 * AdNetworkUrls.buildAdRequestBody, while other formats use the default request settings and an
 * empty body. parseResponse records why it failed in errorMessage, and onPostExecute reads that
 * field afterwards, so the failure text is only meaningful after parseResponse has run.
 */
package app.net;

import android.content.Context;

import com.pokkt.sdk.AdConfig;
import com.pokkt.sdk.adnetworks.AdFormat;
import com.pokkt.sdk.adnetworks.AdNetwork;

import app.ads.AdItem;
import app.ads.AdParser;
import core.AppContext;
import errors.ErrorCode;
import exceptions.ApiException;
import logging.Logger;
import parser.AdResponseParser;
import utils.AdNetworkUrls;
import utils.Endpoints;

public final class GetAdTask extends NetworkTask<AdItem> {

    public final AdConfig adConfig;
    public final AdNetwork adNetwork;
    public final Callback resultDelegate;
    /**
     * Starts empty, so a null ad with no recorded cause still yields a readable failure message.
     */
    public String errorMessage = "";

    public GetAdTask(Context context, final AdNetwork adNetwork, final AdConfig adConfig,
                     final Callback resultDelegate) {
        super(context);
        this.adNetwork = adNetwork;
        this.adConfig = adConfig;
        this.resultDelegate = resultDelegate;
    }

    @Override
    public String getParams() {
        if (adConfig.adFormat == AdFormat.NATIVE) {
            return AdNetworkUrls.buildAdRequestBody(adConfig).toString();
        }
        return "";
    }

    @Override
    public String getUrl() {
        final String networkName = adNetwork.getAdNetworkInfo().getNetworkName();
        String url = AdNetworkUrls.buildAdUrl(AppContext.get().getContext(), networkName, adConfig);

        // When the base URL contains the environment value, each occurrence of the production URL
        // is replaced by the base URL.
        if (Endpoints.baseUrl.contains(Endpoints.environment))
            url = url.replace(Endpoints.PRODUCTION_URL, Endpoints.baseUrl);

        return url;
    }

    @Override
    public AdItem parseResponse(final String responseBody) {
        AdItem ad;
        try {
            final String response = AdResponseParser.parse(responseBody, adConfig);
            // The support check runs after AdResponseParser.parse, so a failure there is reported
            // as its own error rather than as an unsupported ad unit.
            if (!adNetwork.getAdNetworkInfo().isAdUnitSupported(adConfig)) {
                errorMessage = "AdUnit Not Supported";
                return null;
            }

            ad = AdParser.parse(response, AppContext.get().getContext(), adNetwork.getAdNetworkInfo(), adConfig);
            if (ad == null)
                return null;
            // Only cacheable ads keep a copy of the parsed response string.
            if (ad.isCacheable()) {
                ad.setRawResponse(response);
            }
        } catch (ApiException e) {
            errorMessage = e.getMessage();
            Logger.error(errorMessage);
            return null;
        } catch (final Throwable t) {
            errorMessage = ErrorCode.ERROR_UNKNOWN.toString();
            Logger.error("Ad request failed ", t);
            return null;
        }
        return ad;
    }

    @Override
    public void onPostExecute(final AdItem ad) {
        if (resultDelegate == null) {
            Logger.debug("resultDelegate for GetAdTask not present, cannot notify result!");
            return;
        }
        if (ad != null)
            resultDelegate.onSuccess(ad);
        else
            resultDelegate.onFailure("failed to get ad with " + adConfig.toStringForLog() + "! " + errorMessage);
    }

    @Override
    public RequestConfig getRequestConfig() {
        final RequestConfig config = new RequestConfig();
        if (adConfig.adFormat == AdFormat.NATIVE) {
            config.method = HttpMethod.POST;
            config.contentType = "application/json";
        }
        return config;
    }

    public interface Callback extends ResultDelegate<AdItem, String> {
    }
}
