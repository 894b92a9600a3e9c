/*
 * Separates error responses from ad responses. An error key becomes an ApiException; otherwise the
 * ad object is passed on as text for AdParser.
 */
package parser;

import com.pokkt.sdk.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import exceptions.ApiException;

/**
 * Reads an ad response: {"ad": {...}}, or {"error": "message"} when the server has none to give.
 */
public final class AdResponseParser {

    /**
     * Returns the ad payload as JSON text, or "" when the response holds no ad.
     */
    public static String parse(String body, AdConfig adConfig) throws ApiException, JSONException {
        JSONObject response = new JSONObject(body);
        if (response.has("error")) {
            throw new ApiException(response.getString("error"));
        }
        JSONObject ad = response.optJSONObject("ad");
        // A missing ad, or an ad that is not a JSON object, gives empty text, which AdParser reads
        // as no ad.
        return ad == null ? "" : ad.toString();
    }
}
