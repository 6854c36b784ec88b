/*
 * Paged list of professionals, filtered by the search values in the hosting activity's intent.
 * fetch loads the current page and builds a fresh adapter that onFetch receives. update asks for
 * the next page and passes the response, or null on error, to onUpdate. Each sets the inherited
 * callback before getPage sends a request with it. Tapping an item opens the professional screen
 * with the same filters, and a menu item swaps this list for the map fragment.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.api.response.ProfessionalsResponse;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.lorvivel.dokktor.ui.adapter.ProfessionalListAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfessionalListFragment extends PaginatedListFragment {
  
  // control vars
  private String categoryName;
  private String insurance;
  private String category;
  private String location;
  private String plan;
  private String place;
  private Location lastKnownLocation;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      Intent intent = getActivity().getIntent();
      // query is an inherited field; getPage sends it along with the filters read below.
      query = intent.getStringExtra("query");
      categoryName = intent.getStringExtra("categoryText");
      category = intent.getStringExtra("category");
      insurance = intent.getStringExtra("insurance");
      plan = intent.getStringExtra("plan");
      location = intent.getStringExtra("location");
      lastKnownLocation = intent.getParcelableExtra("lastKnownLocation");
      place = intent.getStringExtra("place");
  }


  @Override
  protected void getPage(int page) {
    // Without a last known location both coordinates are sent as 0.0.
    ApiClientHelper.getInstance(context).getProfessionals(page, lastKnownLocation != null ? lastKnownLocation.getLatitude() : 0.0,
        lastKnownLocation != null ? lastKnownLocation.getLongitude() : 0.0, location, category, insurance, plan, place, query, callback);
  }

    @Override
    protected int getSearchMenuId() {
        // The "map" extra defaults to true, so an intent without it gets the list menu, which
        // holds the map switch item.
        return getActivity().getIntent().getBooleanExtra("map", true) ? R.menu.list : R.menu.search;
    }

  @Override
  public void fetch() {
      super.fetch();
      // Must be assigned before getPage, which passes the callback field to the request.
      callback = new ApiUICallback<ProfessionalsResponse>(getActivity()) {

        @Override
        public void onError(RetrofitError error) {
          fail();
        }

        @Override
        public void onSuccess(ProfessionalsResponse professionals, Response response) {
        // Each successful fetch replaces the adapter with one built from this page's items.
        adapter = new ProfessionalListAdapter(context, professionals.getItems(), categoryName, true, lastKnownLocation);
        onFetch(professionals);
        }
      };
      getPage(page);
  }

  @Override
  protected void update() {
    super.update();
    callback = new ApiUICallback<ProfessionalsResponse>(getActivity()) {

      @Override
      public void onError(RetrofitError error) {
          // Failures still reach onUpdate, with null in place of a response.
          onUpdate(null);
      }

      @Override
      public void onSuccess(ProfessionalsResponse professionals, Response response) {
          onUpdate(professionals);
      }
    };
    // Asks for the page after the current one, for example page 2 while page is 1.
    getPage(page + 1);
  }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position ,long id) {
        Professional professional = (Professional) this.listView.getItemAtPosition(position);
        Intent intent = new Intent(context, ProfessionalActivity.class);
        // Forwards the category, insurance, location and place filters, but not the query, plan or
        // coordinates.
        intent.putExtra("category", category);
        intent.putExtra("insurance", insurance);
        intent.putExtra("location", location);
        intent.putExtra("place", place);
        intent.putExtra(Professional.ID, professional.getId());
        startActivity(intent);
    }

    @Override
    protected void initListView(PaginatedResponse paginatedResponse) {
        super.initListView(paginatedResponse);
        // Runs after the parent sets up the list, so the zero divider height overrides it.
        listView.setDividerHeight(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Replaces this list in R.id.fragment with the professional map under the same "fragment"
        // tag, with a fade.
        if (item.getItemId() == R.id.menu_list_map) {
            ProfessionalMapFragment fragment = new ProfessionalMapFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment, "fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected boolean displayBanner() {
        // Every professional list shows a banner.
        return true;
    }

    @Override
    protected Bundle getBannerBundle() {
        // Adds the four filters to the parent's banner bundle under the same keys as the item
        // intent.
        Bundle bannerBundle = super.getBannerBundle();
        bannerBundle.putString("category", category);
        bannerBundle.putString("insurance", insurance);
        bannerBundle.putString("location", location);
        bannerBundle.putString("place", place);
        return bannerBundle;
    }

}
