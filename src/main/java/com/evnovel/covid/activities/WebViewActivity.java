/*
 * Shows a chdcovid19.in page in a WebView after trimming parts of it. onCreate sets up the
 * WebView, then uses OkHttp to fetch the "url" extra, or the shelter-home page when the extra is
 * missing. The response is parsed with Jsoup, the header, the first div.col-lg-4, the footer and
 * some scripts and modals are removed, and the rest of the HTML is loaded into the WebView on the
 * UI thread. Failed requests, unsuccessful responses and pages without a div.col-lg-4 all end in
 * showAlert.
 */
package com.evnovel.covid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnovel.covid.R;
import com.evnovel.covid.network.JsoupTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private JsoupTask jsTask;
    /**
     * Loaded from the network callback through post, so it is only touched on the UI thread.
     */
    private WebView fh_webview;
    private String currentUrl;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (jsTask != null)
                jsTask.cancel(true);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.aw_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.app_name));

        fh_webview = findViewById(R.id.fh_webview);
        currentUrl = getIntent().getStringExtra("url");
        // JavaScript and DOM storage are enabled so the page scripts left after trimming can run.
        fh_webview.getSettings().setJavaScriptEnabled(true);
        fh_webview.getSettings().setDomStorageEnabled(true);
        fh_webview.setWebChromeClient(new WebChromeClient());
        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, does not start.
        fh_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        fh_webview.setWebViewClient(new WebViewClient() {
        });
        Request request = new Request.Builder().url(currentUrl == null ? "http://chdcovid19.in/index.php/page/shelter-home" : currentUrl).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue runs the request off the main thread, and both callbacks arrive on an OkHttp
        // background thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                showAlert("An error occurred while fetching data. Please try again.");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Any response outside the 2xx range goes to the alert.
                if (response.isSuccessful()) {
                    // Reads the whole body as a string and parses it into a Jsoup document.
                    Document doc = Jsoup.parse(response.body().string());
                    // Having a div.col-lg-4 is the check that the page has the expected layout;
                    // without one, nothing is loaded.
                    if (doc != null && doc.select("div.col-lg-4").size() > 0) {
                        // Strip the site chrome so only the page content is shown
                        doc.select("header#header").remove();
                        doc.select("div.col-lg-4").first().remove();
                        doc.select("footer#footer").remove();
                        doc.select("a#top").remove();
                        doc.select("script[src*=mobile-nav.js]").remove();
                        doc.select("div#appDownloadModal").remove();

                        // The first direct child of an h3.uline is given a blue colour through an
                        // inline style; this step is skipped when no such child exists.
                        Element uline = doc.select("h3.uline > *").first();
                        if (uline != null)
                            uline.attr("style", "color:#2196f3;");
                        // The WebView must be used on the UI thread, so post queues the load
                        // there.
                        fh_webview.post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the request URL as the base so relative links, images and
                                // styles resolve against the site.
                                fh_webview.loadDataWithBaseURL(call.request().url().toString(), doc.toString(), "text/html", "utf-8", null);
                            }
                        });
                    } else {
                        showAlert("An error occurred while fetching data. Please try again.");
                    }
                } else {
                    showAlert("An error occurred while fetching data. Please try again.");
                }
            }
        });
    }

    protected void showAlert(String msg) {
        // Checked before posting, so no dialog is queued for a finishing activity.
        if (isFinishing())
            return;
        // Called from network callbacks, so the dialog is shown on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage(msg);
                builder.setPositiveButton("OK", null);
                builder.setCancelable(true);
                builder.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fades out on back.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
