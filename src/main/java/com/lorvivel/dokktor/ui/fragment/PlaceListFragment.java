/*
 * Lists places of one type as a paged, searchable list with an ad banner, and can replace itself
 * with a map fragment. onCreate reads the place type, a location string and the last known device
 * location from the host activity's intent. Every page request sends these along with the current
 * search query. fetch loads the first page into a new PlaceListAdapter. update asks for the page
 * after the current one and passes the result to the base class to append.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.api.response.PlacesResponse;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.ui.activity.PlaceActivity;
import com.lorvivel.dokktor.ui.adapter.PlaceListAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaceListFragment extends PaginatedListFragment {

    private Place.Type type;
    private Location lastKnownLocation;
    private String location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Any of these three extras may be absent, which leaves the field null.
        type = (Place.Type) intent.getSerializableExtra("place");
        location = intent.getStringExtra("location");
        lastKnownLocation = intent.getParcelableExtra("lastKnownLocation");
    }

    @Override
    protected void getPage(int page) {
        // When no device location is known, 0 is sent for both latitude and longitude.
        ApiClientHelper.getInstance(context).getPlaces(page, type, location, lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0, lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0, query, callback);
    }

    @Override
    protected int getSearchMenuId() {
        // Uses the list menu, whose map item is handled in onOptionsItemSelected.
        return R.menu.list;
    }

    @Override
    public void fetch() {
        super.fetch();
        callback = new ApiUICallback<PlacesResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                fail();
            }

            @Override
            public void onSuccess(PlacesResponse places, Response response) {
                // The adapter also gets the device location, which may be null.
                adapter = new PlaceListAdapter(context, places.getItems(), true, lastKnownLocation);
                onFetch(places);
            }
        };
        getPage(page);
    }

    protected void update() {
        super.update();
        callback = new ApiUICallback<PlacesResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                onUpdate(null);
            }

            @Override
            public void onSuccess(PlacesResponse places, Response response) {
                onUpdate(places);
            }
        };
        // After a new search the base class has set page to 0, so this asks for page 1.
        getPage(page + 1);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Place place = (Place) listView.getItemAtPosition(position);
        Intent i = new Intent(context, PlaceActivity.class);
        i.putExtra(Place.ID, place.getId());
        startActivity(i);
    }

    @Override
    protected void initListView(PaginatedResponse paginatedResponse) {
        super.initListView(paginatedResponse);
        listView.setDividerHeight(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Replaces the view in the activity's fragment container with a map fragment, using a
        // fade. No back-stack entry is added.
        if (item.getItemId() == R.id.menu_list_map)  {
            PlaceMapFragment fragment = new PlaceMapFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, fragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected boolean displayBanner() {
        return true;
    }

    @Override
    protected Bundle getBannerBundle() {
        Bundle bundle = super.getBannerBundle();
        // Stores null when the intent had no location extra.
        bundle.putString("location", location);
        // The place type is only added when the intent supplied one.
        if (type != null) bundle.putString("placeType", type.toString());
        return bundle;
    }
}
