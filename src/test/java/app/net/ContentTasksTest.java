/*
 * Robolectric tests of the download, HTML and image tasks against a LocalServer, plus checks on
 * the two executors that run tasks. Download tests read the resulting file back from the app's
 * files dir. Executor tests record the order of tasks and count how many run at once, and they
 * swap the inner executor by reflection to force a rejection.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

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

    /**
     * Downloads into the media folder under the files dir and waits for the listener.
     */
    private Outcome download(String url, String filename) throws InterruptedException {
        Outcome outcome = new Outcome();
        new FileDownloadTask(context, url, filename, "media", outcome.as(FileDownloadTask.DownloadListener.class)).executeOnSerialPool();
        return outcome.await();
    }

    @Test
    public void downloadLandsInTheFilesDirWithRisingProgress() throws Exception {
        // The fixed seed makes every run download the same 200 KB.
        byte[] clip = new byte[200 * 1024];
        new Random(7).nextBytes(clip);
        server.answer("/files/clip.bin", 200, clip);
        Outcome first = download(server.url("/files/clip.bin"), "clip.bin");
        File file = new File(context.getFilesDir(), "media/clip.bin");
        assertEquals(file.getAbsolutePath(), first.success);
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        // Progress must already arrive in ascending order and end at no more than 1.0.
        List<Double> sorted = new ArrayList<>(first.progress);
        sorted.sort(null);
        assertFalse(first.progress.isEmpty());
        assertEquals(sorted, first.progress);
        assertTrue(sorted.get(sorted.size() - 1) <= 1.0);

        // The server now serves zeros behind a redirect, yet the file still holds the first clip
        // afterwards, so an existing file is not overwritten.
        server.answer("/files/clip.bin", 200, new byte[clip.length]);
        server.redirect("/old/clip.bin", "/files/clip.bin");
        assertEquals(file.getAbsolutePath(), download(server.url("/old/clip.bin"), "clip.bin").success);
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedDownloadsLeaveNoFile() throws Exception {
        // A stale file with the same name is planted first; the 404 for this unregistered path
        // must fail the download and remove that file.
        File partial = new File(context.getFilesDir(), "media/gone.bin");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), new byte[10]);
        assertEquals("ERROR_SERVER", download(server.url("/files/gone.bin"), "gone.bin").failure);
        assertFalse(partial.exists());
        // A string that is not a URL fails with its own code.
        assertEquals("ERROR_INVALID_URL", download("no url", "x.bin").failure);
    }

    @Test
    public void htmlTaskHandsThePageOnUnchanged() throws Exception {
        server.answer("/page", 200, "<html><body>Hi</body></html>");
        Outcome page = new Outcome();
        // Both executors are tried here: the background pool in this call and the serial pool
        // below.
        new GetHtmlTask(context, server.url("/page"), page.as(GetHtmlTask.Callback.class)).executeInBackgroundPool();
        assertEquals("<html><body>Hi</body></html>", page.await().success);

        // An empty page counts as a failure.
        server.answer("/empty", 200, "");
        Outcome empty = new Outcome();
        new GetHtmlTask(context, server.url("/empty"), empty.as(GetHtmlTask.Callback.class)).executeOnSerialPool();
        assertEquals("failed to load html content!", empty.await().failure);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageTaskDecodesThePngBehindARedirect() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.answer("/img.png", 200, png.toByteArray());
        // The redirect gives an absolute location, which the task must follow to decode the 7x5
        // image.
        server.redirect("/moved.png", server.url("/img.png"));
        Outcome image = new Outcome();
        new GetImageTask(context, server.url("/moved.png"), image.as(GetImageTask.Callback.class)).executeOnSerialPool();
        Bitmap bitmap = (Bitmap) image.await().success;
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());

        // Text served as an image fails, and the message names the URL.
        server.answer("/text.png", 200, "not an image");
        Outcome text = new Outcome();
        new GetImageTask(context, server.url("/text.png"), text.as(GetImageTask.Callback.class)).executeOnSerialPool();
        assertEquals("failed to load image: " + server.url("/text.png"), text.await().failure);
    }

    @Test
    public void executorsRunTasksOneAtATimeInOrder() throws Exception {
        // Both the shared pool instance and a new serial executor must behave as serial queues.
        for (Executor executor : new Executor[]{PoolExecutor.getInstance(), new SerialExecutor()}) {
            List<Integer> order = new CopyOnWriteArrayList<>();
            AtomicInteger running = new AtomicInteger();
            AtomicBoolean overlapped = new AtomicBoolean();
            CountDownLatch done = new CountDownLatch(5);
            for (int i = 0; i < 5; i++) {
                int n = i;
                executor.execute(() -> {
                    try {
                        // Sets overlapped once two tasks run at the same time; the sleep widens
                        // the window in which that could happen.
                        overlapped.compareAndSet(false, running.incrementAndGet() > 1);
                        Thread.sleep(20);
                        order.add(n);
                        running.decrementAndGet();
                        // Task 2 throws after recording itself, to show that a failing task does
                        // not stop the later ones.
                        if (n == 2) {
                            throw new IllegalStateException("task 2 fails");
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    } finally {
                        done.countDown();
                    }
                });
            }
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
            assertFalse(overlapped.get());
        }
    }

    @Test
    public void aRejectedTaskRunsWithTheNextOne() throws Exception {
        // Fresh instances are used because their inner executor field is replaced below.
        for (Executor executor : new Executor[]{new PoolExecutor(), new SerialExecutor()}) {
            AtomicInteger rejections = new AtomicInteger(1);
            Field pool = executor.getClass().getField("executor");
            pool.setAccessible(true);
            // The replacement rejects the first task and runs every later one inline on this
            // thread.
            pool.set(executor, (Executor) task -> {
                if (rejections.getAndDecrement() > 0) {
                    throw new RejectedExecutionException("saturated");
                }
                task.run();
            });
            List<Integer> ran = new ArrayList<>();
            // Task 1 is rejected, yet by the time execute returns for task 2 both have run, in
            // order.
            executor.execute(() -> ran.add(1));
            executor.execute(() -> ran.add(2));
            assertEquals(Arrays.asList(1, 2), ran);
        }
    }
}
