/*
 * Fills a PlaceAdapter.ViewHolder with the eleven views of a place schedule row: name, office, one
 * text view per weekday, and the phone and email views. inject finds each required id in the
 * source and casts it to the field type. The exceptions are phone and email, which the holder
 * declares as plain View and which are assigned as found. reset nulls all eleven fields.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class PlaceAdapter$ViewHolder$$ViewInjector<T extends PlaceAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.place_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.place_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.place_item_office, "field 'office'");
        target.office = finder.castView(view, R.id.place_item_office, "field 'office'");
        // The seven day lookups run Monday to Sunday, over ids place_item_mon to place_item_sun.
        // Each id must exist in the layout, or the lookup fails with the quoted field name.
        view = finder.findRequiredView(source, R.id.place_item_mon, "field 'monday'");
        target.monday = finder.castView(view, R.id.place_item_mon, "field 'monday'");
        view = finder.findRequiredView(source, R.id.place_item_tue, "field 'tuesday'");
        target.tuesday = finder.castView(view, R.id.place_item_tue, "field 'tuesday'");
        view = finder.findRequiredView(source, R.id.place_item_wed, "field 'wednesday'");
        target.wednesday = finder.castView(view, R.id.place_item_wed, "field 'wednesday'");
        view = finder.findRequiredView(source, R.id.place_item_thu, "field 'thursday'");
        target.thursday = finder.castView(view, R.id.place_item_thu, "field 'thursday'");
        view = finder.findRequiredView(source, R.id.place_item_fri, "field 'friday'");
        target.friday = finder.castView(view, R.id.place_item_fri, "field 'friday'");
        view = finder.findRequiredView(source, R.id.place_item_sat, "field 'saturday'");
        target.saturday = finder.castView(view, R.id.place_item_sat, "field 'saturday'");
        view = finder.findRequiredView(source, R.id.place_item_sun, "field 'sunday'");
        target.sunday = finder.castView(view, R.id.place_item_sun, "field 'sunday'");
        // No cast is needed for phone and email, since PlaceAdapter only toggles their visibility.
        view = finder.findRequiredView(source, R.id.place_item_phone, "field 'phone'");
        target.phone = view;
        view = finder.findRequiredView(source, R.id.place_item_email, "field 'email'");
        target.email = view;
    }

    /**
     * Clears every reference that inject set, so the holder stops keeping the row's views.
     */
    @Override
    public void reset(T target) {
        target.name = null;
        target.office = null;
        target.monday = null;
        target.tuesday = null;
        target.wednesday = null;
        target.thursday = null;
        target.friday = null;
        target.saturday = null;
        target.sunday = null;
        target.phone = null;
        target.email = null;
    }
}
