/*
 * Binds SearchFragment's location label and makes a tap on the location row call onClickLocation.
 * Both ids are required, so every layout returned by getLayout must contain them. reset clears
 * only the label field.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class SearchFragment$$ViewInjector<T extends SearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_fragment_selected_location, "field 'locationNameView'");
    target.locationNameView = finder.castView(view, R.id.search_fragment_selected_location, "field 'locationNameView'");
    view = finder.findRequiredView(source, R.id.search_fragment_layout_location, "method 'onClickLocation'");
    // Debounced, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLocation();
      }
    });
  }

  @Override public void reset(T target) {
    target.locationNameView = null;
  }
}
