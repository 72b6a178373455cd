/*
 * Shows one section of the ministry site's home page as a list of documents the user can tap.
 * onCreate reads an int "type" extra, sets the title, shows the spinner and starts a JsoupTask for
 * the page. The task reports back through result, which takes the section div named by
 * type[currentType], turns its linked table rows into PdfUrl entries in notifs and hands them to
 * updateData. The adapter built there reads notifs by position and stores each URL as the row's
 * view tag, which PdfViewHolder reads to open the link in a Custom Tab.
 */
package com.evnovel.covid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnovel.covid.R;
import com.evnovel.covid.model.PdfUrl;
import com.evnovel.covid.network.JsoupTask;
import com.evnovel.covid.network.OnResult;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MohfwListActivity extends AppCompatActivity implements OnResult<Document> {
    private static final String TAG = MohfwListActivity.class.getSimpleName();
    /**
     * Held so onDestroy can cancel the fetch if the screen closes before it finishes.
     */
    private JsoupTask jsTask;
    /**
     * Index from the "type" extra that is shared by type and titles, so it must lie in 0 to 5; the
     * value 5 picks the awareness section, which is parsed differently.
     */
    private int currentType;
    /**
     * Element ids of the section divs, in the same order as titles.
     */
    private String[] type = new String[]{"dvC", "dvE", "dvH", "dvS", "dvT", "dvA"};
    private String[] titles = new String[]{"For Citizens", "For Employees", "For Hospitals", "For States, Departments and Ministries", "Travel Advisories", "Awareness Material"};
    RecyclerView table;
    /**
     * Filled by result and read by the adapter; entries are only ever appended.
     */
    private ArrayList<PdfUrl> notifs;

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
        setContentView(R.layout.activity_notif_list);
        Toolbar toolbar = findViewById(R.id.anl_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra gives 0, the citizens section.
        currentType = getIntent().getIntExtra("type", 0);
        setTitle(titles[currentType]);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setEnabled(false);
        table = findViewById(R.id.am_list);
        notifs = new ArrayList<>();
        // The content stays hidden and the spinner runs until result is called; pull-to-refresh
        // was disabled just above, so the spinner only shows loading.
        findViewById(R.id.am_layout).setVisibility(View.INVISIBLE);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setRefreshing(true);
        // Every type loads the same home page; currentType only chooses which div is parsed.
        jsTask = new JsoupTask("https://www.mohfw.gov.in", this);
        jsTask.execute();
    }

    @Override
    public void result(Document doc) {
        findViewById(R.id.am_layout).setVisibility(View.VISIBLE);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setRefreshing(false);
        // Builds an id selector, for example "div#dvT" when the type is 4; a null document or a
        // page without that div goes to the error alert.
        if (doc != null && doc.select("div#" + type[currentType]).size() > 0) {
            Elements elms = doc.select("div#" + type[currentType]).get(0).select("tr");
            for (Element item : elms) {
                Log.e(TAG, item.attr("abs:href"));
                // Rows without any link are skipped.
                if (item.select("a[href]").size() > 0) {
                    if (currentType == 5) {
                        // In the awareness section, rows that contain a nested list are skipped,
                        // and for the other rows only the first link is kept, with no date.
                        if (item.select("ul").size() == 0) {
                            Element el = item.select("a[href]").get(0);
                            PdfUrl pdf = new PdfUrl();
                            pdf.setKey(el.text());
                            pdf.setVal(el.attr("abs:href"));
                            pdf.setType("");
                            pdf.setDate("");
                            notifs.add(pdf);
                        }
                    } else {
                        // Other sections take the link from the row's second cell and the date
                        // text from its first cell; abs:href resolves the link against the page's
                        // base URL.
                        Element el = item.child(1).select("a[href]").get(0);
                        PdfUrl pdf = new PdfUrl();
                        pdf.setKey(el.text());
                        pdf.setVal(el.attr("abs:href"));
                        pdf.setType("");
                        pdf.setDate(item.child(0).text());
                        notifs.add(pdf);
                    }
                }
            }
            // Runs even when no row matched, which leaves an empty list.
            updateData();
            Log.e(TAG, "result: " + notifs.size());
        } else {
            showAlert("An error occurred while fetching data. Please try again.");
        }
    }

    private void updateData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        table.setLayoutManager(linearLayoutManager);
        // A new adapter is attached on each call; it reads notifs directly, and getItemCount
        // follows the list's size.
        table.setAdapter(new RecyclerView.Adapter<PdfViewHolder>() {
            @NonNull
            @Override
            public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_accounts2, parent, false);
                return new PdfViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull PdfViewHolder holder, int position) {
                TextView tvName = holder.itemView.findViewById(R.id.ia_txt_name);
                TextView tvPoint = holder.itemView.findViewById(R.id.ia_txt_value);
                tvName.setText(notifs.get(position).getKey());
                tvPoint.setText(notifs.get(position).getDate());
                // The tag carries the URL to onClick, because the holder keeps no other link to
                // its item.
                holder.itemView.setTag(notifs.get(position).getVal());
            }

            @Override
            public int getItemCount() {
                return notifs.size();
            }
        });
    }

    class PdfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PdfViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is registered once, when the row view is created, so recycled rows keep
            // it and read whatever tag was bound last.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            // Opens the tagged URL in a Custom Tab started from this activity.
            customTabsIntent.launchUrl(MohfwListActivity.this, Uri.parse(url));
        }
    }

    protected void showAlert(String msg) {
        // Skips the dialog when the activity is already finishing.
        if (isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
