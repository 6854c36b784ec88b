/*
 * Binds the place-type label and wires two click targets of the place search fragment to its
 * handlers, after the parent search injector's bindings; reset clears only the label field.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class PlaceSearchFragment$$ViewInjector<T extends PlaceSearchFragment> extends SearchFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_fragment_selected_place_type, "field 'placeTypeView'");
    target.placeTypeView = finder.castView(view, R.id.search_fragment_selected_place_type, "field 'placeTypeView'");
    // findRequiredView fails when the view is missing, so the layout must contain both click
    // targets.
    view = finder.findRequiredView(source, R.id.search_fragment_layout_place_type, "method 'onClickPlaceType'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap starts the type
    // picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPlaceType();
        }
      });
    view = finder.findRequiredView(source, R.id.large_button, "method 'onClickFind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickFind();
        }
      });
  }

  /**
   * Only the bound field is cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.placeTypeView = null;
  }
}
