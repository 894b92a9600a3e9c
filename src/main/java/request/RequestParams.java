/*
 * An insertion-ordered map of strings with a chaining put and a query-string builder, used by
 * AdNetworkUrls and AdNetworkParser.
 */
package request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value pairs of a request, in the order they were put.
 */
public class RequestParams {

    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams put(String key, Object value) {
        // String.valueOf turns any value into text: null is stored as "null", and an enum is
        // stored by its name, e.g. "VIDEO". Putting an existing key replaces its value but keeps
        // its first position.
        params.put(key, String.valueOf(value));
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * The pairs url-encoded as key=value joined by '&', without a leading '?'.
     */
    public String getQueryString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder writes a space as '+', so "a b" becomes "a+b".
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new IllegalStateException(e);
        }
    }
}
