/*
 * Binds the optional empty-state text view of the place map fragment after the parent injector's
 * bindings, and clears it again on reset.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PlaceMapFragment$$ViewInjector<T extends PlaceMapFragment> extends LoadingFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findOptionalView yields null instead of failing when the layout has no view with this id.
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyView = finder.castView(view, android.R.id.empty, "field 'emptyView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.emptyView = null;
  }
}
