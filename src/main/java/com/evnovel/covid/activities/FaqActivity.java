/*
 * Fills a scrolling list of question-and-answer entries from an HTML page bundled as the faq.txt
 * asset and parsed with Jsoup. Nothing is fetched from the network. onCreate reads the asset,
 * parses it and hands the document to result, which inflates one entry per question into the
 * layout.
 */
package com.evnovel.covid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnovel.covid.R;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FaqActivity extends AppCompatActivity {

    private LinearLayout af_layout;
    private SwipeRefreshLayout af_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar myToolbar = findViewById(R.id.af_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Frequently Asked Questions");
        af_layout = findViewById(R.id.af_layout);
        af_refresh = findViewById(R.id.af_refresh);
        // The content is local, so pull-to-refresh is switched off; result still clears the
        // spinner.
        af_refresh.setEnabled(false);

        result(Jsoup.parse(loadFaqFromAsset()));
    }

    public void result(Document response){
        af_refresh.setRefreshing(false);
        // Only the first element matching div#accordion is used, so the page must contain one.
        Element accordion = response.select("div#accordion").get(0);
        Elements questions = accordion.select("h3");
        // the selection includes the accordion div itself, so answer i sits at index i + 1
        Elements answers = accordion.select("div");
        // The counter advances inside the answer lookup, not in the loop header, so each pass
        // pairs question i with answer i + 1 and then moves on. Example: with three questions, the
        // passes use questions 0, 1 and 2 with answers 1, 2 and 3.
        for(int i=0; i<questions.size(); ){
            View subView = LayoutInflater.from(this).inflate(R.layout.faq_entry, null, false);
            TextView question = subView.findViewById(R.id.faq_question);
            question.setText(Html.fromHtml(questions.get(i).html()));
            TextView answer = subView.findViewById(R.id.faq_answer);
            answer.setText(Html.fromHtml(answers.get(++i).html()));

            af_layout.addView(subView);
        }
    }

    /**
     * Returns without building a dialog once the activity is finishing, since a dialog cannot be
     * shown for it then.
     */
    protected void showAlert(String message) {
        if (isFinishing())
            return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.show();
    }

    /**
     * Reads the whole asset into one buffer sized by available(), then decodes it as UTF-8; on an
     * I/O error it prints the stack trace and returns null.
     */
    public String loadFaqFromAsset() {
        try {
            InputStream is = getAssets().open("faq.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade when leaving, matching the fade used when the dashboard opens this
        // screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
