/*
 * Robolectric tests of the dashboard's home fragment. They cover the Chandigarh figures, the area
 * and day lists, the India summary, the menu button that opens the drawer, and the
 * home-quarantined figure, which leads to QuarantineListActivity whose rows open PDF links. They
 * also check that a failing API shows the error alert and that touching the map stops the scroll
 * container from taking the gesture.
 */
package com.evnovel.covid.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evnovel.covid.AppTest;
import com.evnovel.covid.R;
import com.evnovel.covid.activities.DashboardActivity;
import com.evnovel.covid.activities.QuarantineListActivity;
import com.evnovel.covid.network.ChdcovidApi;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.mock.Calls;

public class HomeFragmentTest extends AppTest {

    @Test
    public void showsChandigarhAndIndiaFiguresAndTheAreaAndDayLists() throws Exception {
        DashboardActivity dashboard = dashboard();
        LinearLayout areas = dashboard.findViewById(R.id.fh_areas);
        LinearLayout days = dashboard.findViewById(R.id.fh_days);
        TextView india = dashboard.findViewById(R.id.fh_india);
        // The three views are filled asynchronously, so the test waits until all of them have
        // content before reading any of them.
        waitFor(() -> areas.getChildCount() > 0 && days.getChildCount() > 0 && india.length() > 0);
        String stats = text(dashboard.getWindow().getDecorView(), R.id.fh_stats);
        // Only the first and last lines of the stats text are pinned; the lines between them are
        // not asserted.
        assertTrue(stats, stats.startsWith("Confirmed: 238\nRecovered: 180\nDeaths: 3\n"));
        assertTrue(stats, stats.endsWith("\nQuarantine period completed: 6920"));
        assertEquals("Home quarantined: 1512", text(dashboard.getWindow().getDecorView(), R.id.fh_quarantined));
        assertEquals(2, areas.getChildCount());
        // Child 1 is the second row in each list.
        assertEquals("Khuda Lahora", text(areas.getChildAt(1), R.id.ia_txt_name));
        assertEquals("Positive 5, active 3, discharged 2, home quarantined 16", text(areas.getChildAt(1), R.id.ia_txt_value));
        assertEquals("2020-06-01", text(days.getChildAt(1), R.id.ia_txt_name));
        assertEquals("Confirmed 238, recovered 180, deaths 3", text(days.getChildAt(1), R.id.ia_txt_value));
        assertEquals("India\nTotal: 190535\nDischarged: 91819\nDeaths: 5394\nLast refreshed: 2020-06-01T11:00:00.000Z", india.getText().toString());
    }

    @Test
    public void menuButtonOpensTheDrawer() throws Exception {
        DashboardActivity dashboard = dashboard();
        DrawerLayout drawer = dashboard.findViewById(R.id.ad_drawerlayout);
        dashboard.findViewById(R.id.fh_menu).performClick();
        // Opening the drawer is animated, so the test polls until it reports the start drawer as
        // open.
        waitFor(() -> {
            drawer.computeScroll(); // done by drawing on a device
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void homeQuarantinedFigureOpensTheirList() throws Exception {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.fh_quarantined).performClick();
        // The click only records the started intent; the test then launches that intent itself to
        // get the list activity.
        QuarantineListActivity list = start(shadowOf(dashboard).getNextStartedActivity());
        View first = row(list, 0);
        assertEquals("Home quarantined list one", text(first, R.id.ia_txt_name));
        first.performClick();
        // Clicking a list row opens that list's PDF URL.
        assertOpens(list, "http://chdcovid19.in/uploads/home-quarantined-1.pdf");
    }

    @Test
    public void aFailedCallShowsTheAlert() throws Exception {
        // A dynamic proxy answers every ChdcovidApi method with a call that fails with an
        // IOException, so each request the fragment makes fails.
        useApi((ChdcovidApi) Proxy.newProxyInstance(ChdcovidApi.class.getClassLoader(), new Class<?>[]{ChdcovidApi.class},
                (proxy, method, args) -> Calls.failure(new IOException("offline"))));
        // The alert is read directly after the dashboard starts, with no polling.
        dashboard();
        assertEquals("An error occurred while fetching data. Please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void touchingTheMapStopsTheScrollContainerFromTakingIt() {
        DashboardActivity dashboard = dashboard();
        // The home fragment is reached as the primary navigation fragment of the fragment held in
        // ad_host_fragment.
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.ad_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        View map = home.getChildFragmentManager().findFragmentById(R.id.fh_map).getView();
        ViewGroup scroll = dashboard.findViewById(R.id.fh_scroll);
        // ACTION_DOWN on the map must make the scroll container stop intercepting, so the map gets
        // the drag; ACTION_UP must hand it back.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(shadowOf(scroll).getDisallowInterceptTouchEvent());
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertFalse(shadowOf(scroll).getDisallowInterceptTouchEvent());
    }

    private static MotionEvent touch(int action) {
        // Builds a single-pointer event at (10, 10) with down time and event time both set to now
        // and no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
