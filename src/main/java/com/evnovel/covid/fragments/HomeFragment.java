/*
 * Builds the home screen from one map and four network calls made in onCreateView. The view fields
 * are found once, then filled later by callbacks that go through the inner Result class. Result
 * drops answers that arrive after the fragment is detached, and it turns a failed or unsuccessful
 * call into one alert. Map touches are passed to the ScrollView so that dragging the map pans it
 * instead of scrolling the page. Once the map is ready, onMapReady adds three groups of Centre
 * markers, one colour per group.
 */
package com.evnovel.covid.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evnovel.covid.R;
import com.evnovel.covid.activities.QuarantineListActivity;
import com.evnovel.covid.model.ApiResult;
import com.evnovel.covid.model.Centre;
import com.evnovel.covid.model.ChdApiResult;
import com.evnovel.covid.model.ChdStats;
import com.evnovel.covid.model.ChdStatsApiResult;
import com.evnovel.covid.model.GraphApiResult;
import com.evnovel.covid.model.SectorResponse;
import com.evnovel.covid.network.ChdCovidApiClient;
import com.evnovel.covid.network.CovidApiClient;
import com.evnovel.covid.views.OnScrollableContainerMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: Chandigarh and India figures, the area-wise and day-wise lists and the centres on a map.
 */
