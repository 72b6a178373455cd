/*
 * Lists the albums of one gallery page. The "type" extra picks one of three page addresses, OkHttp
 * fetches that page in the background, and Jsoup pulls every gallery link on it into PdfUrl
 * entries. result runs on the OkHttp thread and posts its view changes to the UI thread, and
 * updateData installs a RecyclerView adapter over the collected list. Tapping a row opens that
 * album in WebViewActivity; a failed request, or a page without the expected main element, ends in
 * an error dialog.
 */
package com.evnovel.covid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnovel.covid.R;
import com.evnovel.covid.model.PdfUrl;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryListActivity extends AppCompatActivity {

    /**
     * Index into urls, read from the "type" extra with a default of 0; DashboardActivity passes 0
     * to 2.
     */
    private int currentType;
    private RecyclerView table;
    /**
     * Filled on the OkHttp thread in result, and read by the adapter once updateData has set it on
     * the UI thread.
     */
    private ArrayList<PdfUrl> notifs;
    private static final String TAG = GalleryListActivity.class.getSimpleName();

    private OkHttpClient client;
    private Request request;
    private String[] urls = {
            "http://chdcovid19.in/index.php/gallery/administrator_war_room",
            "http://chdcovid19.in/index.php/gallery/sanitization_drive_in_ut",
            "http://chdcovid19.in/index.php/gallery/delivery_of_essential_commodities_and_services"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_list);
        Toolbar myToolbar = findViewById(R.id.anl_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentType = getIntent().getIntExtra("type", 0);
        setTitle("Action in Pictures");
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.am_scroll);
        swipeRefreshLayout.setEnabled(false);
        table = findViewById(R.id.am_list);

        notifs = new ArrayList<>();

        // The list area stays hidden, with the spinner running, until result posts the reveal,
        // whichever branch it takes.
        findViewById(R.id.am_layout).setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setRefreshing(true);
        request = new Request.Builder()
                .url(urls[currentType])
                .build();

        client = new OkHttpClient();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, which is
        // why result posts its UI work.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is passed on as a null document, so result takes its error
                // branch.
                result(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status reaches this point; result decides success by looking for
                // main#main in the parsed page.
                Document document = Jsoup.parse(response.body().string());
                result(document);
            }
        });
    }

    public void result(Document response){
        // Posted to the view so the reveal and the spinner stop run on the UI thread before either
        // branch below.
        findViewById(R.id.am_layout).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.am_layout).setVisibility(View.VISIBLE);
                ((SwipeRefreshLayout)findViewById(R.id.am_scroll)).setRefreshing(false);
            }
        });
        // main#main marks a real content page; without it, or with no document at all, the user
        // gets the error dialog.
        if(response != null && response.select("main#main").size() > 0){
            Elements tables = response.select("section#about");
            // Inside section#about, every anchor whose href contains /gallery/ becomes one row,
            // with the link text as its label and the abs:href value as its target.
            Elements hrefs = tables.select("a[href*=/gallery/]");
            for(Element href : hrefs){
                Log.e(TAG, href.attr("abs:href"));

                PdfUrl url = new PdfUrl();
                url.setKey(href.text());
                url.setVal(href.attr("abs:href"));
                // Type and date are set to empty strings, since a gallery row shows only its
                // label.
                url.setType("");
                url.setDate("");
                notifs.add(url);
            }
            updateData();
            Log.e(TAG, "result: " + notifs.size());
        }
        else{
            // showAlert builds a dialog, so the call is moved to the UI thread.
            runOnUiThread(() -> showAlert("An error occurred while fetching data. Please try again."));
        }
    }

    /**
     * Each call installs a new layout manager and adapter on the UI thread. The adapter reads
     * notifs directly, so rows show whatever the list holds when they are bound.
     */
    private void updateData(){
        table.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(GalleryListActivity.this);
                table.setLayoutManager(layoutManager);
                RecyclerView.Adapter adapter = new RecyclerView.Adapter<PdfViewHolder>() {
                    @Override
                    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View rootView = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.inflate_gallery, parent, false);

                        return new PdfViewHolder(rootView);
                    }

                    @Override
                    public void onBindViewHolder(PdfViewHolder holder, int position) {
                        TextView name = holder.itemView.findViewById(R.id.ia_txt_name);
                        name.setText(notifs.get(position).getKey());
                        // The album address is stored on the row view's tag, where the view
                        // holder's click handler reads it back.
                        holder.itemView.setTag(notifs.get(position).getVal());
                    }

                    @Override
                    public int getItemCount() {
                        return notifs.size();
                    }
                };
                table.setAdapter(adapter);
            }
        });
    }

    protected void showAlert(String message) {
        if (isFinishing())
            return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * A non-static inner class, so its click handler can start activities from the enclosing
     * activity.
     */
    class PdfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        PdfViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();

            Intent intentForwardToWebView = new Intent(GalleryListActivity.this, WebViewActivity.class);
            intentForwardToWebView.putExtra("url", url);
            startActivity(intentForwardToWebView);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
