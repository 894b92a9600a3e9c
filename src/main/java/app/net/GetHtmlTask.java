/*
 * Fetches the body at a caller-supplied URL with default request settings and passes it to a
 * Callback as a string, or reports failure when the body is empty.
 */
package app.net;

import android.content.Context;

import logging.Logger;
import utils.StringHelper;

public final class GetHtmlTask extends NetworkTask<String> {

    public String url;
    /**
     * Only set through setHtml; the fetched body goes straight to the callback and is not stored
     * here.
     */
    public String html;
    public Callback resultDelegate;

    public GetHtmlTask(final Context context, final String url, final Callback resultDelegate) {
        super(context);
        this.url = url;
        this.resultDelegate = resultDelegate;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String parseResponse(String html) {
        return html;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    public void setHtml(String html) {
        this.html = html;
    }

    @Override
    public void onPostExecute(final String html) {
        if (resultDelegate == null) {
            Logger.debug("resultDelegate for GetHtmlTask not present, cannot notify result!");
            return;
        }
        // A response that StringHelper.isNotEmpty rejects is reported as failure with a fixed
        // message that does not name the URL.
        if (StringHelper.isNotEmpty(html)) {
            Logger.debug("Got response of :" + url);
            resultDelegate.onSuccess(html);
        } else
            resultDelegate.onFailure("failed to load html content!");
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    public interface Callback extends ResultDelegate<String, String> {
    }
}
