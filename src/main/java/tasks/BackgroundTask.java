package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread, then hands its result to onPostExecute on the main
 * thread. An exception from doInBackground goes to onError, also on the main thread.
 */
public abstract class BackgroundTask {

    protected abstract Object doInBackground(Object param);

    protected void onPostExecute(Object result) {
    }

    protected void onError(Exception e) {
    }

    public void start() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = doInBackground(null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    public void execute() {
        start();
    }
}
