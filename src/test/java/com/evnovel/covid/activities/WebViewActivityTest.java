/*
 * Robolectric tests of how WebViewActivity shows pages of the chdcovid19.in site. Drawer entries
 * start it with a "url" extra, and it loads the fetched HTML into its WebView through
 * loadDataWithBaseURL. The tests check that the loaded page has lost the site's header, sidebar,
 * footer, back-to-top anchor, mobile navigation script and app banner. A page that lacks part of
 * that chrome still loads, while one without the sidebar ends in an error alert instead.
 */
package com.evnovel.covid.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evnovel.covid.AppTest;
import com.evnovel.covid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewActivityTest extends AppTest {

    @Test
    public void showsThePageWithoutTheSitesHeaderSidebarFooterAndModal() throws Exception {
        DashboardActivity dashboard = dashboard();
        // The shelter entry is checked only through the url extra on its intent, without starting
        // the activity.
        assertEquals("http://chdcovid19.in/index.php/page/shelter-home", fromDrawer(dashboard, R.id.nav_shelter).getStringExtra("url"));
        WebViewActivity awareness = start(fromDrawer(dashboard, R.id.nav_awareness));
        WebView webView = awareness.findViewById(R.id.fh_webview);
        // The page is fetched and loaded asynchronously, so the test polls until the shadow has
        // recorded a loadDataWithBaseURL call.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // The base URL is the page's own address, so relative links and images in the stripped
        // HTML still resolve against the site.
        assertEquals("http://chdcovid19.in/index.php/page/corona-awareness", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Wash your hands"));
        assertTrue(page.contains("<span style=\"color:#2196f3;\">Corona Awareness</span>"));
        // Each chrome marker doubles as the failure message, so a failing run names the marker
        // that was left in the page.
        for (String chrome : new String[]{"Site header", "Sidebar", "Site footer", "id=\"top\"", "mobile-nav.js", "Download the app"})
            assertFalse(chrome, page.contains(chrome));
    }

    @Test
    public void showsAPageThatLacksPartsOfTheSitesChrome() throws Exception {
        WebViewActivity photo = start(new Intent(dashboard(), WebViewActivity.class)
                .putExtra("url", "http://chdcovid19.in/index.php/gallery/photo/2"));
        WebView webView = photo.findViewById(R.id.fh_webview);
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // The photo page only has to load and keep its content; the chrome checks are not repeated
        // here.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Roads of Sector 17"));
    }

    @Test
    public void showsTheAlertOnAPageWithoutTheSidebar() throws Exception {
        start(new Intent(dashboard(), WebViewActivity.class)
                .putExtra("url", "http://chdcovid19.in/index.php/page/list-of-individuals-home-quarantined"));
        // For this page the activity shows a dialog instead of loading, so the test waits for the
        // dialog rather than for the WebView.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("An error occurred while fetching data. Please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
