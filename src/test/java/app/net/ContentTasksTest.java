package app.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void htmlTaskHandsThePageOnUnchanged() throws Exception {
        server.answer("/page", 200, "<html><body>Hi</body></html>");
        Outcome page = new Outcome();
        new GetHtmlTask(context, server.url("/page"), page.as(GetHtmlTask.Callback.class)).executeOnSerialPool();
        assertEquals("<html><body>Hi</body></html>", page.await().success);

        server.answer("/empty", 200, "");
        Outcome empty = new Outcome();
        new GetHtmlTask(context, server.url("/empty"), empty.as(GetHtmlTask.Callback.class)).executeOnSerialPool();
        assertEquals("failed to load html content!", empty.await().failure);
    }
}
