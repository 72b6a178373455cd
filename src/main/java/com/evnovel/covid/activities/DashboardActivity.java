/*
 * Runs the main screen: a drawer whose menu opens information screens, web pages, browser tabs and
 * bottom-sheet chooser dialogs, while the fragment area is driven by the navigation graph. Each
 * time the screen resumes it asks the server for the latest version number. When that number is
 * above the built-in one, it shows an update prompt once per activity instance, makes sure storage
 * permission is held, and hands the package download to DownloadController. The permission dialog,
 * the system permission callback and checkPermsAndUpdate form a loop that ends in a download or in
 * closing the screen.
 */
package com.evnovel.covid.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.evnovel.covid.R;
import com.evnovel.covid.fragments.FragmentListener;
import com.evnovel.covid.model.VersionCheckResponse;
import com.evnovel.covid.network.ChdCovidApiClient;
import com.evnovel.covid.network.DownloadController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements FragmentListener so hosted fragments can trigger the drawer or Up handling, and is
 * also the drawer's item listener.
 */
public class DashboardActivity extends AppCompatActivity
        implements FragmentListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code that onRequestPermissionsResult matches to pick out the storage request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXT = 999;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    public FragmentListener fragListener;
    /**
     * A fresh controller is created on every download attempt; the field keeps a reference to the
     * latest one after the calling method returns.
     */
    private DownloadController downloadController;

    /**
     * Set before the delayed prompt is posted, so later onResume calls on the same instance (for
     * example after coming back from a child screen) do not queue a second prompt. It is an
     * ordinary field, so a recreated activity starts with it false and can prompt again.
     */
    private boolean shownUpdateDialog = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume rather than only in onCreate, so a user returning from
        // elsewhere is checked again; the flag limits the prompt itself.
        checkForUpdates();
    }

    private void checkForUpdates() {
        ChdCovidApiClient.get().checkVersion().enqueue(new Callback<VersionCheckResponse>() {
            @Override
            public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
                // Unsuccessful HTTP responses are dropped without a prompt; only a successful body
                // whose status is 1 is looked at further.
                if(response.isSuccessful()){
                    VersionCheckResponse versionCheckResponse = response.body();
                    if(versionCheckResponse.getStatus() == 1){
                        // 23 is the version code of this build
                        if(Integer.parseInt(versionCheckResponse.getResponse().getVersion()) > 23 && !shownUpdateDialog){
                            // Example: a server version of "24" parses to 24, which is above 23,
                            // so if no prompt has been shown yet the flag is set and one is
                            // scheduled; "23" or lower changes nothing.
                            shownUpdateDialog = true;
                            // The prompt appears 1500 ms after the response arrives, and by then
                            // the user may already be leaving, which is why the runnable checks
                            // isFinishing first.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A dialog cannot be shown for a finishing activity, so the
                                    // prompt is skipped; the flag stays true, so this instance
                                    // will not offer it again.
                                    if (isFinishing())
                                        return;
                                    // Okay starts the permission-and-download path; Cancel closes
                                    // this activity.
                                    new AlertDialog.Builder(DashboardActivity.this)
                                            .setTitle("Update")
                                            .setMessage("An update is required to continue.")
                                            .setPositiveButton("Okay", (dialog, which) -> {
                                                checkPermsAndUpdate();
                                            })
                                            .setNegativeButton("Cancel", (dialog, which) -> {
                                                DashboardActivity.this.finish();
                                            }).show();
                                }
                            }, 1500);
                        }
                    }
                }
            }

            // Network failures are ignored here; the next onResume issues a fresh check.
            @Override
            public void onFailure(Call<VersionCheckResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Entry point of the update path, and re-entered from onRequestPermissionsResult after a
     * refusal. Without storage permission it explains why it is needed and offers Grant, which
     * raises the system request, or Deny, which closes the activity. With the permission already
     * held, it starts the download straight away.
     */
    private void checkPermsAndUpdate(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            new AlertDialog.Builder(DashboardActivity.this)
                    .setTitle("Update")
                    .setMessage("Storage permission is required to update the app.")
                    .setPositiveButton("Grant", (dialog, which) -> {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXT);
                    })
                    .setNegativeButton("Deny", (dialog, which) -> {
                        DashboardActivity.this.finish();
                    }).show();
        }
        else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // Builds a controller for the fixed package address and queues the download;
            // onRequestPermissionsResult repeats these same two steps after a grant.
            downloadController = new DownloadController(this, "https://sampark.chd.nic.in/Epayment/covid_19.apk");
            downloadController.enqueueDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request raised from checkPermsAndUpdate is handled; results for other
        // request codes are left untouched.
        if(requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXT){
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a refusal.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                downloadController = new DownloadController(this, "https://sampark.chd.nic.in/Epayment/covid_19.apk");
                downloadController.enqueueDownload();
            }
            else{
                // After a refusal the explanation dialog is shown again, so the user keeps being
                // asked until they grant the permission or press Deny.
                checkPermsAndUpdate();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        drawer = findViewById(R.id.ad_drawerlayout);
        navigationView = findViewById(R.id.ad_navview);

        // setContentView must run first: the nav host fragment has to be in the inflated layout,
        // or this lookup throws.
        NavController navController = Navigation.findNavController(this, R.id.ad_host_fragment);
        // Binds the drawer menu to the navigation graph; this also installs its own item-selection
        // listener on the view.
        NavigationUI.setupWithNavController(navigationView, navController);

        // Replaces the listener that setupWithNavController just installed, so item taps come to
        // onNavigationItemSelected here instead of navigating the graph.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon in its own drawable colours instead of the theme
        // tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Fragments reach this through FragmentListener; it shares the Up handling below.
     */
    @Override
    public void onMenuButton() {
        onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.ad_host_fragment);
        // Because the drawer is passed in, navigateUp opens the drawer when the current
        // destination is top-level and pops back otherwise. The default Up runs only when
        // navigateUp reports it did nothing.
        return NavigationUI.navigateUp(navController, drawer) || super.onSupportNavigateUp();
    }

    /**
     * Each known id opens one of four things: a native screen, a WebViewActivity with the page
     * address in the "url" extra, a browser custom tab, or a bottom-sheet chooser dialog. Unknown
     * ids do nothing, but the method still returns true, which tells NavigationView to show the
     * tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.nav_faq:
                startActivity(new Intent(DashboardActivity.this, FaqActivity.class));
                // The fade replaces the default transition for the activity just started; it has
                // to come right after startActivity to apply.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.nav_audiovisual:
                startActivity(new Intent(DashboardActivity.this, AudioVisualActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.nav_pass:
                // launchUrl opens a Custom Tab, or the default browser when no Custom Tabs
                // provider is installed.
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://admser.chd.nic.in/dpc/"));
                break;
            case R.id.nav_gallery:
                galleryDialog();
                break;
            case R.id.nav_orders:
                orderDialog();
                break;
            case R.id.nav_mohfw:
                mohfwDialog();
                break;
            case R.id.nav_awareness:
                // The page to show is passed to WebViewActivity as the "url" extra.
                Intent intentForwardToWebView = new Intent(DashboardActivity.this, WebViewActivity.class);
                intentForwardToWebView.putExtra("url", "http://chdcovid19.in/index.php/page/corona-awareness");
                startActivity(intentForwardToWebView);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.nav_shelter:
                Intent intentForwardToWebViewShelter = new Intent(DashboardActivity.this, WebViewActivity.class);
                intentForwardToWebViewShelter.putExtra("url", "http://chdcovid19.in/index.php/page/shelter-home");
                startActivity(intentForwardToWebViewShelter);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.nav_relief:
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://chdcovid19.in/uploads/1585467970-bank-covid19.pdf"));
                break;
            case R.id.nav_poor:
                poorDialog();
                break;
            case R.id.nav_volunteer:
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://chdcovid19.in/index.php/volunteer"));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows a full-width dialog anchored to the bottom of the screen, with four rows that each
     * start NotifListActivity, passing "type" 0, 1, 2 or 3 by row view.
     */
    private void orderDialog(){
        final Dialog dialog = new Dialog(DashboardActivity.this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_advisory);
        Window window = dialog.getWindow();
        // If the dialog has no window, nothing is configured and the dialog is never shown.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A plain white drawable replaces the theme's window background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setCancelable(true);
            // Tapping a row does not dismiss the dialog, so it is still open when the user comes
            // back from the list.
            dialog.findViewById(R.id.aa_press).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, NotifListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.aa_notif).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, NotifListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.aa_guidelines).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, NotifListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.aa_orders).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, NotifListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.show();
        }
    }

    /**
     * Same bottom-sheet pattern as orderDialog, with five rows that each start MohfwListActivity
     * with "type" 0 to 4.
     */
    private void mohfwDialog(){
        final Dialog dialog = new Dialog(DashboardActivity.this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_mohfw);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setCancelable(true);
            dialog.findViewById(R.id.amoh_citizens).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, MohfwListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.amoh_employees).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, MohfwListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.amoh_hospitals).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, MohfwListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.amoh_state).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, MohfwListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.amoh_travel).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, MohfwListActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.show();
        }
    }

    /**
     * Same pattern with three rows. The "type" values 0 to 2 are the indices GalleryListActivity
     * uses to pick one of its three page addresses, so a new row here needs a matching entry in
     * that array.
     */
    private void galleryDialog(){
        final Dialog dialog = new Dialog(DashboardActivity.this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_gallery);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setCancelable(true);
            dialog.findViewById(R.id.ag_warroom).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, GalleryListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.ag_sanitization).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, GalleryListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.findViewById(R.id.ag_delivery).setOnClickListener(v -> {
                Intent intent = new Intent(DashboardActivity.this, GalleryListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            dialog.show();
        }
    }

    /**
     * Same pattern, but its two rows open documents in a custom tab instead of starting an
     * activity.
     */
    private void poorDialog(){
        final Dialog dialog = new Dialog(DashboardActivity.this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_poor);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setCancelable(true);
            dialog.findViewById(R.id.ap_dbt).setOnClickListener(v -> {
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://chdcovid19.in/uploads/1585054106-DBT_Press_Note.pdf"));
            });
            dialog.findViewById(R.id.ap_foodgrain).setOnClickListener(v -> {
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://chdcovid19.in/uploads/1586447420-NoteonFoodGrains.pdf"));
            });
            dialog.show();
        }
    }

    /**
     * Wraps the base context so Calligraphy can apply its configured fonts to every view this
     * activity inflates; this has to happen before any layout is inflated.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
