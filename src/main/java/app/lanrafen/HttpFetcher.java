/*
 * Performs a GET request against the shared API base URL plus an endpoint and returns the whole
 * response body as text. fetch opens the connection and hands a buffered input stream to
 * readStream, which rebuilds it as newline-terminated lines. Every failure along the way is logged
 * under one tag and comes back as null, so callers must check for null.
 */
package app.lanrafen;

import android.util.Log;

import com.solletor.lanrafen.AppState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

    private static final String TAG = "b0";

    /**
     * Reads the whole stream as text, ending every line with a newline, including the last. An
     * IOException gives null, and the stream is always closed.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips each terminator, so one newline is put back; the input a\r\nb
                // comes out as a\nb\n.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    public String fetch(String apiEndpoint) {
        try {
            // The endpoint is appended verbatim, so it must supply any separator the base URL
            // lacks.
            URL url = new URL(AppState.apiUrl + apiEndpoint);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // Reading the response code sends the request; for an error status of 400 or above,
            // getInputStream below throws an IOException and fetch returns null.
            urlConnection.getResponseCode();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            return readStream(in);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return null;
    }

}
