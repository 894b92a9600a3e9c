package app.net;

import android.os.AsyncTask;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import logging.Logger;

/**
 * Runs submitted tasks one at a time, in order, on the AsyncTask thread pool.
 */
public class SerialExecutor implements Executor {

    public final Queue<Runnable> taskQueue = new LinkedList<Runnable>(); //queue
    public final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;//use asyncTask thread-pool
    public Runnable activeTask; //current running task

    @Override
    public synchronized void execute(final Runnable runnable) {
        try {
            // Each task is wrapped so that the next one is scheduled even when it throws.
            taskQueue.add(new Runnable() {
                public void run() {
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        Logger.error("Could not run this task", e);
                    } finally {
                        scheduleNext(); //next scheduling
                    }

                }
            });
            //if not running, then run next task in the queue
            if (activeTask == null) {
                // Start only when idle; a running task schedules its own successor.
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
            // activeTask becomes null once the queue is empty, which lets the next execute call
            // start work again.
            if ((activeTask = taskQueue.poll()) != null) {//get task
                executor.execute(activeTask);//execute
            }
        } catch (RejectedExecutionException e) {
            Logger.error("add in queue back and try again", e);
            // A rejected task goes back to the tail of the queue, and the next execute call tries
            // again.
            if (activeTask != null) taskQueue.add(activeTask);
            activeTask = null;
        } catch (Throwable e) {
            Logger.error("Exception to run this task", e);
        }
    }
}
