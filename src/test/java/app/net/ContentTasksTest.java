package app.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ContentTasksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalServer server;

    public ContentTasksTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.close();
    }

    static final class Result<T> implements GetHtmlTask.Callback {
        final AtomicReference<Object> outcome = new AtomicReference<>();

        @Override
        public void onSuccess(String result) {
            outcome.set("ok:" + result);
        }

        @Override
        public void onFailure(String errorMessage) {
            outcome.set("fail:" + errorMessage);
        }
    }

    @Test
    public void htmlTaskHandsThePageOnUnchanged() throws Exception {
        server.answer("/page", 200, "<html><body>Hi</body></html>");
        Result<String> result = new Result<>();
        new GetHtmlTask(context, server.url("/page"), result).executeOnSerialPool();
        assertEquals("ok:<html><body>Hi</body></html>", LocalServer.await(result.outcome::get));

        server.answer("/empty", 200, "");
        Result<String> empty = new Result<>();
        new GetHtmlTask(context, server.url("/empty"), empty).executeOnSerialPool();
        assertEquals("fail:failed to load html content!", LocalServer.await(empty.outcome::get));
    }
}
