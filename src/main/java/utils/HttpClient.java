/*
 * Every request opens through open, which applies the SdkConfig timeout to both connect and read,
 * and every body is read through read. execute is the strict path: the status must be 2xx and only
 * the body comes back. send returns any status as an HttpResponse, reading the error stream for a
 * status outside 2xx. Both always disconnect, and both turn bad-url and I/O failures into
 * ApiException messages that start with an ErrorCode name.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.HttpMethod;
import app.net.HttpResponse;
import app.net.RequestConfig;
import config.SdkConfig;
import errors.ErrorCode;
import exceptions.ApiException;

/**
 * Plain HttpURLConnection requests. Bad urls and connection failures come back as ApiException.
 */
public final class HttpClient {

    /**
     * GET requests url + params; POST and PUT send params (a leading '?' dropped) as the body with
     * config's content type. Returns the body; a status outside 2xx throws.
     */
    public static String execute(String url, String params, RequestConfig config) throws ApiException {
        HttpURLConnection connection = null;
        try {
            // For GET, params is appended straight to the url, so it must already begin with '?',
            // as the AdNetworkUrls builders produce it.
            boolean get = config.method == HttpMethod.GET;
            connection = open(get ? url + params : url, config.method);
            if (!get) {
                // For example, "?a=1&b=2" is sent as the body a=1&b=2.
                String body = params.startsWith("?") ? params.substring(1) : params;
                // Content-Type and doOutput are set before getOutputStream, because a connection
                // that is already open won't take them.
                connection.setRequestProperty("Content-Type", config.contentType);
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // For GET, this call is what sends the request, since no stream has been opened yet.
            int code = connection.getResponseCode();
            if (!isSuccess(code)) {
                // A 404 gives "ERROR_SERVER 404". The catch blocks below don't match ApiException,
                // so it leaves the method unchanged.
                throw new ApiException(ErrorCode.ERROR_SERVER + " " + code);
            }
            return read(connection.getInputStream());
        } catch (MalformedURLException | IllegalArgumentException | ClassCastException e) {
            throw new ApiException(ErrorCode.ERROR_INVALID_URL.toString());
        } catch (IOException e) {
            // Timeouts and unreachable hosts arrive here, and the message appends the exception's
            // own text.
            throw new ApiException(ErrorCode.ERROR_CONNECTION + " " + e.getMessage());
        } finally {
            // Runs on success and failure alike, after the body has been fully read.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * GET url; any status comes back as a response.
     */
    public static HttpResponse send(String url) throws ApiException {
        HttpURLConnection connection = null;
        try {
            connection = open(url, HttpMethod.GET);
            int code = connection.getResponseCode();
            boolean success = isSuccess(code);
            // getErrorStream may return null, and read turns that into empty text.
            return new HttpResponse(code, success, read(success ? connection.getInputStream() : connection.getErrorStream()));
        } catch (MalformedURLException | IllegalArgumentException | ClassCastException e) {
            // Unlike execute, this message includes the url.
            throw new ApiException(ErrorCode.ERROR_INVALID_URL + " " + url);
        } catch (IOException e) {
            throw new ApiException(ErrorCode.ERROR_CONNECTION + " " + e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public static boolean isRedirect(int code) {
        // Matches 301, 302, 303, 307 and 308.
        return code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308;
    }

    public static boolean isSuccess(int code) {
        // A half-open range: 200 passes and 300 does not.
        return code >= 200 && code < 300;
    }

    /**
     * An http or https url that parses and names a host.
     */
    public static boolean isValidUrl(String url) {
        try {
            URL parsed = new URL(url);
            // toURI rejects some urls that URL accepts, such as one containing a space. That
            // exception, like any other here, gives false.
            parsed.toURI();
            return ("http".equals(parsed.getProtocol()) || "https".equals(parsed.getProtocol()))
                    && StringHelper.hasText(parsed.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public static HttpURLConnection open(String url, HttpMethod method) throws IOException {
        // The cast throws ClassCastException for a non-HTTP scheme, which both callers report as
        // ERROR_INVALID_URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(SdkConfig.getInstance().getTimeout());
        connection.setReadTimeout(SdkConfig.getInstance().getTimeout());
        // A method name that HttpURLConnection rejects throws ProtocolException, an IOException,
        // which the callers report as a connection error.
        connection.setRequestMethod(method.getValue());
        return connection;
    }

    public static String read(InputStream in) throws IOException {
        // A null stream, which getErrorStream can return, gives empty text.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1 and decodes only the whole array as
            // UTF-8, so a multi-byte character split across two chunks stays intact.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }
}
