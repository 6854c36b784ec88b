/*
 * Binds the two text views of an emergency phone row into an EmergencyListAdapter.ViewHolder.
 * inject looks up each required id in the source and casts the view into the matching holder
 * field. reset clears both fields so the holder no longer refers to the row's views.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class EmergencyListAdapter$ViewHolder$$ViewInjector<T extends EmergencyListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is the text used in the error raised when the layout has no
        // view with that id.
        view = finder.findRequiredView(source, R.id.phone_list_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.phone_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.phone_list_item_phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone_list_item_phone, "field 'phone'");
    }

    @Override
    public void reset(T target) {
        target.name = null;
        target.phone = null;
    }
}
