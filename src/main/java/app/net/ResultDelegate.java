package app.net;

/**
 * A task calls at most one of these from onPostExecute. Tasks with a Void success type pass null
 * on success.
 */
public interface ResultDelegate<TSuccess, TFailure> {

    /**
     * Called when the task successfully gets data.
     *
     * @param result The data.
     */
    void onSuccess(final TSuccess result);

    /**
     * Called on delegate failure.
     *
     * @param errorMessage The error message.
     */
    void onFailure(final TFailure errorMessage);
}
