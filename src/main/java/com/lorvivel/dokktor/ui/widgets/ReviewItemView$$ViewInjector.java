/*
 * Binds the three rating bars of a ReviewItemView by looking up each required id in the source,
 * casting it to the field's type and storing it in the target. reset sets all three fields back to
 * null. A missing id stops the binding with the quoted field name as its description.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

@SuppressWarnings("ALL")
public class ReviewItemView$$ViewInjector<T extends com.lorvivel.dokktor.ui.widgets.ReviewItemView> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_item_place, "field 'ratingPlace'");
    target.ratingPlace = finder.castView(view, R.id.review_item_place, "field 'ratingPlace'");
    view = finder.findRequiredView(source, R.id.review_item_time, "field 'ratingTime'");
    target.ratingTime = finder.castView(view, R.id.review_item_time, "field 'ratingTime'");
    view = finder.findRequiredView(source, R.id.review_item_service, "field 'ratingService'");
    target.ratingService = finder.castView(view, R.id.review_item_service, "field 'ratingService'");
  }

  @Override public void reset(T target) {
    target.ratingPlace = null;
    target.ratingTime = null;
    target.ratingService = null;
  }
}
