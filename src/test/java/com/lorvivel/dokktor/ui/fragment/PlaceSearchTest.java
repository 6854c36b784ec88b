/*
 * Tests the place search: choosing a type and location, listing results, a place's screen, and the
 * professionals who work there. pick taps a search row, builds the picker activity it started,
 * picks a row and hands the picker's result back to the home screen. find taps Find, builds the
 * place list screen and waits for its adapter. ids reduces a list to the ids of its place and
 * professional rows so results compare as one string. Every activity is built by hand from the
 * intent the one before it started.
 */
package com.lorvivel.dokktor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.Marker;
import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.activity.LocationListActivity;
import com.lorvivel.dokktor.ui.activity.MainActivity;
import com.lorvivel.dokktor.ui.activity.MainActivityTest;
import com.lorvivel.dokktor.ui.activity.PlaceActivity;
import com.lorvivel.dokktor.ui.activity.PlaceListActivity;
import com.lorvivel.dokktor.ui.activity.PlaceTypeListActivity;
import com.lorvivel.dokktor.ui.activity.ProfessionalListActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlaceSearchTest extends AppCase {

    /** Taps a search row, picks the given row of the picker it opens and hands the result back. */
    private Activity pick(MainActivity main, int row, Class<? extends Activity> picker, final int position) throws Exception {
        click(main.findViewById(row));
        // Pickers are started for a result, so the intent is read from the for-result queue and
        // then checked against the expected picker class.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(picker, started).setup().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The picker fills its list asynchronously, so the test waits until the row at position
        // exists.
        waitFor(() -> list.getAdapter() != null && list.getCount() > position);
        list.performItemClick(null, position, 0);
        // The picker's result intent is passed back to the home screen, as the system would do
        // after the picker finished.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        return activity;
    }

    /** Builds the list screen from the intent Find sends and waits for its first page. */
    private PlaceListFragment find(MainActivity main) throws Exception {
        click(main.findViewById(R.id.large_button));
        FragmentActivity list = Robolectric.buildActivity(PlaceListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list screen keeps its content fragment under the tag "fragment", like the home
        // screen does.
        final PlaceListFragment fragment = (PlaceListFragment) list.getSupportFragmentManager().findFragmentByTag("fragment");
        waitFor(() -> fragment.adapter != null);
        // The ad view is checked to be loading on the list screen.
        assertTrue(((AdView) list.findViewById(R.id.ad_view)).isLoading());
        return fragment;
    }

    private static ArrayList<String> ids(ListView list) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only Item and Professional rows add ids; any other row is skipped, so the list holds
            // result ids only.
            if (item instanceof Item) ids.add(((Item) item).getId());
            if (item instanceof Professional) ids.add(((Professional) item).getId());
        }
        return ids;
    }

    @Test
    public void searchByTypeAndLocationThenSeeThePlaceAndWhoWorksThere() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.places);
        // Position 1 in the type picker is Clinic, as the row order checked in
        // allTypesListsEveryPlacePagedAndSearchable shows; position 1 in the location picker is
        // Downtown.
        pick(main, R.id.search_fragment_layout_place_type, PlaceTypeListActivity.class, 1);
        pick(main, R.id.search_fragment_layout_location, LocationListActivity.class, 1);
        assertEquals(main.getString(R.string.clinic), text(main, R.id.search_fragment_selected_place_type));
        assertEquals("Downtown", text(main, R.id.search_fragment_selected_location));

        PlaceListFragment fragment = find(main);
        // Clinic and Downtown together match one place, p1.
        assertEquals("[p1]", ids(fragment.listView).toString());

        fragment.listView.performItemClick(null, 0, 0);
        final PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        // Waits for both the name and a BitmapDrawable, which shows the place's photo has loaded,
        // not just a placeholder.
        waitFor(() -> place.findViewById(R.id.place_activity_name) != null
                && ((ImageView) place.findViewById(R.id.place_activity_picture)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Downtown Medical Center", text(place, R.id.place_activity_name));

        click(place.findViewById(R.id.place_activity_description_container));
        // The description opens in a dialog whose dialog_text holds the full text.
        assertEquals("Outpatient clinic with twelve specialties.", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text)).getText().toString());

        assertEquals("100 Main St (Tower A)", text(place, R.id.place_details_address));
        click(place.findViewById(R.id.place_details_address_layout));
        ArrayList<View> markers = new ArrayList<>();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(markers, "marker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, markers.size());
        // The marker view's tag holds the map Marker, whose latitude must match the place within
        // 1e-6.
        assertEquals(-34.6037, ((Marker) markers.get(0).getTag()).getPosition().latitude, 1e-6);

        click(place.findViewById(R.id.place_details_phones_layout));
        AlertDialog phones = ShadowAlertDialog.getLatestAlertDialog();
        // With two phones, a picker lists both; item 1 must dial the second number.
        assertEquals(2, phones.getListView().getCount());
        shadowOf(phones).clickOnItem(1);
        Intent dial = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+541140000002", dial.getData().getSchemeSpecificPart());

        click(place.findViewById(R.id.place_details_email_layout));
        Intent chooser = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped email intent must use the mailto scheme with the place's address.
        assertEquals("mailto", mail.getScheme());
        assertEquals("info@downtown-mc.example", mail.getData().getSchemeSpecificPart());

        shadowOf(place).clickMenuItem(R.id.menu_place);
        Intent professionals = shadowOf(place).getNextStartedActivity();
        // Defaults to true, so the assertion passes only if the intent explicitly sets "map" to
        // false.
        assertFalse(professionals.getBooleanExtra("map", true));
        Activity atPlace = Robolectric.buildActivity(ProfessionalListActivity.class, professionals).setup().get();
        waitFor(() -> atPlace.findViewById(android.R.id.list) != null);
        // The professional list for p1 holds pr1 and pr2, in that order.
        assertEquals("[pr1, pr2]", ids((ListView) atPlace.findViewById(android.R.id.list)).toString());
    }

    @Test
    public void placeWithoutPhotoOrEmailShowsItsTypeImageAndDialsItsOnlyPhone() throws Exception {
        // Opened straight from an intent carrying only the place id, without going through the
        // search.
        final PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, new Intent(app, PlaceActivity.class).putExtra(Place.ID, "p3")).setup().get();
        waitFor(() -> place.findViewById(R.id.place_activity_name) != null);
        ImageView picture = (ImageView) place.findViewById(R.id.place_activity_picture);
        // With no photo, the picture falls back to the drawable for the place's type.
        assertEquals(R.drawable.laboratory, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Without an email address, the email row is hidden.
        assertEquals(View.GONE, place.findViewById(R.id.place_details_email_layout).getVisibility());
        click(place.findViewById(R.id.place_details_phones_layout));
        // With a single phone, tapping dials it at once and no picker appears.
        assertEquals("+541140000005", shadowOf(place).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void allTypesListsEveryPlacePagedAndSearchable() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.places);
        // Choosing another type first and then All checks that picking All replaces an earlier
        // choice.
        pick(main, R.id.search_fragment_layout_place_type, PlaceTypeListActivity.class, 2);
        Activity types = pick(main, R.id.search_fragment_layout_place_type, PlaceTypeListActivity.class, 0);
        assertEquals(main.getString(R.string.all), text(main, R.id.search_fragment_selected_place_type));
        ListView rows = (ListView) types.findViewById(android.R.id.list);
        // Row order of the type picker: All first, then clinic, hospital and laboratory, each with
        // its drawable; All has no image, so its 0 is never compared.
        int[][] expected = {{R.string.all, 0}, {R.string.clinic, R.drawable.clinic}, {R.string.hospital, R.drawable.hospital}, {R.string.laboratory, R.drawable.laboratory}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(types.getString(expected[i][0]), ((TextView) rows.getChildAt(i).findViewById(R.id.place_type_list_item_name)).getText().toString());
            ImageView image = (ImageView) rows.getChildAt(i).findViewById(R.id.place_type_list_item_picture);
            // The image is skipped for row 0, since All has no type drawable.
            if (i > 0) assertEquals(expected[i][1], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        final PlaceListFragment fragment = find(main);
        assertEquals(10, fragment.adapter.getCount());
        // Selecting the last of the first 10 places loads the next page, which brings 4 more,
        // giving 14.
        fragment.listView.setSelection(9);
        waitFor(() -> fragment.adapter.getCount() == 14);

        MenuItemCompat.expandActionView(fragment.searchItem);
        ((SearchView) MenuItemCompat.getActionView(fragment.searchItem)).setQuery("lab", true);
        waitFor(() -> fragment.adapter.getCount() == 4);
        assertEquals("[p3, p7, p11, p14]", ids(fragment.listView).toString());
    }
}
