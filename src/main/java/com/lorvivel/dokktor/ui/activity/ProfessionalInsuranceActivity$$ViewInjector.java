/*
 * Binds the header and expandable list of a professional-insurance screen to a
 * ProfessionalInsuranceActivity after the parent binder handles inherited fields. findRequiredView
 * fails when an id is missing, and castView converts each view to its field's type. reset clears
 * both fields after the parent's reset.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.widgets.HeaderView;
import com.lorvivel.dokktor.ui.widgets.ItemExpandableList;

public class ProfessionalInsuranceActivity$$ViewInjector<T extends com.lorvivel.dokktor.ui.activity.ProfessionalInsuranceActivity> extends MyActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.professional_insurance_activity_name, "field 'header'");
    target.header = finder.castView(view, R.id.professional_insurance_activity_name, "field 'header'");
    view = finder.findRequiredView(source, R.id.professional_insurance_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.professional_insurance_list, "field 'listView'");
  }

  @Override public void reset(T target) {
    // Inherited fields are cleared by the parent before this class's two fields.
    super.reset(target);

    target.header = null;
    target.listView = null;
  }
}
