/*
 * Fetches and parses an HTML page off the main thread with Jsoup, then hands the Document to a
 * callback on the main thread.
 */
package com.evnovel.covid.network;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsoupTask extends AsyncTask<Void, Void, Document> {

    private OnResult<Document> callback;
    private String url;

    public JsoupTask(String url, OnResult<Document> callback){
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Document doInBackground(Void... voids) {
        try {
            return Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
            // On a network or parse failure the callback receives null, so callers must check for
            // it.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document result) {
        super.onPostExecute(result);

        if(callback!=null)
            callback.result(result);
    }
}
