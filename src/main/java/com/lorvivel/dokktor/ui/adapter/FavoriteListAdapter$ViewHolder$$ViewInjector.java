/*
 * Fills a FavoriteListAdapter.ViewHolder with the six views of a favorite row. inject finds each
 * required id in the source, keeps the container as a plain View and casts the other five to their
 * field types. reset nulls all six fields. The quoted field name passed with each lookup appears
 * in the error reported when the layout lacks that id.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class FavoriteListAdapter$ViewHolder$$ViewInjector<T extends FavoriteListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Only the container and the button use favorite-specific ids; name, category, favorites
        // and picture use professional_list_item ids, so the favorite row layout must contain
        // views with those ids.
        view = finder.findRequiredView(source, R.id.favorite_list_item_professional, "field 'professionalContainer'");
        target.professionalContainer = view;
        view = finder.findRequiredView(source, R.id.professional_list_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.professional_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.professional_list_item_category, "field 'category'");
        target.category = finder.castView(view, R.id.professional_list_item_category, "field 'category'");
        view = finder.findRequiredView(source, R.id.professional_list_item_favorites, "field 'favorites'");
        target.favorites = finder.castView(view, R.id.professional_list_item_favorites, "field 'favorites'");
        view = finder.findRequiredView(source, R.id.professional_list_item_picture, "field 'picture'");
        target.picture = finder.castView(view, R.id.professional_list_item_picture, "field 'picture'");
        view = finder.findRequiredView(source, R.id.favorite_list_activity_button, "field 'button'");
        target.button = finder.castView(view, R.id.favorite_list_activity_button, "field 'button'");
    }

    /**
     * Releases every reference that inject set; any later use of the holder's fields would hit
     * null.
     */
    @Override
    public void reset(T target) {
        target.professionalContainer = null;
        target.name = null;
        target.category = null;
        target.favorites = null;
        target.picture = null;
        target.button = null;
    }
}
