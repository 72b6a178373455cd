/*
 * Opens each list screen the way a user reaches it, through the drawer or a drawer dialog, against
 * the stub pages. Each test checks the rows a screen builds and what tapping a row starts. The
 * last test feeds every Document-based list a page without its list and expects the shared
 * fetch-error alert. row waits for the adapter, so the assertions run only after the page has been
 * parsed.
 */
package com.evnovel.covid.activities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evnovel.covid.AppTest;
import com.evnovel.covid.R;
import com.evnovel.covid.network.OnResult;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListScreensTest extends AppTest {

    @Test
    public void faqPairsEachQuestionWithItsAnswer() throws Exception {
        FaqActivity faq = start(fromDrawer(dashboard(), R.id.nav_faq));
        LinearLayout entries = faq.findViewById(R.id.af_layout);
        // The stub FAQ page holds three question and answer pairs, each shown as one child of
        // af_layout.
        assertEquals(3, entries.getChildCount());
        assertEquals("What is COVID-19?", text(entries.getChildAt(0), R.id.faq_question));
        assertTrue(text(entries.getChildAt(0), R.id.faq_answer).contains("coronavirus"));
        assertEquals("Whom should I call if I have symptoms?", text(entries.getChildAt(2), R.id.faq_question));
        assertTrue(text(entries.getChildAt(2), R.id.faq_answer).contains("1075"));
    }

    @Test
    public void audioVisualListsTheMediaLinks() throws Exception {
        AudioVisualActivity media = start(fromDrawer(dashboard(), R.id.nav_audiovisual));
        assertEquals("Audio-Visual", media.getTitle().toString());
        // Position 1 is the second media link on the stub page.
        View second = row(media, 1);
        assertEquals("Awareness video two", text(second, R.id.ia_txt_name));
        second.performClick();
        assertOpens(media, "http://chdcovid19.in/uploads/awareness-radio.mp3");
    }

    @Test
    public void galleryAlbumOpensItsPicturesInTheWebView() throws Exception {
        Activity dashboard = dashboard();
        fromDrawer((DashboardActivity) dashboard, R.id.nav_gallery);
        GalleryListActivity album = start(fromDialog(dashboard, R.id.ag_sanitization));
        View first = row(album, 0);
        assertEquals("Sanitization one", text(first, R.id.ia_txt_name));
        first.performClick();
        // Gallery rows start WebViewActivity with the photo page in its "url" extra, instead of
        // opening a Custom Tab.
        Intent page = org.robolectric.Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://chdcovid19.in/index.php/gallery/photo/1", page.getStringExtra("url"));
    }

    @Test
    public void ordersListEachRowsLinkWithTheLastCellsDate() throws Exception {
        DashboardActivity dashboard = dashboard();
        fromDrawer(dashboard, R.id.nav_orders);
        NotifListActivity orders = start(fromDialog(dashboard, R.id.aa_guidelines));
        assertEquals("GUIDELINES", orders.getTitle().toString());
        View first = row(orders, 0);
        assertEquals("Guideline one", text(first, R.id.ia_txt_name));
        // The row's value is the date from the last cell of its table row.
        assertEquals("01-06-2020", text(first, R.id.ia_txt_value));
        first.performClick();
        assertOpens(orders, "http://chdcovid19.in/uploads/guidelines-1.pdf");
        // A row whose first cell has no link is still listed under its name.
        assertEquals("Guideline three", text(row(orders, 2), R.id.ia_txt_name)); // its first cell holds no link
    }

    @Test
    public void mohfwAwarenessKeepsOnlyRowsWithoutANestedList() throws Exception {
        // Type 5 selects the awareness list, started directly rather than through the drawer.
        MohfwListActivity awareness = start(new Intent(dashboard(), MohfwListActivity.class).putExtra("type", 5));
        // This call only waits for the adapter, so the count below reads a filled list.
        row(awareness, 0);
        // Rows that contain a nested list are dropped, which leaves two rows.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) awareness.findViewById(R.id.am_list)).getAdapter().getItemCount());
        assertEquals("Leaflet", text(row(awareness, 1), R.id.ia_txt_name));
    }

    @Test
    public void eachListShowsTheAlertOnAPageWithoutItsList() {
        Document page = Jsoup.parse("<html><body><p>Moved</p></body></html>");
        for (Class<? extends Activity> screen : new Class[]{NotifListActivity.class, MohfwListActivity.class,
                QuarantineListActivity.class, GalleryListActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // GalleryListActivity is given the page through its own result method, and the other
            // screens through OnResult<Document>.
            if (activity instanceof GalleryListActivity)
                ((GalleryListActivity) activity).result(page);
            else
                ((OnResult<Document>) activity).result(page);
            assertEquals("An error occurred while fetching data. Please try again.",
                    org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Resetting clears the recorded alert, so the next screen's check reads its own alert.
            ShadowAlertDialog.reset();
        }
    }
}
