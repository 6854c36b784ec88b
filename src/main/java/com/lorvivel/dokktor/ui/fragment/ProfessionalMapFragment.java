/*
 * Loads the professionals that match the search filters passed in the hosting activity's intent,
 * then pins them on a Google map with one marker per address. onActivityCreated calls fetch; on
 * success the callback stores the items, swaps in the map layout and requests the map, and
 * onMapReady builds the markers, moves the camera and reveals the content. The professionals list
 * and the address-keyed marker map are shared with the inner info window adapter. For a marker,
 * that adapter shows one professional as an info card, or lists several in a dialog whose items
 * open the profile screen.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lorvivel.dokktor.api.response.ProfessionalsResponse;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.model.Schedule;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.lorvivel.dokktor.ui.adapter.ProfessionalListAdapter;
import com.lorvivel.dokktor.utils.Constants;
import com.lorvivel.dokktor.utils.PhotoLoader;
import com.lorvivel.dokktor.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfessionalMapFragment extends LoadingFragment implements OnMapReadyCallback {

    /**
     * Search filters read from the activity intent in onCreate and sent unchanged to the
     * professionals request; absent extras stay null.
     */
    private String category, categoryName;
    private String insurance, plan;
    private String location;
    private String place;
    private String query;
    /**
     * When null, the request sends 0.0 for both coordinates and the camera falls back to the
     * Constants position.
     */
    private Location lastKnownLocation;

    /**
     * Keyed by address and rebuilt in onMapReady; the info window adapter scans it to find the
     * professionals behind a tapped marker.
     */
    private HashMap<String, ProfessionalMarker> professionalsMarker;
    /**
     * Set in onSuccess before getMapAsync, so it is filled by the time onMapReady iterates it.
     */
    private ArrayList<Professional> professionals;
    private PhotoLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();

        query = intent.getStringExtra("query");
        categoryName = intent.getStringExtra("categoryText");
        category = intent.getStringExtra("category");
        insurance = intent.getStringExtra("insurance");
        plan = intent.getStringExtra("plan");
        location = intent.getStringExtra("location");
        lastKnownLocation = intent.getParcelableExtra("lastKnownLocation");
        place = intent.getStringExtra("place");

        imageLoader = new PhotoLoader(getActivity(), R.drawable.ic_profile_avatar_doctor);

        // Needed for onCreateOptionsMenu to run and add the map menu with its list toggle.
        setHasOptionsMenu(true);

    }

    @Override
    public void fetch() {
        super.fetch();

        callback = new ApiUICallback<ProfessionalsResponse>(getActivity()) {

            @Override
            public void onSuccess(ProfessionalsResponse professionalsResponse, Response response) {

                // The map layout is inflated only on success, and the SupportMapFragment lookup
                // below depends on it already being in place.
                setContentView(R.layout.map_fragment);

                professionals = professionalsResponse.getItems();

                // Updating map
                SupportMapFragment fragment = (SupportMapFragment) getFragmentManager()
                        .findFragmentById(R.id.map_fragment);
                // The map is delivered later to onMapReady, which builds markers from the list
                // stored just above.
                fragment.getMapAsync(ProfessionalMapFragment.this);
            }

            @Override
            public void onError(RetrofitError error) {
                fail();
            }
        };

        // Coordinates fall back to 0.0 when no location is known; the other filters are passed as
        // read from the intent.
        ApiClientHelper.getInstance(context).getProfessionals(-1, lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0.0, lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0, location, category, insurance, plan, place, query, callback);
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // The adapter constructor also registers the info window click listener on this map.
        map.setInfoWindowAdapter(new CustomInfoWindowAdapter(map));

        this.professionalsMarker = new HashMap<>();

        // Example: A has schedules at addresses X and Y, and B has one at X. Markers are made for
        // X and Y, both with A's id as snippet, and group X ends up as [B, A].
        for (Professional professional : professionals) {
            for (Schedule schedule : professional.getSchedule()) {

                Place.PlaceLocation location = schedule.getPlace().getLocation();

                // The address is the grouping key. A professional with two schedules at the same
                // address is added to that group once.
                String key = location.getAddress();

                if (!professionalsMarker.containsKey(key)) {
                    Marker marker = map.addMarker(
                            new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));

                    // The snippet holds the id of the first professional found at this address.
                    // A window click opens that profile.
                    marker.setSnippet(professional.getId());

                    professionalsMarker.put(key, new ProfessionalMarker(marker));
                }

                // contains relies on Professional equality, so a professional with several
                // schedules at one address is listed once in that group.
                if (!professionalsMarker.get(key).professionals.contains(professional)) {
                    // Inserting at index 0 keeps each group in reverse order of discovery.
                    professionalsMarker.get(key).professionals.add(0, professional);
                }
            }
        }

        // Default position Panama
        LatLng latLng = (this.lastKnownLocation != null) ? new LatLng(this.lastKnownLocation.getLatitude(), this.lastKnownLocation.getLongitude()) : new LatLng(Constants.LATITUDE, Constants.LONGITUDE);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.MAP_ZOOM));

        // Content is revealed only after every marker is placed and the camera has moved.
        setContentShownNoAnimation(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request starts only once the activity exists, because fetch and the callback use
        // getActivity and context.
        fetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list item replaces this fragment in the activity's R.id.fragment container with a
        // ProfessionalListFragment, using a fade.
        if (item.getItemId() == R.id.map_list) {

            Fragment fragment = new ProfessionalListFragment();

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment,
                             fragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The map fragment from the layout is removed when this view goes away;
        // commitAllowingStateLoss lets the removal commit even after state has been saved.
        SupportMapFragment fragment = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.map_fragment);

        if (fragment != null) {
            try {
                getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                // Removal failures are ignored
            }
        }
    }

    /**
     * Pairs a map marker with every professional grouped under its address.
     */
    private class ProfessionalMarker {
        public Marker marker;
        public ArrayList<Professional> professionals;

        public ProfessionalMarker(Marker marker) {
            this.marker = marker;
            this.professionals = new ArrayList<>();
        }

    }

    /**
     * getInfoWindow returns null so the map keeps its default frame and asks getInfoContents for
     * the inner content; a null from that falls back to the default contents.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once and refilled for each single-professional marker.
         */
        private View view;
        /**
         * Whether lastMarker has several professionals; kept so a repeat call for the same marker
         * takes the same branch without rebuilding.
         */
        private boolean multiple = false;

        /**
         * Last marker whose info contents were built.
         */
        private Marker lastMarker;

        /**
         * Built for the latest multi-professional marker and shown again when its contents are
         * requested again.
         */
        private AlertDialog dialog;

        private CustomInfoWindowAdapter(GoogleMap map) {
            view = LayoutInflater.from(context).inflate(R.layout.professional_list_item_profile, null);

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    // The snippet carries the first-found professional's id, so a window click
                    // opens that profile.
                    Intent intent = new Intent(context, ProfessionalActivity.class);
                    intent.putExtra(Professional.ID, marker.getSnippet());

                    startActivity(intent);
                }
            });
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // use default window adapter
            return null;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getInfoContents(final Marker marker) {

            // On click marker
            if (lastMarker == null || !lastMarker.equals(marker)) {

                lastMarker = marker;

                // Find the professionals grouped under this marker
                ArrayList<Professional> professionals = null;

                // Linear scan over all groups, matching by marker identity.
                for (Map.Entry<String, ProfessionalMarker> entry : professionalsMarker.entrySet()) {
                    // By marker, not snippet: a professional first found at two addresses gives
                    // both markers the same snippet.
                    if (entry.getValue().marker.equals(marker)) {
                        professionals = entry.getValue().professionals;
                        break;
                    }
                }

                // A single professional is shown in the info window; several are listed in a dialog
                // where a click opens the professional profile.
                if (professionals.size() == 1) {

                    TextView name = (TextView) view.findViewById(R.id.professional_list_item_name);
                    Professional professional = professionals.get(0);
                    name.setText(professional.getDisplayName());

                    TextView category = (TextView) view.findViewById(R.id.professional_list_item_category);

                    String categoriesExtras = "";
                    int length = professional.getCategories().size();
                    // Example: three categories give the suffix " (+2)"; with one category there
                    // is no suffix.
                    if (length > 1) {
                        categoriesExtras = " (+" + (length - 1) + ")";
                    }

                    // The searched category name wins when set; otherwise the professional's first
                    // category is shown.
                    String currentCategory =
                            (TextUtils.isEmpty(categoryName)) ? professional.getCategories().get(0).getCategory().getName() : categoryName;

                    category.setText(currentCategory + categoriesExtras);

                    TextView favorites = (TextView) view.findViewById(R.id.professional_list_item_favorites);
                    favorites.setText(StringUtils.humanize(professional.getFavoritesCount()));

                    final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.professional_list_item_picture);

                    // Profile picture
                    String photoUrl = professional.getPhoto().getUrl(context);
                    if (!TextUtils.isEmpty(photoUrl)) {
                        // The info window is drawn once from the view. A loaded image appears only
                        // after showInfoWindow rebuilds it, which re-enters this method with the
                        // same marker and reuses this view.
                        imageLoader.displayImage(photoUrl, avatar, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                /**
                                 * Redraw the info window so the loaded image is shown.
                                 */
                                if (marker != null && marker.isInfoWindowShown()) {
                                    marker.showInfoWindow();
                                }

                            }
                        });
                    } else {
                        avatar.setImageResource(R.drawable.ic_profile_avatar_doctor);
                    }

                    view.setBackgroundResource(R.drawable.clickable_item_white);
                    // Cleared so a repeat call for this marker returns the view instead of opening
                    // a dialog.
                    multiple = false;

                    return view;
                }

                // Several professionals at one address are listed in a dialog built for this
                // marker.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.list, null);
                dialogBuilder.setView(dialogView);

                dialog = dialogBuilder.create();

                final ListView listView = (ListView) dialogView.findViewById(android.R.id.list);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The clicked row's professional comes from the adapter, and its id opens
                        // that profile.
                        Professional professional = (Professional) listView.getItemAtPosition(position);

                        Intent intent = new Intent(context, ProfessionalActivity.class);

                        intent.putExtra(Professional.ID, professional.getId());

                        // The dialog is closed before the profile screen starts, so it is gone
                        // when the user returns.
                        dialog.dismiss();

                        startActivity(intent);
                    }
                });

                ProfessionalListAdapter adapter =
                        new ProfessionalListAdapter(getActivity(), professionals, categoryName, false, lastKnownLocation);

                listView.setAdapter(adapter);

                multiple = true;
            }

            // The dialog opens each time contents are requested for a multi-professional marker,
            // while null leaves the map's default contents in the window.
            if (multiple) {
                dialog.show();
            }

            return (multiple) ? null : view;
        }
    }
}
