/*
 * Fills LoadingFragment.adView from the given source view when it holds R.id.ad_view, and leaves
 * the field null otherwise. It runs each time setContentView binds new content; reset clears the
 * field.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class LoadingFragment$$ViewInjector<T extends LoadingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ad_view, null);
    target.adView = finder.castView(view, R.id.ad_view, "field 'adView'");
  }

  @Override public void reset(T target) {
    target.adView = null;
  }
}