public class HomeFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Each view is looked up in onCreateView and written later by the callbacks, so the callbacks
     * see the views of the last created layout.
     */
    private ScrollView fh_scroll;
    private TextView fh_stats;
    private TextView fh_quarantined;
    private TextView fh_india;
    /**
     * addRow only appends to these two containers, so each answer adds its rows after whatever
     * rows are already there.
     */
    private LinearLayout fh_areas;
    private LinearLayout fh_days;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        fh_scroll = view.findViewById(R.id.fh_scroll);
        fh_stats = view.findViewById(R.id.fh_stats);
        fh_quarantined = view.findViewById(R.id.fh_quarantined);
        fh_india = view.findViewById(R.id.fh_india);
        fh_areas = view.findViewById(R.id.fh_areas);
        fh_days = view.findViewById(R.id.fh_days);

        // The tap casts the hosting activity to FragmentListener, so a host that does not
        // implement it throws ClassCastException on the first tap.
        view.findViewById(R.id.fh_menu).setOnClickListener(v -> ((FragmentListener) requireActivity()).onMenuButton());
        fh_quarantined.setOnClickListener(v -> startActivity(new Intent(getActivity(), QuarantineListActivity.class)));

        // The map is the child fragment declared under fh_map in fragment_home, so it is looked up
        // with the child fragment manager rather than created here.
        OnScrollableContainerMapFragment map = (OnScrollableContainerMapFragment) getChildFragmentManager().findFragmentById(R.id.fh_map);
        // While the map is being dragged, the ScrollView is told not to intercept touches, so the
        // gesture pans the map; stopping lets the page scroll again.
        map.setOnTouchListener(new OnScrollableContainerMapFragment.OnTouchListener() {
            @Override
            public void onStartScrollingMap() {
                fh_scroll.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStopScrollingMap() {
                fh_scroll.requestDisallowInterceptTouchEvent(false);
            }
        });
        // The map arrives later through onMapReady on this fragment, so the markers are added only
        // after the map exists.
        map.getMapAsync(this);

        // Each call is queued without blocking, and the answers can come back in any order. Each
        // one fills only its own views.
        ChdCovidApiClient.get().getCurrentStats().enqueue(new Result<ChdStatsApiResult>() {
            @Override
            void show(ChdStatsApiResult result) {
                ChdStats stats = result.getResponse();
                fh_stats.setText("Confirmed: " + stats.getConfirmedCases()
                        + "\nRecovered: " + stats.getRecoveredCases()
                        + "\nDeaths: " + stats.getDeathCases()
                        + "\nUpdated on: " + stats.getUpdatedOn()
                        + "\nSamples total: " + stats.getTotal_sampled()
                        + "\nPositive: " + stats.getPositive_cases()
                        + "\nNegative: " + stats.getNegative_cases()
                        + "\nResult awaited: " + stats.getResult_awaited()
                        + "\nRejected: " + stats.getRejected_samples()
                        + "\nQuarantine period completed: " + stats.getQuarantine_period_completed());
                // The home-quarantined count is written to the tappable view that opens
                // QuarantineListActivity.
                fh_quarantined.setText("Home quarantined: " + stats.getHomeQuarantined());
            }
        });
        ChdCovidApiClient.get().getQuarantineList().enqueue(new Result<ChdApiResult>() {
            @Override
            void show(ChdApiResult result) {
                // fixForKhuda runs on the whole answer before any sector row is read from it.
                result.fixForKhuda();
                for (SectorResponse sector : result.getResponse())
                    addRow(fh_areas, sector.getArea(), "Positive " + sector.getPositiveCases()
                            + ", active " + sector.getActiveCases()
                            + ", discharged " + sector.getDischarged()
                            + ", home quarantined " + sector.getPersonCount());
            }
        });
        ChdCovidApiClient.get().getGraphData().enqueue(new Result<GraphApiResult>() {
            @Override
            void show(GraphApiResult result) {
                // Each day becomes one row named by its updated_on date, in the order the list is
                // sent.
                for (ChdStats day : result.getResponse())
                    addRow(fh_days, day.getUpdatedOn(), "Confirmed " + day.getConfirmedCases()
                            + ", recovered " + day.getRecoveredCases()
                            + ", deaths " + day.getDeathCases());
            }
        });
        // India's figures come from a second API, with its own client but built by the same
        // factory as the Chandigarh one.
        CovidApiClient.get().getLatestStats().enqueue(new Result<ApiResult>() {
            @Override
            void show(ApiResult result) {
                ApiResult.Summary summary = result.getData().getSummary();
                fh_india.setText("India\nTotal: " + summary.getTotal()
                        + "\nDischarged: " + summary.getDischarged()
                        + "\nDeaths: " + summary.getDeaths()
                        + "\nLast refreshed: " + result.getLastRefreshed());
            }
        });
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker hue encodes the kind of centre: red for treatment, orange for quarantine and
        // azure for flu clinics.
        addMarkers(googleMap, Centre.getTreatmentList(), BitmapDescriptorFactory.HUE_RED);
        addMarkers(googleMap, Centre.getQuarantineList(), BitmapDescriptorFactory.HUE_ORANGE);
        addMarkers(googleMap, Centre.getFluClinicsUnique(), BitmapDescriptorFactory.HUE_AZURE);
    }

    private void addMarkers(GoogleMap googleMap, ArrayList<Centre> centres, float hue) {
        for (Centre centre : centres) {
            // Coordinates are kept as strings and parsed here, so a null or non-numeric value
            // throws out of onMapReady and the remaining markers are not added.
            LatLng position = new LatLng(Double.parseDouble(centre.getLatitude()), Double.parseDouble(centre.getLongitude()));
            // The snippet joins address and contact with a comma, so address "A" and contact "B"
            // show as "A, B".
            googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(centre.getName())
                    .snippet(centre.getAddress() + ", " + centre.getContact())
                    .icon(BitmapDescriptorFactory.defaultMarker(hue)));
        }
    }

    private void addRow(LinearLayout list, String name, String value) {
        // The row is inflated against the list with attachToRoot false, so it takes the list's
        // layout parameters; addView then attaches it.
        View row = getLayoutInflater().inflate(R.layout.inflate_accounts2, list, false);
        ((TextView) row.findViewById(R.id.ia_txt_name)).setText(name);
        ((TextView) row.findViewById(R.id.ia_txt_value)).setText(value);
        list.addView(row);
    }

    /**
     * A dialog needs a live window, so nothing is shown once the fragment has no activity or its
     * activity is finishing.
     */
    protected void showAlert(String msg) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Shows a successful answer once the screen is still there; a failed call shows the alert.
     */
    private abstract class Result<T> implements Callback<T> {
        abstract void show(T result);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Answers for a fragment that is no longer added are ignored, because show would write
            // to views of a screen that has gone away.
            if (!isAdded())
                return;
            if (response.isSuccessful())
                show(response.body());
            else
                showAlert("An error occurred while fetching data. Please try again.");
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Unlike onResponse, this skips the isAdded check and relies on showAlert's own check
            // for a missing or finishing activity.
            showAlert("An error occurred while fetching data. Please try again.");
        }
    }
}
