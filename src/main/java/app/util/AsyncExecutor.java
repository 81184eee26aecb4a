package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * This class executes asynchronous tasks, reporting results on the main thread.
 */
public class AsyncExecutor {
    public static final String TAG = "g";
    /**
     * Shared by every instance. Creating an instance replaces it, and any running pool is stopped
     * with shutdownNow, which interrupts its tasks.
     */
    public static ExecutorService executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Create a new AsyncExecutor which uses a new cached thread pool.
     */
    public AsyncExecutor() {
        this(null);
    }

    /**
     * Afterwards executeTask and submit throw NullPointerException until a new instance is
     * created.
     */
    public static synchronized void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * The task to implement and pass to executeTask(...).
     *
     * @param <T> The return type of the operation
     */
    public static abstract class AsyncTask2<T> {
        /**
         * The method that is executed on a background thread
         *
         * @return the result of the operation
         */
        public abstract T doInBackground2();

        /**
         * Executed on the main thread when the operation is complete
         *
         * @param t the result of the above operation
         */
        public void onPostExecute(T t) {
        }

        /**
         * Called when the task was cancelled or interrupted, before onCancelled() is posted.
         */
        public void onCancelStart() {
        }

        /**
         * Executed on the main thread when this task has been cancelled.
         */
        public void onCancelled() {
        }
    }

    /**
     * Creates a new AsyncExecutor
     *
     * @param executorService An ExecutorService to send tasks to.
     */
    public AsyncExecutor(ExecutorService executorService) {
        if (executor != null) {
            shutdownExecutor();
        }
        if (executorService == null) {
            executor = Executors.newCachedThreadPool();
        } else {
            executor = executorService;
        }
    }

    /**
     * Executes an asynchronous task
     *
     * @param task the task
     * @param <T>  the result type
     * @return a {@link FutureTask} to the result
     */
    public <T> FutureTask<T> executeTask(final AsyncTask2<T> task) {
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() {
                // onPostExecute is posted from the worker thread before the future completes. The
                // same result is also the future's value. A task cancelled with interrupt gets only
                // onCancelled, from done().
                T result = task.doInBackground2();
                if (Thread.currentThread().isInterrupted()) {
                    return result;
                }
                return postResult(task, result);
            }
        };
        FutureTask<T> future = new FutureTask<T>(callable) {
            @Override
            public void done() {
                // done() runs on the thread that completed or cancelled the future, so
                // onCancelStart runs there and onCancelled is posted to the main thread.
                try {
                    get();
                } catch (InterruptedException e) {
                    task.onCancelStart();
                    postCancelled(task);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // Thrown from done(), so it propagates out of the pool thread's run instead of
                    // being stored in the future.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    task.onCancelStart();
                    postCancelled(task);
                    e.printStackTrace();
                }
            }
        };
        executor.execute(future);
        return future;
    }

    public <T> FutureTask<T> submit(Callable<T> callable) {
        // A plain FutureTask with no main-thread callbacks; the result is read only through get().
        FutureTask<T> future = new FutureTask<>(callable);
        executor.execute(future);
        return future;
    }

    /**
     * Executes on the main thread to let the provider know the task has completed.
     *
     * @param task   the task object itself
     * @param result the result
     * @param <T>    the type parameter
     * @return the result
     */
    public final <T> T postResult(final AsyncTask2<T> task, final T result) {
        mainHandler.post(new Runnable() {
            public void run() {
                task.onPostExecute(result);
            }
        });
        // Returned unchanged so it also becomes the future's value.
        return result;
    }

    /**
     * Executes on the main thread to let the provider know the task has been cancelled.
     */
    public final <T> void postCancelled(final AsyncTask2<T> task) {
        mainHandler.post(new Runnable() {
            public void run() {
                task.onCancelled();
            }
        });
    }
}
