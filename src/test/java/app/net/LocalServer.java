/*
 * In-process HTTP server for tests. Tests register canned answers per path before starting a task.
 * Every request, matched or not, is first recorded with its method, path, raw query, body and
 * content type, and then answered. The static helpers pump the main looper so that task results
 * posted there are delivered while a test waits.
 */
package app.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

/**
 * The tasks' back end in tests: an HTTP server on 127.0.0.1 that answers each path as a test sets
 * it (404 otherwise) and records every request.
 */
public final class LocalServer implements AutoCloseable {

    /**
     * One recorded request; query is the raw, undecoded query string, or null when there is none.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String contentType;

        Request(String method, String path, String query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        /** A parameter of the query, or of a form body, decoded. */
        public String param(String name) {
            // The query wins when present, so a form body is read only for requests without one.
            // Example: query "a=1&b" gives "1" for a and "" for b.
            String form = query != null ? query : body;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
            return null;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Content-Type")));
            // Unknown paths get a 404 with no body; a third element in an answer is the redirect
            // location.
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{404, new byte[0]});
            if (answer.length > 2) {
                exchange.getResponseHeaders().add("Location", (String) answer[2]);
            }
            byte[] out = (byte[]) answer[1];
            // A length of -1 tells the HTTP server that the response has no body.
            exchange.sendResponseHeaders((Integer) answer[0], out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(String path, int status, String body) {
        answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public void answer(String path, int status, byte[] body) {
        // A new answer replaces the earlier one for the same path, so a test can change it between
        // tasks.
        answers.put(path, new Object[]{status, body});
    }

    public void redirect(String path, String location) {
        answers.put(path, new Object[]{302, new byte[0], location});
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Runs the main looper, where tasks post their start and their result, until value is set
     * (10 s at most), and returns it.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // A 10 s deadline in nanoseconds; on timeout the value is returned still null, and the
        // caller's assertion fails.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (value.get() == null && System.nanoTime() < deadline) {
            // Each pass runs all queued main-looper work, then sleeps briefly so background
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /**
     * Waits until every task started before this call has run and delivered its result.
     */
    public static void awaitTasks() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        // Posting to the main looper and only then queuing on the pool places the marker after the
        // starts posted earlier and after their pool work.
        new Handler(Looper.getMainLooper()).post(() -> PoolExecutor.getInstance().execute(() -> ran.set(true)));
        await(() -> ran.get() ? Boolean.TRUE : null);
        // One more idle delivers the results that tasks finishing before the marker posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
