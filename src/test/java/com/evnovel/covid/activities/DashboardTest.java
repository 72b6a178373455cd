/*
 * Drives DashboardActivity against the stub sites and checks three things: its first state, the
 * update dialog flow and where its drawer items lead. dashboardAtVersion swaps the app's
 * ChdcovidApi for a Proxy that answers checkVersion with a chosen version and forwards every other
 * call to the stub. The update tests press dialog buttons through click, which runs pending
 * main-thread work after each tap. They also hand permission results to the activity by hand, then
 * check the DownloadManager requests. The restoreApi method inherited from AppTest resets the
 * client after each test.
 */
package com.evnovel.covid.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.evnovel.covid.AppTest;
import com.evnovel.covid.R;
import com.evnovel.covid.model.VersionCheckResponse;
import com.evnovel.covid.network.ChdCovidApiClient;
import com.evnovel.covid.network.ChdcovidApi;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.mock.Calls;

public class DashboardTest extends AppTest {

    /**
     * The address the update download request is expected to carry.
     */
    private static final String APK = "https://sampark.chd.nic.in/Epayment/covid_19.apk";

    @Test
    public void startsWithItsDrawerAndTheHomeScreen() {
        DashboardActivity dashboard = dashboard();
        // The dashboard opens on the home destination with the drawer closed.
        assertEquals(R.id.nav_home, Navigation.findNavController(dashboard, R.id.ad_host_fragment).getCurrentDestination().getId());
        assertNotNull(dashboard.findViewById(R.id.fh_menu));
        assertFalse(((DrawerLayout) dashboard.findViewById(R.id.ad_drawerlayout)).isDrawerOpen(GravityCompat.START));
        assertEquals(11, ((NavigationView) dashboard.findViewById(R.id.ad_navview)).getMenu().size());
    }

    @Test
    public void updateAboveVersion23DownloadsOnceStorageIsGranted() throws Exception {
        DashboardActivity dashboard = dashboard();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant is passed to onRequestPermissionsResult by hand, using the request code the
        // shadow recorded.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertDownloadsApk(dashboard);
    }

    @Test
    public void noUpdateDialogAtVersion23() throws Exception {
        // Version "23" brings no dialog, while "24" in the next tests brings one, so the prompt
        // starts above 23.
        dashboardAtVersion("23");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelFinishes() throws Exception {
        DashboardActivity dashboard = dashboardAtVersion("24");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void okayWithStorageGrantedDownloadsAtOnce() throws Exception {
        // With storage already granted, a single positive click must start the download without
        // asking.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = dashboardAtVersion("24");
        click(DialogInterface.BUTTON_POSITIVE);
        assertDownloadsApk(dashboard);
    }

    @Test
    public void refusedStorageAsksAgain() throws Exception {
        DashboardActivity dashboard = dashboardAtVersion("24");
        click(DialogInterface.BUTTON_POSITIVE);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        click(DialogInterface.BUTTON_POSITIVE);
        // The denial comes back with a request code of the test's choosing, and a new dialog,
        // other than the one asked before, must then be showing.
        dashboard.onRequestPermissionsResult(999, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerLinksOpenInCustomTabs() {
        DashboardActivity dashboard = dashboard();
        assertEquals("http://admser.chd.nic.in/dpc/", fromDrawer(dashboard, R.id.nav_pass).getDataString());
        assertEquals("http://chdcovid19.in/uploads/1585467970-bank-covid19.pdf", fromDrawer(dashboard, R.id.nav_relief).getDataString());
        assertEquals("http://chdcovid19.in/index.php/volunteer", fromDrawer(dashboard, R.id.nav_volunteer).getDataString());
        // nav_poor opens a dialog instead of a link, and the next two taps use its buttons.
        fromDrawer(dashboard, R.id.nav_poor);
        assertEquals("http://chdcovid19.in/uploads/1585054106-DBT_Press_Note.pdf", fromDialog(dashboard, R.id.ap_dbt).getDataString());
        Intent foodgrain = fromDialog(dashboard, R.id.ap_foodgrain);
        assertEquals(Intent.ACTION_VIEW, foodgrain.getAction());
        assertEquals("http://chdcovid19.in/uploads/1586447420-NoteonFoodGrains.pdf", foodgrain.getDataString());
    }

    @Test
    public void mohfwDrawerItemListsDocuments() throws Exception {
        DashboardActivity dashboard = dashboard();
        fromDrawer(dashboard, R.id.nav_mohfw);
        Intent intent = fromDialog(dashboard, R.id.amoh_hospitals);
        // The hospitals button passes type 2, which MohfwListActivity turns into the "For
        // Hospitals" list.
        assertEquals(2, intent.getIntExtra("type", -1));
        MohfwListActivity list = start(intent);
        assertEquals("For Hospitals", list.getTitle().toString());
        row(list, 1).performClick();
        assertOpens(list, "https://www.mohfw.gov.in/pdf/dvH-2.pdf");
        // Row 1 shows the document's date in its value column.
        assertEquals("04-06-2020", text(row(list, 1), R.id.ia_txt_value));
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work posted by the tap before the next assertion looks
        // at dialogs or requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDownloadsApk(DashboardActivity dashboard) {
        DownloadManager manager = (DownloadManager) dashboard.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and its URI must be APK.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(APK, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    /** Starts the dashboard with its version check answered `version`; the other calls go to the stub. */
    private static DashboardActivity dashboardAtVersion(String version) throws ReflectiveOperationException {
        // The stub client is captured before the swap so the proxy can delegate to it.
        ChdcovidApi stub = ChdCovidApiClient.get();
        VersionCheckResponse answer = new Gson().fromJson("{\"status\":1,\"response\":{\"version\":\"" + version + "\"}}", VersionCheckResponse.class);
        // Only checkVersion gets the canned answer; method.invoke forwards every other call with
        // its original arguments.
        useApi((ChdcovidApi) Proxy.newProxyInstance(ChdcovidApi.class.getClassLoader(), new Class<?>[]{ChdcovidApi.class},
                (proxy, method, args) -> method.getName().equals("checkVersion") ? Calls.response(answer) : method.invoke(stub, args)));
        DashboardActivity dashboard = dashboard();
        // Two seconds of main-thread time let the version answer be handled and any dialog appear
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return dashboard;
    }
}
