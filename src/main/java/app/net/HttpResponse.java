/*
 * Immutable result of HttpClient.send. It holds the status code, whether that code was 2xx, and
 * the body read from the input stream or the error stream.
 */
package app.net;

/**
 * A response's status and body.
 */
public class HttpResponse {

    public final int code;
    public final boolean success;
    public final String body;

    public HttpResponse(int code, boolean success, String body) {
        this.code = code;
        this.success = success;
        this.body = body;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", success=" + success + ", body=" + body + "}";
    }
}
