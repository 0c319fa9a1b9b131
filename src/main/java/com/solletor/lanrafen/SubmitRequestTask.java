/*
 * Sends one form submission off the main thread and hands the server's reply to a callback.
 * sendRequest checks connectivity, builds a URL-encoded query from pos and the first four form
 * values, and passes it to HttpFetcher.fetch. A reply other than null or "null\n" has its newlines
 * removed and is kept in result. deliverResult then gives result to the callback, which receives
 * an empty string when there was no network, the fetch failed or the server answered null.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.lanrafen.HttpFetcher;

import tasks.BackgroundTask;

public class SubmitRequestTask extends BackgroundTask {
    String result = "";

    String pos;
    String[] formValues;
    Context context;
    ResultCallback callback;

    public interface ResultCallback {
        void onResult(String response);
    }

    @Override
    protected Object doInBackground(Object input) {
        return sendRequest((Void) input);
    }

    @Override
    protected void onPostExecute(Object output) {
        deliverResult((Void) output);
    }

    @Override
    protected void onError(Exception error) {
    }

    // Form-encodes a value so that "&" or "=" typed by the user stay inside its field
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    protected Void sendRequest(Void input) {
        try {
            if (isNetworkAvailable()) {
                // pos is inserted without encoding, and formValues needs at least four entries;
                // fewer throws, the exception is caught below, and result stays empty.
                String str = "pos=" + pos + "&nama=" + encode(formValues[0]) + "&adds=" + encode(formValues[1]) + "&telp=" +
                        encode(formValues[2]) + "&email=" + encode(formValues[3]);

                String resp = new HttpFetcher().fetch(str);
                // The text null followed by a newline is treated the same as no reply.
                if (resp != null && !resp.equals("null\n")) {
                    resp = resp.replace("\n", "");
                    result = resp;
                }
            }
        } catch (Exception exception) {
            // Any failure, including one inside fetch, is swallowed, and the callback still
            // receives the current result.
            exception.getMessage();
            exception.getMessage();
        }
        return null;
    }

    public Boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A connection that is still being set up counts as available; a null context throws
            // and yields false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception exception) {
            return false;
        }
    }

    protected void deliverResult(Void output) {
        super.onPostExecute(output);
        // callback is invoked unconditionally, so it must be non-null.
        callback.onResult(result);
    }

    public SubmitRequestTask(Context context1, String pos, String[] formValues, ResultCallback callback) {
        context = context1;
        this.pos = pos;
        this.formValues = formValues;
        this.callback = callback;
    }
}
