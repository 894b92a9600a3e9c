/*
 * Downloads one URL to a file under an app directory in the background, reporting progress,
 * success with the file's absolute path, or failure with an ErrorCode string to a
 * DownloadListener. downloadFile follows redirect responses by calling itself, reuses an existing
 * file whose size equals the server's content length, and otherwise streams the body to disk in
 * 4096-byte chunks. Every failure path sets errorCode and returns the failureResult sentinel,
 * which onPostExecute compares against to delete any partial file and call onFailure.
 */
package app.net;

import android.content.Context;

import utils.HttpClient;
import utils.StringHelper;
import utils.UrlUtils;
import logging.Logger;
import errors.ErrorCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public final class FileDownloadTask extends NetworkTask<String> {

    /**
     * Sentinel returned in place of a path on every failure; onPostExecute tells it apart from a
     * real path by string equality.
     */
    public final String failureResult = "fileDownloadFailed";
    public final String destinationPath;
    public final String url;
    public final DownloadListener resultDelegate;
    public String errorCode = "";
    /**
     * Counts down once per chunk from 20, so progress is published on the 1st, 21st, 41st chunk
     * and so on, not on every read.
     */
    public int progressCounter = 20;

    public FileDownloadTask(Context ctx, String url, String filename, String destinationPath, DownloadListener resultDelegate) {
        super(ctx);
        this.url = url;
        // Built once from the app directory and filename; the same path serves the existence
        // check, the write and the cleanup on failure.
        this.destinationPath = UrlUtils.getDirectoryPath(ctx, destinationPath) + "/" + filename;
        this.resultDelegate = resultDelegate;
    }

    @Override
    public void onProgressUpdate(Double... progress) {
        if (resultDelegate != null) {
            resultDelegate.onProgress(progress[0]);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String parseResponse(String data) {
        return data;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    @Override
    public String doInBackground(Void... params) {
        // Replaces the base request flow: getParams, getRequestConfig and parseResponse are not
        // used here, and the result is the file path or the sentinel.
        return downloadFile(url);
    }

    public final String downloadFile(String fileUrl) {
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            // The first Location value is downloaded through a new call with its own connection;
            // this connection is still closed by the finally block.
            if (HttpClient.isRedirect(connection.getResponseCode())) {
                List<String> locHeaderList = connection.getHeaderFields().get("Location");
                Logger.info("Test Redirect header : " + locHeaderList);
                return downloadFile(locHeaderList.get(0));
            }

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("failed to download file: " + url + ", response code is: " + connection.getResponseCode() + ", message: " + connection.getResponseMessage());
                errorCode = ErrorCode.ERROR_SERVER.toString();
                return failureResult;
            }
            // this will be useful to display download percentage
            int fileLength = connection.getContentLength();

            // download the file
            is = connection.getInputStream();
            File destination = new File(destinationPath);
            if (destination.exists()) {
                long currentSize = destination.length();
                // getContentLength returns -1 when the server sends no length, so an existing file
                // never matches then and is deleted and fetched again.
                if (currentSize != fileLength) {
                    //file is partially-downloaded and invalid, it should be deleted first
                    if (!destination.delete()) {
                        Logger.debug("failed to delete file!");
                    }
                } else {
                    Logger.debug("already downloaded: " + destination.getAbsolutePath());
                    // Skips the download entirely, so no progress is published for a reused file.
                    return destination.getAbsolutePath();
                }
            }

            // createNewFile returns false if the file still exists, for example when the delete
            // above failed, and the download stops with ERROR_CREATE_FILE.
            if (!destination.createNewFile()) {
                Logger.debug("failed to create file to download!");
                errorCode = ErrorCode.ERROR_CREATE_FILE.toString();
                return failureResult;
            }
            os = new FileOutputStream(destinationPath);

            byte data[] = new byte[4096];
            long total = 0;
            int count = 0;
            double progress = 0;
            while ((count = is.read(data)) != -1) {
                // allow cancelling
                if (isCancelled()) {
                    is.close();
                    Logger.debug("download cancelled!");
                    errorCode = ErrorCode.ERROR_DOWNLOAD_CANCELLED.toString();
                    return failureResult;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                {
                    // Example: after 8192 of 1,000,000 bytes, progress is 0.008192; it is a
                    // fraction of the whole, not a percentage.
                    progress = total / (double) fileLength;
                    if (progressCounter == 20) {
                        publishProgress(progress);
                    }
                    --progressCounter;
                    if (progressCounter == 0) {
                        progressCounter = 20;
                    }
                }

                os.write(data, 0, count);
            }
            Logger.debug("downloaded: " + destination.getAbsolutePath());
            return destination.getAbsolutePath();

        } catch (MalformedURLException ex) {
            Logger.logException("MalformedURLException : failed to download file: " + url, ex);
            errorCode = ErrorCode.ERROR_INVALID_URL.toString();
            return failureResult;
        } catch (FileNotFoundException ex) {
            errorCode = ErrorCode.ERROR_DOWNLOAD_INVALID_FILE.toString();
            Logger.logException("FileNotFoundException : failed to download file: " + url, ex);
            return failureResult;
        } catch (IOException ex) {
            errorCode = ErrorCode.ERROR_CONNECTION.toString();
            Logger.logException("IOException: failed to download file: " + url, ex);
            return failureResult;
        } catch (Exception ex) {
            errorCode = ErrorCode.ERROR_UNKNOWN.toString();
            Logger.logException("failed to download file: " + url, ex);
            return failureResult;
        } finally {
            // Streams are closed before disconnecting; an IOException while closing is swallowed
            // so it cannot replace the result already being returned.
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                // ignore
            }
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    public void onPostExecute(String result) {
        Logger.debug("file: " + url + (failureResult.equals(result) ? " failed to download!" : " successfully downloaded!"));
        if (resultDelegate == null) {
            Logger.debug("resultDelegate for FileDownloadTask not present, cannot notify result!");
            return;
        }
        // Deleting the partial file here means a later download to the same name starts without
        // one instead of relying on the size check in downloadFile.
        if (failureResult.equals(result)) {
            // need to remove file from filesystem if it failed
            try {
                if (StringHelper.hasText(destinationPath)) {
                    File file = new File(destinationPath);
                    if (file.exists()) {
                        if (!file.delete()) {
                            Logger.debug("failed to delete file!");
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.logException("failed to delete file !", t);
            }

            resultDelegate.onFailure(errorCode);
        } else
            resultDelegate.onSuccess(result);
    }

    public interface DownloadListener extends ResultDelegate<String, String> {
        /**
         * Receives the fraction passed to publishProgress, at most once per 20 chunks and only
         * when the content length is known.
         */
        void onProgress(double p);
    }
}
