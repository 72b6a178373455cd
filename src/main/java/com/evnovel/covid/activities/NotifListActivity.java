/*
 * Lists the documents on one of four chdcovid19.in pages, chosen by the int "type" extra. onCreate
 * picks the URL and title at that index, shows the spinner and starts a JsoupTask. result keeps
 * every table row in the first div.entry-content that has a linked cell and stores the first link
 * and the text of the last cell as a PdfUrl in notifs. updateData then shows the list. Tapping a
 * row opens the URL kept in its view tag in a Custom Tab.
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

public class NotifListActivity extends AppCompatActivity implements OnResult<Document> {
    private static final String TAG = NotifListActivity.class.getSimpleName();
    /**
     * Kept so onDestroy can cancel a fetch that is still running when the screen is destroyed.
     */
    private JsoupTask jsTask;
    /**
     * Index into both urls and titles, so the valid values are 0 to 3.
     */
    private int currentType;
    /**
     * Page addresses, in the same order as titles.
     */
    private static String[] urls = new String[]{"http://chdcovid19.in/index.php/page/press-release-public-information",
            "http://chdcovid19.in/index.php/page/notificationsadvisory",
            "http://chdcovid19.in/index.php/page/guidelines",
            "http://chdcovid19.in/index.php/page/office-orders"};
    private static String[] titles = new String[]{"PRESS RELEASE / PUBLIC INFORMATION", "NOTIFICATIONS/ADVISORY", "GUIDELINES", "OFFICE ORDERS"};
    private RecyclerView table;
    /**
     * Appended to by result and read by the adapter by position.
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
        // A missing extra gives 0, the press-release page.
        currentType = getIntent().getIntExtra("type", 0);
        setTitle(titles[currentType]);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setEnabled(false);
        table = findViewById(R.id.am_list);
        notifs = new ArrayList<>();
        // The content is hidden behind the spinner until result runs; the refresh gesture was
        // turned off above.
        findViewById(R.id.am_layout).setVisibility(View.INVISIBLE);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setRefreshing(true);
        // Each type fetches its own page; result then parses it all the same way.
        jsTask = new JsoupTask(urls[currentType], this);
        jsTask.execute();
    }

    @Override
    public void result(Document doc) {
        findViewById(R.id.am_layout).setVisibility(View.VISIBLE);
        ((SwipeRefreshLayout) findViewById(R.id.am_scroll)).setRefreshing(false);
        // Only the first entry-content div is used; a null document or a page without one shows
        // the error alert instead of a list.
        if (doc != null && doc.select("div.entry-content").size() > 0) {
            Elements elms = doc.select("div.entry-content").get(0).select("tr");
            for (Element item : elms) {
                Log.e(TAG, item.attr("abs:href"));
                // Keeps only rows that have a link inside a cell; when a row has several links,
                // the first one is used.
                if (item.select("td a[href]").size() > 0) {
                    Element el = item.select("td a[href]").first();
                    PdfUrl pdf = new PdfUrl();
                    pdf.setKey(el.text());
                    // abs:href turns a relative href into a full URL based on the page address, so
                    // it can be opened outside the page.
                    pdf.setVal(el.attr("abs:href"));
                    pdf.setType("");
                    // The last cell's text fills the date slot, shown as the row's second line; in
                    // a row with one cell this is the same cell as the link.
                    pdf.setDate(item.select("td").last().text());
                    notifs.add(pdf);
                }
            }
            // Called even when nothing matched, which shows an empty list.
            updateData();
            Log.e(TAG, "result: " + notifs.size());
        } else {
            showAlert("An error occurred while fetching data. Please try again.");
        }
    }

    private void updateData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        table.setLayoutManager(linearLayoutManager);
        // The adapter reads notifs by position, and getItemCount follows the list's size.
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
                // Stores the URL as the view tag for the holder's click handler.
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
            // The listener is set once for each created view, so it keeps working when the view is
            // rebound to other rows.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the tag set in onBindViewHolder, so after recycling it holds the URL of the
            // row now shown.
            String url = (String) v.getTag();
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            customTabsIntent.launchUrl(NotifListActivity.this, Uri.parse(url));
        }
    }

    protected void showAlert(String msg) {
        // No dialog is shown for a finishing activity.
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
        // Uses a fade for the back transition instead of the default animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
