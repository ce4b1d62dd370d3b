/*
 * Runs a task's background work on a shared thread pool and then posts its onPostExecute to the
 * main thread. Each task carries cancelled and finished flags that both threads read. execute
 * resets those flags, and cancel sets cancelled, which is checked both before the work and before
 * the post. A task therefore delivers either its result on the main thread or nothing at all.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's background-task runner: a task's doInBackground (or loadInBackground) runs on a shared
 * executor, its onPostExecute on the main thread.
 */
public final class TaskRunner {

    /**
     * A cached pool starts threads as they are needed, so tasks run in parallel with no ordering
     * between them.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        // Clearing the flags lets the same task object run again after an earlier cancel.
        task.cancelled = false;
        task.finished = false;
        task.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // A task cancelled before its thread picks it up skips doInBackground and carries
                // null.
                final T result = task.cancelled ? null : task.doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel that arrives after the work ended but before this post runs
                        // still drops the result.
                        if (!task.cancelled) {
                            task.onPostExecute(result);
                        }
                        // finished becomes true even on the cancelled path. A task stopped by
                        // future.cancel before it started never reaches this point, so its
                        // finished flag stays false.
                        task.finished = true;
                    }
                });
            }
        });
    }

    /** What every task has: its finished / cancelled state. */
    public abstract static class Task {
        volatile boolean cancelled;
        volatile boolean finished;
        Future<?> future;

        public boolean isFinished() {
            return finished;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /** Drops the result: onPostExecute is not called; a task not yet started never runs. */
        public void cancel() {
            cancelled = true;
            if (future != null) {
                // Passing false means a running doInBackground is not interrupted; it runs to the
                // end and its result is dropped.
                future.cancel(false);
            }
        }
    }

    /** A task: override doInBackground (or its other name loadInBackground) and onPostExecute. */
    public abstract static class BackgroundTask<T> extends Task {

        /**
         * Delegates to loadInBackground, which returns null, so a task that overrides neither
         * method posts null.
         */
        public T doInBackground() {
            return loadInBackground();
        }

        public T loadInBackground() {
            return null;
        }

        public void onPostExecute(T result) {
        }
    }
}
