/*
 * Test listener that stands in for any task callback interface through a dynamic proxy and stores
 * what the task reports. A test calls as() once per task, then await(), which pumps the main
 * looper until a success or a failure arrives.
 */
package app.net;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records what a task hands its delegate; as(type) gives a delegate of the task's type.
 */
public final class Outcome {

    /**
     * Volatile so that the waiting loop sees values set from any thread.
     */
    public volatile boolean done;
    public volatile Object success;
    public volatile String failure;
    public final List<Double> progress = new CopyOnWriteArrayList<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "onSuccess":
                    success = args[0];
                    done = true;
                    return null;
                case "onFailure":
                    failure = (String) args[0];
                    done = true;
                    return null;
                case "onProgress":
                    progress.add((Double) args[0]);
                    return null;
                case "equals":
                    // Identity equality lets the proxy work as a key in a map or set.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                // Any other method, toString included, returns the string "Outcome".
                default:
                    return "Outcome";
            }
        }));
    }

    public Outcome await() throws InterruptedException {
        LocalServer.await(() -> done ? Boolean.TRUE : null);
        return this;
    }
}
