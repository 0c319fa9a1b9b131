/*
 * Shows a web page in a WebView with JavaScript on and keeps every followed link inside that view.
 * The back key walks the page history before leaving, and a floating button closes the screen.
 * Downloads that the page starts go through onDownloadStart, which checks the storage write
 * permission below API 33. It then hands the URL to the system DownloadManager through
 * downloadFile. AppState.networkReady is set true in onStart and false in onDestroy.
 */
package com.solletor.lanrafen;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.LayoutIds;

public class Tools_Web_Hisab extends androidx.appcompat.app.AppCompatActivity
{
    WebView webView;
    private ActionBar actionBar;
    /**
     * The field initializer captures this activity, so the permission check and the cast to
     * Activity in onDownloadStart act on this screen.
     */
    private Context context = this;
    /**
     * onDownloadStart sets both fields just before calling downloadFile, which reads them to
     * choose the saved file's name, so they must be filled first.
     */
    private String downloadDisposition;
    private String downloadMimetype;

    //==============================================================================================================================
    private class UrlOverrideClient extends WebViewClient
    {
        /**
         * Loading the link in the same view and returning true keeps navigation inside the WebView
         * instead of passing the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //==============================================================================================================================
    private void downloadFile(String url)
    {
        // Queues the download with the system DownloadManager, which carries it out apart from
        // this screen.
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        String[] arr = url.split("/");
        if (arr.length>0)
        {
            req.allowScanningByMediaScanner();
            // Shows the progress notification and keeps it after the download completes.
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The name is guessed from the URL, the stored disposition and the MIME type; for
            // example, a URL ending in /report.pdf with no disposition is saved as report.pdf in
            // the public Downloads folder.
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, downloadDisposition, downloadMimetype));
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(req);
        }
    }
    //==============================================================================================================================
    private boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null list counts as granted, and so does an empty list; otherwise
        // the first permission not granted makes the result false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //==============================================================================================================================
    private void closeActivity(View view)
    {
        finish();
    }
    //==============================================================================================================================
    private void onDownloadStart(String url, String userAgent,
                                 String contentDisposition, String mimetype,
                                 long contentLength)
    {
        String[] prms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 33, without the permission only the request is shown; this URL is not kept, so
        // the download has to be started again after granting. From 33 the permission is never granted.
        if (android.os.Build.VERSION.SDK_INT < 33 && !hasPermissions(context, prms))
        {
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, prms, 123);
        }
        else
        {
            downloadDisposition = contentDisposition;
            downloadMimetype = mimetype;
            downloadFile(url);
        }
    }

    //==============================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsWebHisab);

        // The toolbar has to be installed as the action bar before getSupportActionBar, which
        // otherwise has no bar to return.
        setSupportActionBar((Toolbar) findViewById(ViewIds.R4));
        actionBar = getSupportActionBar();
        actionBar.setTitle("");

        webView = (WebView) findViewById(ViewIds.W5);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before the first load, so redirects and links from the start page also
        // stay in this view.
        webView.setWebViewClient(new UrlOverrideClient());
        webView.loadUrl("https://calendar-tools.example");

        FloatingActionButton fab = (FloatingActionButton) findViewById(ViewIds.V5);
        fab.setBackgroundResource(DrawableIds.fabCloseBackground);
        fab.setPadding(20, 0, 20, 0);
        // The button is drawn at 80 percent opacity over the page.
        fab.setAlpha(0.80f);
        fab.setOnClickListener((v) -> closeActivity(v));

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget settings screen writes the same shared flag in its own onStart and onDestroy.
        AppState.networkReady = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no page history, the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // keep no saved state
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }
}
