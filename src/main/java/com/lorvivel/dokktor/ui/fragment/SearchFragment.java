/*
 * Keeps the location chosen in LocationListActivity as an id and a display name, and shows the
 * name in the form. Both values survive recreation through the saved state. search packs the id
 * and the newest last known device fix into an intent for the target screen; subclasses supply the
 * layout and decide when to call search.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.ui.activity.LocationListActivity;
import com.lorvivel.dokktor.utils.Constants;

/**
 * Base of the search forms: inflates getLayout(), keeps the chosen location and hands it on, with
 * the device's last known location, to the result screen.
 */
public abstract class SearchFragment extends Fragment {

    /**
     * Request code checked in onActivityResult to pick out the location picker's answer.
     */
    private static final int LOCATION_ACTIVITY = 4;

    @InjectView(R.id.search_fragment_selected_location)
    TextView locationNameView;

    /**
     * Both are null until a location is picked, and the id is still null after picking the "all"
     * row.
     */
    private String selectedLocation, selectedLocationText;

    protected abstract int getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored here, before onCreateView runs, so the label shows the saved name.
        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.inject(this, view);
        // A null or empty name shows the "all" string, for example on first open.
        locationNameView.setText(TextUtils.isEmpty(selectedLocationText) ? getString(R.string.all_female) : selectedLocationText);
        return view;
    }

    @OnClick(R.id.search_fragment_layout_location)
    void onClickLocation() {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), LocationListActivity.class), LOCATION_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the picker must return an intent whenever it sets
        // RESULT_OK.
        if (requestCode == LOCATION_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // The "all" row returns a null id.
            selectedLocation = data.getStringExtra(Item.ID);
            selectedLocationText = data.getStringExtra(Item.NAME);
            // Unlike onCreateView, this applies no fallback to "all", so the picker must send a
            // name.
            locationNameView.setText(selectedLocationText);
        }
    }

    /**
     * @return an intent for the target screen carrying the location filters
     */
    protected Intent search(Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        // A null id, from the "all" row or from no choice yet, goes into the extra unchanged.
        intent.putExtra(Constants.LOCATION, selectedLocation);
        // Location is Parcelable, so the fix travels in the extra; the value may be null.
        intent.putExtra(Constants.LAST_KNOWN_LOCATION, getLastKnownLocation());
        return intent;
    }

    /**
     * The newest fix of the enabled providers, or null without the location permission.
     */
    private Location getLastKnownLocation() {
        Context context = getActivity();
        // Only the fine location permission is checked; without it, no provider is queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // true limits the list to enabled providers.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by time. For example, a GPS fix at time 1000 and a network fix
            // at time 1500 yield the network fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.LOCATION, selectedLocation);
        // The name is stored under its own key, because Constants.LOCATION already holds the id.
        outState.putString("locationText", selectedLocationText);
        super.onSaveInstanceState(outState);
    }

    /**
     * An override must call this method to keep the location restored.
     */
    protected void restoreSavedInstance(Bundle savedInstanceState) {
        selectedLocation = savedInstanceState.getString(Constants.LOCATION);
        selectedLocationText = savedInstanceState.getString("locationText");
    }
}
