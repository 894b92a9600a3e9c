/*
 * Works in two steps. parse turns the response text into one RequestParams per network with every
 * value as a string. toAdNetworks then reads name and formats from each entry and builds AdNetwork
 * objects. A response with an error key throws ApiException with its message before networks is
 * read.
 */
package parser;

import android.content.Context;

import com.pokkt.sdk.adnetworks.AdFormat;
import com.pokkt.sdk.adnetworks.AdNetwork;
import com.pokkt.sdk.adnetworks.AdNetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import exceptions.ApiException;
import request.RequestParams;

/**
 * Reads the ad-network list: {"networks": [{"name": "...", "formats": "VIDEO,NATIVE", ...}]}, or
 * {"error": "message"}.
 */
public final class AdNetworkParser {

    /**
     * One RequestParams per network entry, holding the entry's fields as text.
     */
    public static List<RequestParams> parse(String json) throws ApiException, JSONException {
        JSONObject response = new JSONObject(json);
        if (response.has("error")) {
            throw new ApiException(response.getString("error"));
        }
        // getJSONArray throws JSONException when networks is missing.
        JSONArray networks = response.getJSONArray("networks");
        List<RequestParams> entries = new ArrayList<RequestParams>();
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            RequestParams entry = new RequestParams();
            // Copies every key of the entry, not just name and formats, in the order the iterator
            // gives.
            for (Iterator<String> keys = network.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.put(key, network.getString(key));
            }
            entries.add(entry);
        }
        return entries;
    }

    public static List<AdNetwork> toAdNetworks(Context ctx, List<RequestParams> entries) {
        List<AdNetwork> adNetworks = new ArrayList<AdNetwork>();
        for (RequestParams entry : entries) {
            Set<AdFormat> formats = EnumSet.noneOf(AdFormat.class);
            // An entry without formats makes get return null, and split then throws. Each name is
            // trimmed and upper-cased, so " video,Native" gives {VIDEO, NATIVE}.
            for (String format : entry.get("formats").split(",")) {
                // An unknown name makes valueOf throw IllegalArgumentException, which fails the
                // whole list.
                formats.add(AdFormat.valueOf(format.trim().toUpperCase()));
            }
            adNetworks.add(new AdNetwork(new AdNetworkInfo(entry.get("name"), formats)));
        }
        return adNetworks;
    }
}
