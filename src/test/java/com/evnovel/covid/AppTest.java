package com.evnovel.covid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnovel.covid.activities.DashboardActivity;
import com.evnovel.covid.network.ChdCovidApiClient;
import com.evnovel.covid.network.ChdcovidApi;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as it joins itself, against the stub sites: the dashboard, its drawer and dialogs, and the
 * screens they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Lets time pass on the main thread while the network threads answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Taps a drawer item and returns what it started. */
    protected static Intent fromDrawer(DashboardActivity dashboard, int item) {
        NavigationView navigationView = dashboard.findViewById(R.id.ad_navview);
        navigationView.getMenu().performIdentifierAction(item, 0);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Taps a button of the open bottom dialog and returns what it started. */
    protected static Intent fromDialog(Activity activity, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a list screen's rows and binds row `position` as the screen's adapter does. */
    protected static View row(Activity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.am_list);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Asserts that the activity opened the address in a Custom Tab. */
    protected static void assertOpens(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** Points the app's ChdcovidApi elsewhere, for the tests that need another answer than the stub's. */
    protected static void useApi(ChdcovidApi api) throws ReflectiveOperationException {
        Field field = ChdCovidApiClient.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, api);
    }

    @After
    public void restoreApi() throws ReflectiveOperationException {
        useApi(null);
    }
}
