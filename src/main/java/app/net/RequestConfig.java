/*
 * Request options defaulting to GET with a form-urlencoded content type.
 */
package app.net;

public class RequestConfig {
    public HttpMethod method;
    public String contentType;

    public RequestConfig() {
        this.method = HttpMethod.GET;
        this.contentType = "application/x-www-form-urlencoded";
    }
}
