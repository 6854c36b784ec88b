package com.lorvivel.dokktor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.activity.CategoryListActivity;
import com.lorvivel.dokktor.ui.activity.MainActivity;
import com.lorvivel.dokktor.ui.activity.MainActivityTest;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.lorvivel.dokktor.ui.activity.ProfessionalListActivity;
import com.lorvivel.dokktor.ui.adapter.ProfessionalListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfessionalSearchTest extends SearchCase {

    /** Expands the action bar's search and submits the text through its SearchView. */
    static void search(Activity activity, String text) {
        MenuItem item = menu(activity).findItem(R.id.menu_search);
        assertTrue(item.isVisible());
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
    }

    @Test
    public void formFindsProfessionalsMatchingEveryFilter() throws Exception {
        locateAt(-34.6, -58.38);
        MainActivity main = MainActivityTest.launch(app);
        assertEquals("All", text(main, R.id.search_fragment_selected_location));
        ((TextView) main.findViewById(R.id.search_fragment_name)).setText("alvarez");
        tap(main, R.id.search_fragment_layout_category);
        pick(main, "Cardiology");
        assertEquals("Cardiology", text(main, R.id.search_fragment_selected_category));
        tap(main, R.id.search_fragment_layout_insurance);
        pick(main, "Acme Health", "Bronze");
        assertEquals("Acme Health / Bronze", text(main, R.id.search_fragment_selected_insurance));
        tap(main, R.id.search_fragment_layout_location);
        pick(main, "Downtown");
        assertEquals("Downtown", text(main, R.id.search_fragment_selected_location));

        Activity results = find(main);
        assertTrue(results instanceof ProfessionalListActivity);
        ListView list = list(results, 1);
        assertEquals(Arrays.asList("Dr. Martin Alvarez"), rows(list, R.id.professional_list_item_name));
        // The last known location came along: the row gives the distance to the nearest place.
        assertFalse(rows(list, R.id.list_item_location_distance).get(0).isEmpty());
        assertNotNull(results.findViewById(R.id.ad_view));

        clickRow(list, 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(ProfessionalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pr1", open.getStringExtra(Professional.ID));
        assertEquals("c1", open.getStringExtra("category"));
        assertEquals("i1", open.getStringExtra("insurance"));
        assertEquals("l1", open.getStringExtra("location"));
    }

    @Test
    public void pickerPagesOnScrollAndSearchesFromTheActionBar() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        tap(main, R.id.search_fragment_layout_category);
        Activity picker = open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertTrue(picker instanceof CategoryListActivity);
        ListView list = list(picker, 11);
        assertEquals(11, rows(list, R.id.item_list_item_name).size());
        assertEquals("All", rows(list, R.id.item_list_item_name).get(0));
        scrollToEnd(list);
        assertEquals(13, rows(list(picker, 13), R.id.item_list_item_name).size());

        search(picker, "card");
        waitFor(() -> rows(list, R.id.item_list_item_name).equals(Arrays.asList("Cardiology")));
        clickRow(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("c1", shadowOf(picker).getResultIntent().getStringExtra(Item.ID));
        assertEquals("Cardiology", shadowOf(picker).getResultIntent().getStringExtra(Item.NAME));
    }

    /** A professional as the API sends it, with the given schedule list. */
    static Professional professional(String schedule) {
        return new Gson().fromJson("{\"photo\":{},\"categories\":[{\"category\":{\"name\":\"Cardiology\"}}],\"schedule\":" + schedule + "}", Professional.class);
    }

    @Test
    public void professionalWithoutSchedulesShowsNoPlace() {
        ArrayList<Professional> professionals = new ArrayList<>(Arrays.asList(professional(
                "[{\"location\":{\"place\":{\"name\":\"Downtown Medical Center\"},\"geometry\":{\"latitude\":-34.6}}}]"),
                professional("[]")));
        // With a known location a reused row must lose the previous place and distance.
        ProfessionalListAdapter near = new ProfessionalListAdapter(app, professionals, null, true, new Location("gps"));
        View row = near.getView(0, null, null);
        assertEquals("Downtown Medical Center", text(row, R.id.list_item_location_place));
        near.getView(1, row, null);
        assertEquals("", text(row, R.id.list_item_location_place));
        assertEquals("", text(row, R.id.list_item_location_distance));
        // Without one the row shows no place rather than failing.
        View alone = new ProfessionalListAdapter(app, professionals, null, true, null).getView(1, null, null);
        assertEquals("", text(alone, R.id.list_item_location_place));
    }

    @Test
    public void resultsPageOnScrollAndSearchOnSubmit() throws Exception {
        Activity results = find(MainActivityTest.launch(app));
        ListView list = list(results, 10);
        assertEquals(10, rows(list, R.id.professional_list_item_name).size());
        scrollToEnd(list);
        assertEquals(20, rows(list(results, 20), R.id.professional_list_item_name).size());

        search(results, "alvarez");
        waitFor(() -> rows(list, R.id.professional_list_item_name).equals(Arrays.asList("Dr. Martin Alvarez")));
        search(results, "nobody");
        waitFor(() -> results.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(list, R.id.professional_list_item_name).isEmpty());
    }

    @Test
    public void searchThatFindsNothingShowsTheEmptyText() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        ((TextView) main.findViewById(R.id.search_fragment_name)).setText("nobody");
        Activity results = find(main);
        assertEquals(0, list(results, 0).getCount());
        assertEquals(View.VISIBLE, results.findViewById(android.R.id.empty).getVisibility());
        assertEquals(results.getString(R.string.no_results), text(results, android.R.id.empty));
    }

    @Test
    public void formKeepsItsChoicesWhenRecreated() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        tap(controller.get(), R.id.search_fragment_layout_category);
        pick(controller.get(), "Cardiology");
        tap(controller.get(), R.id.search_fragment_layout_location);
        pick(controller.get(), "Downtown");

        MainActivity main = controller.recreate().get();
        assertEquals("Cardiology", text(main, R.id.search_fragment_selected_category));
        assertEquals("Downtown", text(main, R.id.search_fragment_selected_location));
        tap(main, R.id.large_button);
        Intent find = shadowOf(main).getNextStartedActivity();
        assertEquals("c1", find.getStringExtra("category"));
        assertEquals("l1", find.getStringExtra("location"));
    }
}
