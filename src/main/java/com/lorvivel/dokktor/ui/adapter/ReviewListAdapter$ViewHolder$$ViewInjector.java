/*
 * Binds the comment, name and date text views and the three rating bars of a review row into a
 * ReviewListAdapter.ViewHolder, and later clears them. inject uses findRequiredView, so each id
 * must exist in the row layout. castView then gives each view its field's type. reset releases all
 * six references.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class ReviewListAdapter$ViewHolder$$ViewInjector<T extends ReviewListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * The service, time and place ids resolve to CustomRatingBar views. castView converts them to
     * that type from the plain View found.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.professional_review_list_item_comment, "field 'comment'");
        target.comment = finder.castView(view, R.id.professional_review_list_item_comment, "field 'comment'");
        view = finder.findRequiredView(source, R.id.professional_review_list_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.professional_review_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.professional_review_list_item_date, "field 'date'");
        target.date = finder.castView(view, R.id.professional_review_list_item_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.review_item_service, "field 'service'");
        target.service = finder.castView(view, R.id.review_item_service, "field 'service'");
        view = finder.findRequiredView(source, R.id.review_item_time, "field 'time'");
        target.time = finder.castView(view, R.id.review_item_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.review_item_place, "field 'place'");
        target.place = finder.castView(view, R.id.review_item_place, "field 'place'");
    }

    /**
     * Nulls every field that inject set.
     */
    @Override public void reset(T target) {
        target.comment = null;
        target.name = null;
        target.date = null;
        target.service = null;
        target.time = null;
        target.place = null;
    }
}
