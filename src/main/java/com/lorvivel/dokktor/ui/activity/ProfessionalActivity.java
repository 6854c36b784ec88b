/*
 * Shows one professional's profile: it fetches the profile by the id in the launching intent, then
 * inflates the layout, binds the views and fills in the header, photo, counts, categories and a
 * list of places. Tapping a place unfolds a details panel filled from that place's schedule, with
 * the address (which opens a full-screen map dialog), days, phones and email. A favorite toggle in
 * the action bar and a side context menu lead to the other profile screens. Flows that need an
 * account send the user to login for a result. Any RESULT_OK that comes back triggers fetch again,
 * which replaces the layout and rebinds every view.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alexvasilkov.android.commons.utils.Views;
import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.FavoriteResponse;
import com.lorvivel.dokktor.model.Day;
import com.lorvivel.dokktor.model.Phone;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.model.Schedule;
import com.lorvivel.dokktor.model.TimeRange;
import com.lorvivel.dokktor.ui.adapter.PlaceAdapter;
import com.lorvivel.dokktor.ui.widgets.HeaderView;
import com.lorvivel.dokktor.utils.AdUtils;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.lorvivel.dokktor.utils.StringUtils;
import com.lorvivel.dokktor.utils.UiUtils;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfessionalActivity extends LoadingActivity implements OnMenuItemClickListener, OnMapReadyCallback {

    /**
     * Request codes for login and reviews; onActivityResult does not check them, so a RESULT_OK
     * from either one refetches.
     */
    private static final int LOGIN = 2;
    private static final int REVIEWS = 3;
    /**
     * Last known favorite state; the toggle sends its opposite, and onCreateOptionsMenu reapplies
     * it when the menu is built after the data arrived.
     */
    private boolean isFavorite;
    private MenuItem favoriteItem;
    /**
     * Marker for the most recently tapped address, set before the map is shown and read by
     * onMapReady.
     */
    private MarkerOptions marker;
    /**
     * First map delivered to onMapReady, kept so later address taps can clear and redraw it.
     */
    private GoogleMap map;
    private DialogFragment menuDialogFragment;
    private FragmentManager fragmentManager;
    private SettingsManager settingsManager;
    private Professional professional;
    private String professionalId;
    private ImageLoader imageLoader;
    /**
     * Built on the first address tap and reused on every later one.
     */
    private AlertDialog mapDialog;

    /**
     * These fields are null until the first successful fetch, which inflates the layout and
     * injects them.
     */
    @InjectView(R.id.professional_activity_name) HeaderView header;
    @InjectView(R.id.professional_activity_picture) CircleImageView picture;
    @InjectView(R.id.professional_activity_categories) TextView categories;
    @InjectView(R.id.professional_activity_friends) TextView friends;
    @InjectView(R.id.professional_activity_favorites) TextView favorites;
    @InjectView(R.id.professional_activity_places) ListView places;
    @InjectView(R.id.professional_activity_place_details) UnfoldableView placeDetails;
    @InjectView(R.id.touch_interceptor_view) View placesTouchInterceptor;
    @InjectView(R.id.place_item_details_layout) View placeDetailsLayout;
    @InjectView(R.id.place_details_name) TextView placeDetailsName;
    @InjectView(R.id.place_details_office) TextView placeDetailsOffice;
    @InjectView(R.id.place_details_address) TextView placeDetailsAddress;
    @InjectView(R.id.place_details_days) ViewGroup placeDetailsDays;
    @InjectView(R.id.place_details_phones) TextView placeDetailsPhones;
    @InjectView(R.id.place_details_address_layout) View placeDetailsAddressLayout;
    @InjectView(R.id.place_details_phones_layout) View placeDetailsPhonesLayout;
    @InjectView(R.id.place_details_email) TextView placeDetailsEmail;
    @InjectView(R.id.place_details_email_layout) View placeDetailsEmailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsManager = new SettingsManager(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The profile is requested with this plain id; the screens opened from here receive the
        // whole professional as JSON instead.
        professionalId = getIntent().getStringExtra(Professional.ID);
        fetch();
        fragmentManager = getSupportFragmentManager();
        // The dimension is cast to int, so the tool bar height is passed in whole pixels with any
        // fraction truncated.
        menuDialogFragment = ContextMenuDialogFragment.newInstance((int) getResources().getDimension(R.dimen.tool_bar_height), getMenuObjects());

    }

    @Override
    public void fetch() {
        super.fetch();
        // Stored in the inherited callback field before the request is sent with it below.
        callback = new ApiUICallback<Professional>(this) {
            @Override
            public void onError(RetrofitError error) {
                fail();
            }

            @Override
            public void onSuccess(Professional professionalResponse, Response response) {
                // The menu may already exist if it was created before the response; otherwise
                // onCreateOptionsMenu makes the item visible itself.
                if (favoriteItem != null) {
                    favoriteItem.setVisible(true);
                }
                professional = professionalResponse;
                // Inflating and injecting here, not in onCreate, means every successful fetch,
                // refetches included, replaces the whole layout and rebinds each field.
                setContentView(R.layout.professional_activity);
                ButterKnife.inject(ProfessionalActivity.this);

                // The banner gets the search context the launching intent carried; an extra that
                // is absent is put as null.
                Bundle params = new Bundle();
                params.putString("category", getIntent().getStringExtra("category"));
                params.putString("insurance", getIntent().getStringExtra("insurance"));
                params.putString("location", getIntent().getStringExtra("location"));
                params.putString("place", getIntent().getStringExtra("place"));
                AdUtils.showBanner(adView, params);

                String url = professional.getPhoto().getUrl(ProfessionalActivity.this);
                // An empty or null photo url leaves the picture view as the layout defines it.
                if (!TextUtils.isEmpty(url)) {
                    imageLoader.displayImage(url, picture);
                }

                header.setText(professional.getDisplayName());
                friends.setText(StringUtils.humanize(professional.getFriendsCount()));
                favorites.setText(StringUtils.humanize(professional.getFavoritesCount()));
                // Stores the favorite state even when the menu item does not exist yet.
                setFavoriteIcon(professional.isMyFavorite());
                setCategories(professional.getCategories());
                // Runs last because it needs professional and the freshly injected views.
                initPlacesList();
            }
        };
        ApiClientHelper.getInstance(this).getProfessional(professionalId, callback);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Only the first map is kept, but each call still draws on the map passed in.
        if (this.map == null) {
            this.map = map;
        }

        // marker must be set before this runs; the address click handler sets it before calling
        // initMap or redrawing.
        map.addMarker(marker);
        // Centers the camera on the marker at zoom level 15.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15);
        map.moveCamera(cameraUpdate);
    }

    private void initMap() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.map_dialog, null);
        // The map fragment is looked up by id in the activity's fragment manager after map_dialog
        // is inflated, and the map arrives later through onMapReady.
        SupportMapFragment mapFragment = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);
        dialogLayout.findViewById(R.id.map_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDialog.dismiss();
            }
        });
        dialogBuilder.setView(dialogLayout);
        mapDialog = dialogBuilder.create();

        Window window = mapDialog.getWindow();
        // The full-screen flag and FILL gravity make the dialog cover the whole window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.FILL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.professional, menu);
        // Kept so the fetch callback and setFavoriteIcon can change the item later.
        favoriteItem = menu.findItem(R.id.menu_professional_favorite);
        // If the profile already arrived, show the item now with the stored state; otherwise the
        // fetch callback makes it visible.
        if (professional != null) {
            favoriteItem.setVisible(true);
            setFavoriteIcon(isFavorite);
        }
        return true;
    }

    /**
     * The order matters because onMenuItemClick dispatches by position: index 0 is the close item,
     * then profile, category, insurance and friends at 1 to 4.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ic_menu_right_close);

        MenuObject profile = new MenuObject(getResources().getString(R.string.professional_profile));
        profile.setResource(R.drawable.ic_menu_right_profile);


        MenuObject services = new MenuObject(getResources().getString(R.string.professional_category));
        services.setResource(R.drawable.ic_menu_right_services);

        MenuObject insurance = new MenuObject(getResources().getString(R.string.professional_insurance));
        insurance.setResource(R.drawable.ic_menu_right_insurance);

        // This local name shadows the friends TextView field.
        MenuObject friends = new MenuObject(getResources().getString(R.string.title_friends_activity));
        friends.setResource(R.drawable.ic_menu_right_friends);


        menuObjects.add(close);
        menuObjects.add(profile);
        menuObjects.add(services);
        menuObjects.add(insurance);
        menuObjects.add(friends);
        return menuObjects;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Position 0 is the close entry and needs no action; any position outside 1 to 4 does
        // nothing.
        switch (position) {
            case 1:
                onProfessionalProfileClick();
                break;
            case 2:
                onProfessionalCategoryClick();
                break;
            case 3:
                // The only path to the insurance screen, since no view click is bound to it.
                onProfessionalInsuranceClick();
                break;
            case 4:
                onFriendsClick();
                break;
        }
    }

    private void initPlacesList() {
        // Each row of the list is one Schedule of the professional.
        places.setAdapter(new PlaceAdapter(this, professional.getSchedule()));
        UiUtils.setListViewHeightBasedOnChildren(places);
        places.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The schedule is read back from the adapter by position, and the tapped row
                // becomes the panel's cover view.
                Schedule schedule = (Schedule) places.getAdapter().getItem(position);
                openDetails(view, schedule);
            }
        });

        // Starting state: the panel is hidden and the interceptor is not clickable.
        placesTouchInterceptor.setClickable(false);
        placeDetailsLayout.setVisibility(View.INVISIBLE);
        // The interceptor is clickable only while the panel animates, either unfolding or folding
        // back; the details layout stays visible from the start of unfolding until folding back
        // ends.
        placeDetails.setOnFoldingListener(new UnfoldableView.SimpleFoldingListener() {
            @Override
            public void onUnfolding(UnfoldableView unfoldableView) {
                placesTouchInterceptor.setClickable(true);
                placeDetailsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnfolded(UnfoldableView unfoldableView) {
                placesTouchInterceptor.setClickable(false);
            }

            @Override
            public void onFoldingBack(UnfoldableView unfoldableView) {
                placesTouchInterceptor.setClickable(true);
            }

            @Override
            public void onFoldedBack(UnfoldableView unfoldableView) {
                placesTouchInterceptor.setClickable(false);
                placeDetailsLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Joins the category names with a comma and a space, so Cardiology and Pediatrics become
     * Cardiology, Pediatrics; an empty list gives empty text.
     */
    private void setCategories(ArrayList<Professional.CategoryServices> items) {
        ArrayList<String> value = new ArrayList<>();
        for (Professional.CategoryServices item : items) {
            value.add(item.getCategory().getName());
        }
        categories.setText(TextUtils.join(", ", value));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Home folds back an open or opening panel and stops there; otherwise it falls through to
        // the parent handling.
        if (id == android.R.id.home) {
            // placeDetails stays null until the first successful fetch.
            if (placeDetails != null && (placeDetails.isUnfolded() || placeDetails.isUnfolding())) {
                placeDetails.foldBack();
                return true;
            }
        } else if (id == R.id.menu_professional_favorite) {
            // A user who is not logged in is asked to log in first, and a RESULT_OK from login
            // refetches the profile.
            if (!settingsManager.isLoggedIn()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.favorite_login)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(ProfessionalActivity.this, LoginActivity.class), LOGIN);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return true;
            }

            final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.updating_favorite));
            // Requests the opposite of the stored state; the icon then follows the server's answer
            // rather than the local toggle.
            ApiClientHelper.getInstance(this).setFavorite(professionalId, !isFavorite, new ApiUICallback<FavoriteResponse>(this) {
                @Override
                public void onError(RetrofitError error) {
                    progress.dismiss();
                    Toast.makeText(ProfessionalActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(FavoriteResponse favoriteResponse, Response response) {
                    // Tells the calling screen that the favorite changed.
                    setResult(RESULT_OK, new Intent());
                    setFavoriteIcon(favoriteResponse.isFavorite());
                    progress.dismiss();
                }
            });
            return true;
        } else if (id == R.id.menu_professional) {
            // After the context menu is shown, the call still goes on to return the parent
            // handler's result.
            menuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setFavoriteIcon(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // Before onCreateOptionsMenu there is no item yet; it applies the stored state then.
        if (favoriteItem != null) favoriteItem.setIcon(isFavorite ? R.drawable.btn_actionbar_favorite_on : R.drawable.btn_actionbar_favorite_off);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open or opening details panel before it leaves the screen.
        if (placeDetails != null && (placeDetails.isUnfolded() || placeDetails.isUnfolding())) {
            placeDetails.foldBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills every part of the panel for this schedule, then unfolds it from the tapped row's
     * place_item view.
     */
    public void openDetails(View coverView, Schedule schedule) {
        setAddress(schedule);
        setDays(schedule);
        final Place place = schedule.getPlace();
        setPhones(place);
        setEmail(place);
        placeDetails.unfold(coverView.findViewById(R.id.place_item), placeDetailsLayout);
    }

    private void setEmail(Place place) {
        final String email;
        // The professional's own email wins; the place's email is used only when the professional
        // has none.
        if (TextUtils.isEmpty(professional.getEmail())){
            email = place.getEmail();
        } else {
            email = professional.getEmail();
        }
        // With no email the row is hidden and its old listener cleared, because the same panel is
        // reused for each place.
        if (TextUtils.isEmpty(email)) {
            placeDetailsEmailLayout.setVisibility(View.GONE);
            placeDetailsEmailLayout.setOnClickListener(null);
        } else {
            placeDetailsEmail.setText(email);
            placeDetailsEmailLayout.setVisibility(View.VISIBLE);
            placeDetailsEmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",email, null));
                    // The mailto intent goes through a chooser so the user picks the email app.
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                }
            });
        }
    }

    private void setPhones(Place place) {
        // Copy so the place's phones are not added to the professional's own list
        ArrayList<Phone> phones = new ArrayList<>(professional.getPhones());
        // Place phones are a fallback only when the professional lists none; the two lists are
        // never merged.
        if (phones.size() == 0) {
            phones.addAll(place.getPhones());
        }
        if (phones.size() > 0) {
            // The formatted strings keep the same order as phones, so a dialog index maps straight
            // back to a phone.
            ArrayList<String> phonesFormatted = new ArrayList<>();
            for (Phone phone : phones) {
                phonesFormatted.add(phone.format(this));
            }

            placeDetailsPhones.setText(TextUtils.join("\n", phonesFormatted));
            placeDetailsPhonesLayout.setVisibility(View.VISIBLE);
            View.OnClickListener listener;
            // One phone dials on tap, while two or more open a picker dialog listing them.
            if (phones.size() == 1) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeCall(phones.get(0));
                    }
                };
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, phonesFormatted.toArray(new String[phonesFormatted.size()]));
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.call);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        makeCall(phones.get(which));
                    }
                });

                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new dialog from the same builder.
                        builder.create().show();
                    }
                };
            }
            placeDetailsPhonesLayout.setOnClickListener(listener);
        } else {
            // Hidden with its listener cleared, so a previous place's numbers cannot be dialed
            // from this panel.
            placeDetailsPhonesLayout.setVisibility(View.GONE);
            placeDetailsPhonesLayout.setOnClickListener(null);
        }
    }

    private void setDays(Schedule schedule) {
        // The container is reused for each place, so the old day rows are removed first.
        placeDetailsDays.removeAllViews();
        for (Day day : schedule.getDays()) {
            View layout = LayoutInflater.from(this).inflate(R.layout.place_details_day, placeDetailsDays, false);
            Views.<TextView>find(layout, R.id.place_details_day_name).setText(day.getDay().getShortTextId());

            // Each day must have at least one time range; only the first two ranges are shown, and
            // any third or later range is not displayed.
            TimeRange timeRange = day.getHours().get(0);
            Views.<TextView>find(layout, R.id.place_details_day_first_range).setText(timeRange.format(this));

            if (day.getHours().size() > 1) {
                TimeRange timeRange2 = day.getHours().get(1);
                Views.<TextView>find(layout, R.id.place_details_day_second_range).setText(timeRange2.format(this));
                // The second range row is made visible only when a day has two or more ranges.
                Views.find(layout, R.id.place_details_day_second_range_layout).setVisibility(View.VISIBLE);
            }
            placeDetailsDays.addView(layout);
        }
    }

    private void setAddress(Schedule schedule) {
        final Place place = schedule.getPlace();
        placeDetailsName.setText(place.getName());

        String formatted = schedule.getOffice(getResources());
        // The office line is hidden when the schedule gives no office text.
        if (TextUtils.isEmpty(formatted)) {
            placeDetailsOffice.setVisibility(View.GONE);
        } else {
            placeDetailsOffice.setText(formatted);
            placeDetailsOffice.setVisibility(View.VISIBLE);
        }
        placeDetailsAddress.setText(place.getLocation().getAddress());
        // The listener captures this place and replaces the previous place's listener.
        placeDetailsAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new marker on each tap, so onMapReady draws the current place.
                marker = new MarkerOptions();

                LatLng latLng = new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude());
                marker.position(latLng);
                // The first tap builds the dialog, and getMapAsync draws the marker later; later
                // taps redraw right away if the map is ready.
                if (mapDialog == null) {
                    initMap();
                } else if (map != null) {
                    // Removes the previous place's marker before drawing the new one. A map not
                    // ready yet draws this marker when it is.
                    map.clear();
                    onMapReady(map);
                }
                mapDialog.show();
            }
        });
    }

    private void makeCall(Phone phone) {
        // Keeps only digits and plus signs, so +54 (11) 4555-1234 becomes +541145551234.
        String tel = phone.getPhone().replaceAll("[^0-9\\+]", "");
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startProfessionalActivity(Intent intent) {
        // The extra under Professional.ID holds the whole professional as JSON here, not just the
        // id.
        intent.putExtra(Professional.ID, new Gson().toJson(professional));
        startActivity(intent);
    }

    @OnClick(R.id.professional_activity_page_category)
    void onProfessionalCategoryClick() {
        startProfessionalActivity(new Intent(this, ProfessionalCategoryActivity.class));
    }

    /**
     * Reached only from context menu position 3.
     */
    void onProfessionalInsuranceClick() {
        startProfessionalActivity(new Intent(this, ProfessionalInsuranceActivity.class));
    }

    @OnClick(R.id.professional_activity_picture)
    void onProfessionalPictureClick() {
        // Tapping the picture and tapping the name both open the profile screen.
        onProfessionalProfileClick();
    }

    @OnClick(R.id.professional_activity_name)
    void onProfessionalProfileClick() {
        startProfessionalActivity(new Intent(this, ProfessionalProfileActivity.class));
    }

    /**
     * Opens the reviews list. Its RESULT_OK (a review was saved) reaches onActivityResult, which
     * refetches.
     */
    @OnClick(R.id.professional_activity_reviews)
    void onReviewsClick() {
        Intent intent = new Intent(this, ProfessionalReviewListActivity.class);
        intent.putExtra(Professional.ID, new Gson().toJson(professional));
        startActivityForResult(intent, REVIEWS);
    }

    @OnClick(R.id.place_details_close)
    void onDetailsCloseClick() {
        // Starts the fold-back animation; the folding listener hides the panel when it ends.
        placeDetails.foldBack();
    }

    @OnClick(R.id.professional_activity_friends_container)
    void onFriendsClick() {
        // Friends need a Facebook login. A user who is not logged in is sent to log in, a
        // logged-in non-Facebook user is offered to sign out and then log in, and a Facebook user
        // opens the list.
        final boolean loggedIn = settingsManager.isLoggedIn();
        if (!loggedIn || !settingsManager.isFacebook()) {
            new AlertDialog.Builder(this)
                    .setMessage(loggedIn ? R.string.logout_facebook_login_required : R.string.facebook_login_required)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(loggedIn ? R.string.sign_out : R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Intent intent = new Intent(ProfessionalActivity.this, LoginActivity.class);
                            if (loggedIn) {
                                // This progress dialog cannot be cancelled, so the screen waits
                                // for the logout call to finish.
                                final ProgressDialog progress = ProgressDialog.show(ProfessionalActivity.this, null, getText(R.string.loging_out), false, false);
                                ApiClientHelper.getInstance(ProfessionalActivity.this).logout(new Callback<Void>() {
                                    @Override
                                    public void success(Void aVoid, Response response) {
                                        // Local user data is reset only after the server logout
                                        // succeeds; on failure the user stays logged in and login
                                        // is not opened.
                                        settingsManager.resetUser();
                                        progress.dismiss();
                                        startActivityForResult(intent, LOGIN);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(ProfessionalActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                        progress.dismiss();
                                    }
                                });
                            } else {
                                startActivityForResult(intent, LOGIN);
                            }
                        }
                    }).show();
        } else {
            Intent intent = new Intent(this, FriendsListActivity.class);
            // Unlike the other screens, this one gets the plain id, not the JSON.
            intent.putExtra(Professional.ID, professionalId);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code refetches on RESULT_OK, which reinflates the layout and discards the
        // current views, an open details panel included.
        if (resultCode == RESULT_OK) {
            fetch();
        }
    }
}
