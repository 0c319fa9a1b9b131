/*
 * Sends one request through HttpFetcher and hands the reply text to a Callback. doInBackground
 * sends the data only when a network is active and stores the reply in result, and onPostExecute
 * then passes result to the Callback.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.lanrafen.HttpFetcher;
import tasks.BackgroundTask;

/**
 * Sends a status or delete request for the given data in the background and
 * hands the server's reply to the callback.
 */
public class SyncStatusTask extends BackgroundTask {

    public interface Callback {
        void onAsync(String response);
    }

    /**
     * Stays empty when there is no network, the fetch throws, or the reply is null or exactly
     * "null\n", so the callback always receives a non-null string.
     */
    String result = "";
    Context c;
    String YourData;
    Callback resultCallback;
    boolean delete_mode;

    public SyncStatusTask(Context c, String YourData, final boolean delete_mode, Callback resultCallback) {
        this.c = c;
        this.YourData = YourData;
        this.delete_mode = delete_mode;
        this.resultCallback = resultCallback;
    }

    @Override
    protected Object doInBackground(Object arg0) {
        return sendStatus((Void) arg0);
    }

    @Override
    protected void onError(Exception e) {
    }

    @Override
    protected void onPostExecute(Object data) {
        deliverResult((Void) data);
    }

    protected Void sendStatus(Void arg0) {
        try {
            if (isNetworkAvailable()) {

                // The payload is one form-style pair, statusData= or deleteData= followed by
                // YourData as given.
                String syncData = "statusData=" + YourData;

                if (delete_mode) {
                    syncData = "deleteData=" + YourData;
                }

                // keep the server reply without line breaks
                String fetchResult = new HttpFetcher().fetch(syncData);
                // Only the exact text null followed by one newline counts as no reply.
                if (fetchResult != null && !fetchResult.equals("null\n"))
                    result = fetchResult.replace("\n", "");
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
        return null;
    }

    public Boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // A network that is still connecting also counts as available, and any exception from
            // the lookup gives false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    protected void deliverResult(Void data) {
        // The base onPostExecute runs before the callback receives result.
        super.onPostExecute(data);

        resultCallback
                .onAsync(result);
    }

}
