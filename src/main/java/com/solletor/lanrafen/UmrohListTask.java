/*
 * Downloads a list of records off the main thread and hands them to a callback as DateRecord
 * objects. loadItems checks connectivity, requests listumroh=1 through HttpFetcher, parses the
 * reply as a JSON array, and turns each object into nine strings in a fixed key order.
 * deliverItems then passes the items list to the callback. The list is empty when there was no
 * network, the request failed or the server answered null; if parsing stops partway, it holds the
 * records read so far.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lanrafen.DateRecord;
import app.lanrafen.HttpFetcher;

import tasks.BackgroundTask;

public class UmrohListTask extends BackgroundTask {
    /**
     * Filled by loadItems and passed by reference to the callback, so the receiver gets this same
     * list object.
     */
    ArrayList items = new ArrayList();
    Context context;
    ListCallback callback;

    public interface ListCallback {
        void onItemsLoaded(ArrayList items);
    }

    @Override
    protected Object doInBackground(Object input) {
        return loadItems((Void) input);
    }

    @Override
    protected void onPostExecute(Object output) {
        deliverItems((Void) output);
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Void loadItems(Void input) {
        try {
            if (isNetworkAvailable()) {
                String resp = new HttpFetcher().fetch("listumroh=1");

                // The text null followed by a newline is the server's empty answer and is skipped
                // like a missing reply.
                if (resp != null && !resp.equals("null\n")) {
                    try {
                        JSONArray jSONArray = new JSONArray(resp);

                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);

                            // DateRecord receives the values by position, so keys and values must
                            // line up index for index.
                            String[] keys = new String[]{"id", "travel", "jenis", "durasi", "tgl", "biaya", "detil", "status", "tglShow"};
                            String[] values = new String[9];

                            for (int index = 0; index < values.length; index++) {
                                // isNull is true both for an absent key and for a JSON null.
                                // Either case becomes the text "null", so no slot is left as a
                                // Java null; getString also turns numbers and booleans into text.
                                if (!jSONObject.isNull(keys[index])) {
                                    values[index] = jSONObject.getString(keys[index]);
                                } else values[index] = "null";
                            }

                            items.add(new DateRecord(values));
                        }
                    } catch (JSONException exception) {
                        exception.getMessage();
                        exception.getMessage();
                    }
                }
            }
        } catch (Exception exception) {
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

    protected void deliverItems(Void output) {
        super.onPostExecute(output);
        // This runs with whatever loadItems collected, so the callback receives items even when
        // the list is empty.
        callback.onItemsLoaded(items);
    }

    public UmrohListTask(Context context1, ListCallback callback) {
        context = context1;
        this.callback = callback;
    }
}
