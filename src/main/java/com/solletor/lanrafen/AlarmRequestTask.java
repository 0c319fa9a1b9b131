package com.solletor.lanrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import app.lanrafen.DateRecord;
import app.lanrafen.HttpFetcher;
import tasks.BackgroundTask;

/*
 * Kelas untuk mengambil data dari URL via HTTP.
 */
public class AlarmRequestTask extends BackgroundTask {

    String queryString; // String query untuk request.
    String responseText = ""; // String teks dari tanggapan request.
    ResultCallback callback; // Opsi callback.
    Context context; // Konteks.

    /*
     * Konstruktor kelas AlarmRequestTask.
     * Parameter:
     * c - Konteks.
     * date - Data yang dikirim.
     * callback - Aksi pengembalian hasil permintaan.
     */
    public AlarmRequestTask(Context c, DateRecord date, ResultCallback callback) {
        context = c;
        // Values are appended in this fixed order, URL-encoded from what the getters return.
        queryString = "ID=" + enc(date.getYear());
        queryString += "&Travel=" + enc(date.getMonth());
        queryString += "&Jenis=" + enc(date.getDay());
        queryString += "&Durasi=" + enc(date.getWeekday());
        queryString += "&Tanggal=" + enc(date.getEventName());
        queryString += "&Biaya=" + enc(date.getEventTime());
        queryString += "&Detil=" + enc(date.getEventDate());
        queryString += "&Status=" + enc(date.getNote());
        queryString += "&TglShow=" + enc(date.getDateLabel());
        this.callback = callback;
    }

    private static String enc(Object value) {
        // The form sends newlines as %0A already; each is encoded once, as a newline.
        return Uri.encode(String.valueOf(value).replace("%0A", "\n"));
    }

    /*
     * Interface untuk callback permintaan URL.
     */
    public interface ResultCallback {

        /*
         * Fungsi untuk mengembalikan responseText.
         * Parameter :
         * text - teks dari responseText.
         */
        void onResult(String text);

    }

    /*
     * Operasi permintaan.
     * Parameter :
     * params - parameter opsional
     * Return :
     * null
     */
    @Override
    protected Object doInBackground(Object params) {
        return sendRequest((Void) params);
    }

    /*
     * Fungsi pengecekan status jaringan.
     * Return :
     * true - jaringan aktif.
     * false - jaringan non-aktif.
     */
    public Boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that is still connecting counts as available.
            return info != null && info.isConnectedOrConnecting();
        } catch(Exception e) {
            return false;
        }
    }

    protected void onRequestFinished(Void result) {
        super.onPostExecute(result);
        // The callback always fires, receiving "" when nothing usable came back.
        callback.onResult(responseText);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRequestFinished((Void) result);
    }

    /*
     * Fungsi permintaan HTTP.
     * Parameter :
     * params - parameter opsional
     * Return :
     * null
     */
    protected Void sendRequest(Void params) {
        try {
            // Without a network no request is made, and the callback later receives an empty
            // string.
            if(isNetworkAvailable()) {
                String r = new HttpFetcher().fetch(queryString);
                // A body of exactly "null\n" is treated as no data. Otherwise line breaks are
                // removed, so "ok\n" becomes "ok".
                if(r != null && !r.equals("null\n")) responseText = r.replace("\n", "");
            }
        } catch(Exception e) {
            String msg = e.getMessage();
            msg = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onError(Exception e) {

    }

}
