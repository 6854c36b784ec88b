/*
 * Loads places from the API and shows them on a Google map. The filters come from the hosting
 * activity's intent: the place type, the location text and the last known coordinates. fetch sets
 * a callback that, on success, swaps in the map layout and requests the map asynchronously.
 * onMapReady then groups the fetched places by address into one marker each and centres the
 * camera. The info window adapter reads those groups from placesMarker: a lone place gets a card
 * and a shared address gets a dialog list, and tapping either opens the place screen. An options
 * item replaces this fragment with the list fragment.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.PlacesResponse;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.ui.activity.PlaceActivity;
import com.lorvivel.dokktor.ui.adapter.PlaceListAdapter;
import com.lorvivel.dokktor.utils.Constants;
import com.lorvivel.dokktor.utils.PhotoLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaceMapFragment extends LoadingFragment implements OnMapReadyCallback {

    // managers
    private PhotoLoader imageLoader;
    // ui vars
    @InjectView(android.R.id.empty) @Optional TextView emptyView;

    // variables
    private Place.Type type;
    private String location;
    /**
     * May be null; every use falls back, to 0.0 coordinates in the request or to the default map
     * centre.
     */
    private Location lastKnownLocation;
    /**
     * Keyed by address and rebuilt in onMapReady; the info window adapter reads it to find the
     * places behind a marker.
     */
    private HashMap<String, PlaceMarker> placesMarker;
    /**
     * Set in onSuccess before getMapAsync, so it is filled by the time onMapReady walks it.
     */
    private ArrayList<Place> places;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        type = (Place.Type) intent.getSerializableExtra("place");
        location = intent.getStringExtra("location");
        lastKnownLocation = intent.getParcelableExtra("lastKnownLocation");

        // managers
        imageLoader = new PhotoLoader(getActivity());

        // Without this call onCreateOptionsMenu is not invoked and the list switch item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void fetch() {
        super.fetch();
        // Assigned to the inherited field before the request below, which passes this same
        // callback.
        callback = new ApiUICallback<PlacesResponse>(getActivity()) {

            @Override
            public void onError(RetrofitError error) {
                fail();
            }

            @Override
            public void onSuccess(PlacesResponse placesResponse, Response response) {
                // Swaps in the map layout in both branches, before the map fragment is looked up
                // by id.
                setContentView(R.layout.map_fragment);
                if (placesResponse.getTotal() > 0) {
                    places = placesResponse.getItems();
                    SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
                    // onMapReady runs later with the map and reads places, which is already set on
                    // the line above.
                    mapFragment.getMapAsync(PlaceMapFragment.this);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // Only the empty case ends loading here; with results, onMapReady does it once
                    // markers are placed.
                    setContentShownNoAnimation(true);
                }
            }
        };
        // Without a last known location both coordinates are sent as 0.0.
        ApiClientHelper.getInstance(context).getPlaces(-1,type, location, lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0.0, lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0, null, callback);

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The adapter's constructor also installs the info-window click listener on this map.
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(map);
        map.setInfoWindowAdapter(adapter);

        placesMarker = new HashMap<>();
        for (Place place : places) {
            Place.PlaceLocation location = place.getLocation();
            String address = location.getAddress();
            // Places at the same address share one marker. For example, p1 and p2 at address A and
            // p3 at B give two markers, and A's snippet holds p1's id.
            if (!placesMarker.containsKey(address)) {
                Marker marker = map.addMarker(new MarkerOptions()
                                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                );
                marker.setSnippet(place.getId());
                placesMarker.put(address, new PlaceMarker(marker));
            }
            // Inserting at index 0 keeps each group in reverse response order, so p1 then p2 at
            // one address end up as [p2, p1].
            placesMarker.get(address).places.add(0, place);
        }

        LatLng latLng;
        // The camera centres on the user or on the Constants default, not on the markers, so some
        // may start off screen.
        if (lastKnownLocation != null) {
            latLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
        } else {
            latLng = new LatLng(Constants.LATITUDE, Constants.LONGITUDE);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.MAP_ZOOM));

        setContentShownNoAnimation(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map, menu);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
        fetch();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Replaces this fragment in R.id.fragment with the list fragment under the same "fragment"
        // tag, with a fade.
        if (item.getItemId() == R.id.map_list) {
            PlaceListFragment fragment = new PlaceListFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment, fragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
            result = true;

        } else {
            result =super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the map fragment found by id. commitAllowingStateLoss lets this commit run even
        // after state was saved, and any exception is ignored.
        SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment != null) {
            try {
                getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                // removing the nested map fragment is best effort
            }
        }
    }

    /**
     * One map marker together with every place that shares its address, newest from the response
     * first.
     */
    private class PlaceMarker {
        public Marker marker;
        public ArrayList<Place> places;

        public PlaceMarker(Marker marker) {
            this.marker = marker;
            this.places = new ArrayList<>();
        }
    }

    /**
     * Renders info windows from the grouped places. One view is inflated and reused, and
     * lastMarker lets a repeat call for the same marker skip reloading the photo.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private boolean multiple = false;
        private GoogleMap map;
        private Marker lastMarker;
        private View view;

        private CustomInfoWindowAdapter(GoogleMap map) {
            this.map = map;
            // The snippet holds the id of the first place seen at that address, so a tap opens
            // that place.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Intent intent = new Intent(context, PlaceActivity.class);
                    intent.putExtra(Place.ID, marker.getSnippet());
                    startActivity(intent);
                }
            });
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null here keeps the default window frame and makes the map ask
            // getInfoContents for the inner view.
            return null;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getInfoContents(final Marker marker) {
            // Inflated once and reused for every marker; the location row and its divider are
            // hidden because the marker already shows where the place is.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.place_list_item, null);
                view.findViewById(R.id.list_item_location_container).setVisibility(View.GONE);
                view.findViewById(R.id.list_item_location_divider).setVisibility(View.GONE);
            }
            // Shown again for the same marker once its photo loads; the view already holds it.
            boolean again = marker.equals(lastMarker);
            lastMarker = marker;
            View result = null;
            ArrayList<Place> places = null;
            // Finds the marker's group by comparing snippets, the place ids, across all entries in
            // placesMarker.
            for (Map.Entry<String, PlaceMarker> placeMarker : placesMarker.entrySet()) {
                 if (placeMarker.getValue().marker.getSnippet().equals(marker.getSnippet())) {
                     places = placeMarker.getValue().places;
                     break;
                 }
            }
            // A single place fills the card; more than one opens a chooser dialog and the method
            // returns null.
            if (places.size() == 1) {
                Place place = places.get(0);

                TextView name = (TextView) view.findViewById(R.id.place_list_item_name);
                name.setText(place.getName());

                CircleImageView picture = (CircleImageView) view.findViewById(R.id.place_list_item_picture);
                String url = place.getThumbnail(context);
                if (url != null) {
                    // The map draws the window once from the current view. This listener calls
                    // showInfoWindow again when the photo arrives, and that repeat call finds
                    // again true, so the load does not start twice.
                    if (!again) imageLoader.displayImage(url, picture, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(
                                String imageUri, View view, Bitmap loadedImage) {
                            if (marker != null && marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                        }
                    });
                } else {
                    // With no thumbnail URL the picture falls back to the place type's built-in
                    // photo.
                    picture.setImageResource(place.getType().getPhotoId());
                }

                view.setBackgroundResource(R.drawable.clickable_item_white);
                result = view;
                multiple = false;

            } else {

                // Lists every place at this address in a dialog; picking one dismisses it and
                // opens that place.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View convertView = inflater.inflate(R.layout.list, null);
                dialogBuilder.setView(convertView);
                final AlertDialog dialog = dialogBuilder.create();
                final ListView listView = (ListView) convertView.findViewById(android.R.id.list);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Place place = (Place) listView.getItemAtPosition(position);
                        Intent intent = new Intent(context, PlaceActivity.class);
                        intent.putExtra(Place.ID, place.getId());
                        dialog.dismiss();
                        startActivity(intent);
                    }
                });
                // lastKnownLocation is passed through and may be null.
                PlaceListAdapter adapter = new PlaceListAdapter(getActivity(), places, false, lastKnownLocation);
                listView.setAdapter(adapter);
                dialog.show();
            }

            return result;
        }
    }
    
}
