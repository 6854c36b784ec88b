/*
 * Place search form that adds a place-type choice to the inherited search fields. Tapping the type
 * row opens a type-list screen for a result. onActivityResult stores the chosen type, or clears it
 * when none comes back, and updates the label. Find adds the type as the "place" extra to the
 * intent built by search, and the type survives recreation through the saved state under the same
 * key.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.ui.activity.PlaceListActivity;
import com.lorvivel.dokktor.ui.activity.PlaceTypeListActivity;

public class PlaceSearchFragment extends SearchFragment {

	@Override
	protected int getLayout() {
		return R.layout.place_search_fragment;
	}

    // activity code
    private static final int PLACE_TYPE_ACTIVITY = 3;

    // ui vars
    @InjectView(R.id.search_fragment_selected_place_type) TextView placeTypeView;

    // control vars
    private Place.Type selectedPlaceType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // The label reads "all" while no type is chosen, for instance on first launch or after
        // restoring a null type.
        int textId = R.string.all;
        if (selectedPlaceType != null) {
            textId = selectedPlaceType.getTextId();
        }
        placeTypeView.setText(textId);

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave both the selection and the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PLACE_TYPE_ACTIVITY:
                    // A result without a "place" extra means "all": the selection is reset to null
                    // and the label to the "all" text.
                    if (data.hasExtra("place")) {
                        selectedPlaceType = (Place.Type) data.getSerializableExtra("place");
                        placeTypeView.setText(selectedPlaceType.getTextId());
                    } else {
                        selectedPlaceType = null;
                        placeTypeView.setText(R.string.all);
                    }
                    break;
            }
        }
    }

    // button callbacks
    @OnClick(R.id.search_fragment_layout_place_type)
    void onClickPlaceType() {
        startActivityForResult(new Intent(getActivity(), PlaceTypeListActivity.class), PLACE_TYPE_ACTIVITY);
    }
    
    @OnClick(R.id.large_button)
    void onClickFind() {
        Intent placeListIntent = search(PlaceListActivity.class);
        // search may return null, and then no list screen is started.
        if (placeListIntent != null) {
            // A null selection is put as is, so the list screen receives no type.
            placeListIntent.putExtra("place", selectedPlaceType);
            startActivity(placeListIntent);
        }
    }

    // data persistence
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored even when null, so a restore brings back "all" as well.
        outState.putSerializable("place", selectedPlaceType);
        super.onSaveInstanceState(outState);
    }

    // state recover
    @Override
    protected void restoreSavedInstance(Bundle savedInstanceState) {
        // Read before the parent restore runs.
        selectedPlaceType = (Place.Type) savedInstanceState.getSerializable("place");
        super.restoreSavedInstance(savedInstanceState);
    }
}
