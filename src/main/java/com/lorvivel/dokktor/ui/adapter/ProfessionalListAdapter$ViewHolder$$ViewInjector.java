/*
 * Binds the eight views of a professional list row into a ProfessionalListAdapter.ViewHolder, and
 * later clears them. inject looks up each view by id under the given source with findRequiredView.
 * The quoted description names the field in the error ButterKnife raises if the view is missing.
 * reset releases the references so the holder no longer keeps the row's views.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class ProfessionalListAdapter$ViewHolder$$ViewInjector<T extends ProfessionalListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Six fields go through castView to take their declared TextView or ImageView type. The two
     * containers are stored as the plain View that was found, since their fields are declared as
     * View.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.professional_list_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.professional_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.professional_list_item_category, "field 'category'");
        target.category = finder.castView(view, R.id.professional_list_item_category, "field 'category'");
        view = finder.findRequiredView(source, R.id.professional_list_item_favorites, "field 'favorites'");
        target.favorites = finder.castView(view, R.id.professional_list_item_favorites, "field 'favorites'");
        view = finder.findRequiredView(source, R.id.professional_list_item_picture, "field 'picture'");
        target.picture = finder.castView(view, R.id.professional_list_item_picture, "field 'picture'");
        view = finder.findRequiredView(source, R.id.list_item_location_place, "field 'place'");
        target.place = finder.castView(view, R.id.list_item_location_place, "field 'place'");
        view = finder.findRequiredView(source, R.id.list_item_location_distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.list_item_location_distance, "field 'distance'");
        // The distance and location containers are bound so ProfessionalListAdapter can hide them
        // as whole blocks when a row is first inflated.
        view = finder.findRequiredView(source, R.id.list_item_location_distance_container, "field 'distanceContainer'");
        target.distanceContainer = view;
        view = finder.findRequiredView(source, R.id.list_item_location_container, "field 'locationContainer'");
        target.locationContainer = view;
    }

    /**
     * Nulls every field that inject set, so a holder used after reset fails on its first view
     * access.
     */
    @Override public void reset(T target) {
        target.name = null;
        target.category = null;
        target.favorites = null;
        target.picture = null;
        target.place = null;
        target.distance = null;
        target.distanceContainer = null;
        target.locationContainer = null;
    }
}
