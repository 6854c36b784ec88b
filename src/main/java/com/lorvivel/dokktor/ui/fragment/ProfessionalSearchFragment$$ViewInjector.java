/*
 * Binds ProfessionalSearchFragment's query field, category label and insurance label to views in
 * its layout, and wires the category, insurance and find buttons to the fragment's click handlers
 * after the parent injector's own bindings; reset clears the three view fields.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class ProfessionalSearchFragment$$ViewInjector<T extends ProfessionalSearchFragment> extends SearchFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Bindings declared by the parent search fragment are applied first.
    super.inject(finder, target, source);

    View view;
    // A required view that is missing from the layout makes the finder fail, and the string names
    // the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.search_fragment_name, "field 'queryView'");
    target.queryView = finder.castView(view, R.id.search_fragment_name, "field 'queryView'");
    view = (View) finder.findRequiredView(source, R.id.search_fragment_selected_category, "field 'categoryNameView'");
    target.categoryNameView = finder.castView(view, R.id.search_fragment_selected_category, "field 'categoryNameView'");
    view = (View) finder.findRequiredView(source, R.id.search_fragment_selected_insurance, "field 'insuranceNameView'");
    target.insuranceNameView = finder.castView(view, R.id.search_fragment_selected_insurance, "field 'insuranceNameView'");
    view = (View) finder.findRequiredView(source, R.id.search_fragment_layout_category, "method 'onClickCategory'");
    // Repeated rapid taps are debounced before onClickCategory runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCategory();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.search_fragment_layout_insurance, "method 'onClickInsurance'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickInsurance();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.large_button, "method 'onClickFind'");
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
   * Drops the view references so the fragment no longer holds views once they are reset.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.queryView = null;
    target.categoryNameView = null;
    target.insuranceNameView = null;
  }
}
