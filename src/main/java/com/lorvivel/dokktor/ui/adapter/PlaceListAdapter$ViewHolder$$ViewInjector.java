/*
 * Fills a PlaceListAdapter.ViewHolder with the six views of a place list row. inject finds each
 * required id in the source, casts name, description, picture, location and distance to their
 * field types, and keeps distanceContainer as a plain View. reset nulls all six fields. The
 * location and distance ids use a list_item_location prefix rather than place_list_item, so the
 * place row layout must provide views under both naming schemes.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class PlaceListAdapter$ViewHolder$$ViewInjector<T extends PlaceListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.place_list_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.place_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.place_list_item_description, "field 'description'");
        target.description = finder.castView(view, R.id.place_list_item_description, "field 'description'");
        view = finder.findRequiredView(source, R.id.place_list_item_picture, "field 'picture'");
        target.picture = finder.castView(view, R.id.place_list_item_picture, "field 'picture'");
        view = finder.findRequiredView(source, R.id.list_item_location_place, "field 'location'");
        target.location = finder.castView(view, R.id.list_item_location_place, "field 'location'");
        view = finder.findRequiredView(source, R.id.list_item_location_distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.list_item_location_distance, "field 'distance'");
        // distanceContainer is the view PlaceListAdapter hides when no distance is shown; the
        // distance text is looked up under its own id.
        view = finder.findRequiredView(source, R.id.list_item_location_distance_container, "field 'distanceContainer'");
        target.distanceContainer = view;
    }

    @Override
    public void reset(T target) {
        target.name = null;
        target.description = null;
        target.picture = null;
        target.location = null;
        target.distance = null;
        target.distanceContainer = null;
    }
}
