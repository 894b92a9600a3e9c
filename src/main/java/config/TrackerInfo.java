/*
 * Holds a tracker's url, endpoint name and HttpMethod. TrackerManager stores these by name, and
 * the endpoint goes into AdNetworkUrls' tracker queries under the key endpoint.
 */
package config;

import app.net.HttpMethod;

/**
 * One tracker: the url it is sent to, the endpoint name carried in its query, and the method.
 */
public class TrackerInfo {

    public String url;
    public String endpoint;
    public HttpMethod method;

    public TrackerInfo(String url, String endpoint, HttpMethod method) {
        this.url = url;
        this.endpoint = endpoint;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
