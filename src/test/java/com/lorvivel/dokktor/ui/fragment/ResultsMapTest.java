package com.lorvivel.dokktor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.activity.MainActivity;
import com.lorvivel.dokktor.ui.activity.MainActivityTest;
import com.lorvivel.dokktor.ui.activity.PlaceActivity;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResultsMapTest extends SearchCase {

    /** Chooses the action bar's menu entry, then returns the fragment now shown. */
    static Object select(Activity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** Views of the Maps stand-in carrying this content description. */
    static List<View> described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    List<View> markers(Activity activity, int count) throws Exception {
        waitFor(() -> described(activity, "marker").size() == count);
        return described(activity, "marker");
    }

    static View marker(List<View> markers, String snippet) {
        for (View marker : markers) if (snippet.equals(((Marker) marker.getTag()).getSnippet())) return marker;
        throw new AssertionError("no marker " + snippet);
    }

    /** Taps the marker and returns the list of the dialog it opens. */
    static ListView dialogList(View marker) {
        marker.performClick();
        return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Where the stand-in map's camera was moved. */
    static LatLng camera(Activity activity) throws Exception {
        Object mapFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        return (LatLng) field(field(field(mapFragment, "map"), "camera"), "target");
    }

    Activity results(MainActivity main, String location, int rows) throws Exception {
        tap(main, R.id.search_fragment_layout_location);
        pick(main, location);
        Activity results = find(main);
        list(results, rows);
        return results;
    }

    @Test
    public void professionalMapGroupsByAddressAndOpensProfessionals() throws Exception {
        locateAt(-34.6, -58.38);
        MainActivity main = MainActivityTest.launch(app);
        ((TextView) main.findViewById(R.id.search_fragment_name)).setText("Dr.");
        Activity results = results(main, "Southside", 3);
        assertTrue(select(results, R.id.menu_list_map) instanceof ProfessionalMapFragment);

        // Dr. Estevez and Dr. Ulloa share 8 South Rd; Dr. Navarro is alone at 77 South Rd.
        List<View> markers = markers(results, 2);
        assertEquals(new LatLng(-34.6, -58.38), camera(results));
        ListView list = dialogList(marker(markers, "pr5"));
        assertEquals(Arrays.asList("Dr. Diego Ulloa", "Dr. Javier Estevez"), rows(list, R.id.professional_list_item_name));
        assertTrue(described(results, "info_window").isEmpty());
        clickRow(list, 1);
        assertEquals("pr5", shadowOf(results).getNextStartedActivity().getStringExtra(Professional.ID));

        marker(markers, "pr13").performClick();
        assertEquals("Dr. Andres Navarro", text(results, R.id.professional_list_item_name));
        described(results, "info_window").get(0).performClick();
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(ProfessionalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pr13", open.getStringExtra(Professional.ID));

        assertTrue(select(results, R.id.map_list) instanceof ProfessionalListFragment);
        list(results, 3);
        // The first map's nested map fragment went with it, so a second map builds afresh.
        select(results, R.id.menu_list_map);
        markers(results, 2);
    }

    @Test
    public void eachMarkerListsTheProfessionalsAtItsOwnAddress() throws Exception {
        // Dr. Alvarez is found first at both Downtown addresses, so both markers carry his id.
        Activity results = results(MainActivityTest.launch(app), "Downtown", 4);
        select(results, R.id.menu_list_map);
        List<View> markers = markers(results, 2);
        assertEquals(Arrays.asList("Dra. Laura Benitez", "Dr. Martin Alvarez"),
                rows(dialogList(markers.get(0)), R.id.professional_list_item_name));
        assertEquals(Arrays.asList("Dr. Esteban Blanco", "Dr. Ricardo Iglesias", "Dr. Martin Alvarez"),
                rows(dialogList(markers.get(1)), R.id.professional_list_item_name));
    }

    @Test
    public void twoSchedulesAtOneAddressShowOneProfessional() throws Exception {
        // Lic. Lucia Paz works at Docks Lab in two offices.
        Activity results = results(MainActivityTest.launch(app), "Docks", 1);
        select(results, R.id.menu_list_map);
        markers(results, 1).get(0).performClick();
        assertEquals(1, described(results, "info_window").size());
        assertEquals("Lic. Lucia Paz", text(results, R.id.professional_list_item_name));
    }

    @Test
    public void placeMapOpensThePlace() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.places);
        Activity results = results(main, "Downtown", 2);
        assertTrue(select(results, R.id.menu_list_map) instanceof PlaceMapFragment);

        List<View> markers = markers(results, 2);
        // Without the location permission: the code's default spot.
        assertEquals(new LatLng(8.9936, -79.51973), camera(results));
        // The photo is not in memory yet: the window is shown again once it loads.
        ImageLoader.getInstance().clearMemoryCache();
        marker(markers, "p1").performClick();
        ImageView picture = (ImageView) results.findViewById(R.id.place_list_item_picture);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals("Downtown Medical Center", text(results, R.id.place_list_item_name));
        described(results, "info_window").get(0).performClick();
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p1", open.getStringExtra(Item.ID));
        assertTrue(select(results, R.id.map_list) instanceof PlaceListFragment);

        // No hospital in Northside: the map shows the empty text instead of its progress view.
        tap(main, R.id.search_fragment_layout_place_type);
        pick(main, R.id.place_type_list_item_name, main.getString(R.string.hospital));
        Activity empty = results(main, "Northside", 0);
        assertTrue(select(empty, R.id.menu_list_map) instanceof PlaceMapFragment);
        waitFor(() -> empty.findViewById(android.R.id.empty) != null && empty.findViewById(android.R.id.empty).isShown());
        assertEquals(main.getString(R.string.no_results), text(empty, android.R.id.empty));
    }
}
