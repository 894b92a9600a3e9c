/*
 * Names the HTTP request methods, each carrying the verb string passed to
 * HttpURLConnection.setRequestMethod.
 */
package app.net;

public enum HttpMethod {

    POST("POST"),
    PUT("PUT"),
    GET("GET");

    public String value;

    HttpMethod(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
