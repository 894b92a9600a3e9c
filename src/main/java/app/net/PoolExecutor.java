/*
 * Runs submitted Runnables one after another on a fixed thread pool shared through getInstance.
 * execute wraps each job so that, when it ends, even by throwing, scheduleNext starts the next
 * queued job. execute starts a job itself only when nothing is active. Because a new job is taken
 * only as the previous one ends, at most one job runs at a time even though the pool holds several
 * threads.
 */
package app.net;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import logging.Logger;

public class PoolExecutor implements Executor {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 processors give a pool of 9 threads.
     */
    public static final int poolSize = (2 * cpuCount) + 1;

    public static PoolExecutor instance = new PoolExecutor();

    public final Queue<Runnable> taskQueue = new LinkedList<Runnable>(); //queue
    public final Executor executor = Executors.newFixedThreadPool(poolSize);
    public Runnable activeTask;

    public static synchronized PoolExecutor getInstance() {
        return instance;
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        try {
            taskQueue.add(new Runnable() {
                public void run() {
                    try {
                        runnable.run();
                    } catch (final Throwable e) {
                        Logger.error("Could not run this task", e);
                    } finally {
                        scheduleNext(); //next scheduling
                    }

                }
            });
            if (activeTask == null) {
                scheduleNext();
            }
        } catch (IllegalStateException e) {
            Logger.error("could not add in queue", e);
        } catch (Throwable e) {
            Logger.error("Exception to add in queue", e);
        }
    }

    public final synchronized void scheduleNext() {
        try {
            // poll returns null on an empty queue, which also clears activeTask so the next
            // execute call starts work directly.
            if ((activeTask = taskQueue.poll()) != null) {//get task
                executor.execute(activeTask);//execute
            }
        } catch (RejectedExecutionException e) {
            Logger.error("add in queue back and try again", e);
            // A rejected task is re-queued at the tail, and the next execute call tries again.
            if (activeTask != null) taskQueue.add(activeTask);
            activeTask = null;
        } catch (Throwable e) {
            Logger.error("Exception to run this task", e);
        }
    }

}
