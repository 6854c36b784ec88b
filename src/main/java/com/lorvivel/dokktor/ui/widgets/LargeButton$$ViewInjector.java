/*
 * Binds the two views a LargeButton needs by looking up each required id in the source, casting it
 * and storing it in the matching field of the target. reset sets both fields back to null. A
 * lookup whose id is absent stops with the quoted field description.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

@SuppressWarnings("ALL")
public class LargeButton$$ViewInjector<T extends com.lorvivel.dokktor.ui.widgets.LargeButton> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.large_button, "field 'button'");
    target.button = finder.castView(view, R.id.large_button, "field 'button'");
    view = finder.findRequiredView(source, R.id.large_button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.large_button_container, "field 'buttonContainer'");
  }

  @Override public void reset(T target) {
    target.button = null;
    target.buttonContainer = null;
  }
}
