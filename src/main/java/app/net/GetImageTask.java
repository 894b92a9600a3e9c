/*
 * Downloads an image and hands the decoded Bitmap to a Callback. It replaces doInBackground with
 * its own HttpURLConnection request in loadBitmap, so getParams, getRequestConfig and
 * parseResponse play no part in the fetch. Redirects are followed by calling loadBitmap again on
 * the first Location header. Any error ends in a null bitmap, which onPostExecute reports as a
 * failure naming the URL.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import config.SdkConfig;
import core.AppContext;
import errors.ErrorCode;
import exceptions.ApiException;
import logging.Logger;
import utils.DeviceUtils;
import utils.HttpClient;

public class GetImageTask extends NetworkTask<Bitmap> {

    public String url;
    public Callback resultDelegate;

    public GetImageTask(final Context context, final String url, final Callback resultDelegate) {
        super(context);
        this.url = url;
        this.resultDelegate = resultDelegate;
    }

    /**
     * Always null; the bitmap comes from loadBitmap, not from a text body.
     */
    @Override
    public Bitmap parseResponse(String body) {
        return null;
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
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    @Override
    public void onPostExecute(final Bitmap image) {
        if (resultDelegate == null) {
            Logger.debug("resultDelegate for GetImageTask not present, cannot notify result!");
            return;
        }
        if (image != null) {
            resultDelegate.onSuccess(image);
        } else
            resultDelegate.onFailure("failed to load image: " + url);
    }

    public final Bitmap loadBitmap(final String myUrl) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        Bitmap myBitmap = null;

        try {
            // Without a network the method throws at once, and the catch below logs it and the
            // method returns null.
            if (DeviceUtils.isNetworkAvailable(AppContext.get().getContext())) {
                Logger.info("start GetImageTask : " + myUrl);
                URL url = new URL(myUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Both timeouts use the SDK's configured value, which HttpURLConnection takes as
                // milliseconds.
                urlConnection.setReadTimeout(SdkConfig.getInstance().getTimeout()); //milliseconds
                urlConnection.setConnectTimeout(SdkConfig.getInstance().getTimeout()); //milliseconds
                urlConnection.setRequestMethod(HttpMethod.GET.getValue());
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();
                // Each redirect hop recurses on the first Location value, and this hop's
                // connection is disconnected by the finally block only after the recursive call
                // returns.
                if (HttpClient.isRedirect(urlConnection.getResponseCode())) {
                    List<String> locHeaderList = urlConnection.getHeaderFields().get("Location");
                    Logger.info("Test Redirect header : " + locHeaderList);
                    return loadBitmap(locHeaderList.get(0));
                } else {
                    // A status that is neither success nor redirect leaves myBitmap null, and
                    // decodeStream also returns null for data it cannot decode.
                    if (HttpClient.isSuccess(urlConnection.getResponseCode())) {
                        inputStream = urlConnection.getInputStream();
                        myBitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    return myBitmap;
                }
            } else
                throw new ApiException(ErrorCode.ERROR_NO_CONNECTION.toString());
        } catch (Throwable e) {
            Logger.error("GetImageTask Image load failed", e);
        } finally {
            // Close errors are swallowed so they cannot replace the result already chosen.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return myBitmap;
    }

    @Override
    public Bitmap doInBackground(final Void... voids) {
        return loadBitmap(url);
    }

    public interface Callback extends ResultDelegate<Bitmap, String> {
    }
}
