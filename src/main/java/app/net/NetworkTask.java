/*
 * Base for background HTTP requests built on AsyncTask: subclasses supply the URL, parameter
 * string, request config and response parser, and doInBackground uses them with
 * HttpClient.execute, returning the parsed result or null on any exception. The two execute
 * methods post the start to the main thread's Looper before calling executeOnExecutor.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import core.AppContext;
import utils.HttpClient;
import logging.Logger;
import exceptions.ApiException;

public abstract class NetworkTask<TResult> extends AsyncTask<Void, Double, TResult> {

    public NetworkTask(Context context) {
        // Each construction overwrites the context held by the AppContext singleton, which
        // AdNetworksTask reads back while building its parameters.
        AppContext.get().setContext(context);
    }

    public abstract String getUrl();

    public abstract String getParams();

    public abstract TResult parseResponse(String data);

    public abstract RequestConfig getRequestConfig();

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Double... values) {
    }

    @Override
    public TResult doInBackground(Void... params) {
        String response;
        String name = this.getClass().getSimpleName();
        Logger.debug("executing " + name + "...");
        try {
            String requestParams = getParams();
            String url = getUrl();
            RequestConfig requestConfig = getRequestConfig();
            if (requestConfig.method == HttpMethod.GET) {
                Logger.debug(name + " Request url: " + url + requestParams);
            } else {
                Logger.debug(name + " Request url: " + url + " parameters : " + requestParams);
            }
            response = HttpClient.execute(url, requestParams, requestConfig);
            // Matched by class-name prefix: page bodies are not logged.
            if (!name.startsWith("GetHtmlTask") && !name.startsWith("FetchCategoryTask")) {
                Logger.debug(name + " response: " + response);
            }
            return parseResponse(response);
        } catch (Exception e) {
            // An ApiException gets only its message logged; any other exception is passed whole to
            // logException.
            if (e instanceof ApiException) {
                Logger.error("failed to execute " + name + "! " + e.getMessage());
            } else {
                Logger.logException("failed to execute " + name + "!", e);
            }
            // Null is the failure signal subclasses receive in onPostExecute; AdNetworksTask turns
            // it into onFailure.
            return null;
        }
    }

    public final void executeOnSerialPool() {
        // The post targets the main Looper because AsyncTask execution has to start on the UI
        // thread; an AsyncTask instance runs only once, so a second start of the same task fails
        // when its post runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                executeOnExecutor(PoolExecutor.getInstance());
            }
        });
    }

    public final void executeInBackgroundPool() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new SerialExecutor is created on each call, so tasks started this way do not
                // share one executor instance.
                executeOnExecutor(new SerialExecutor());
            }
        });
    }

}
