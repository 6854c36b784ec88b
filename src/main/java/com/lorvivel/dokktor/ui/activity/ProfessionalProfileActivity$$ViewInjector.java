/*
 * Binds the views of the professional profile screen to the activity's fields, and clears them
 * again. inject first lets the parent injector bind its own views, then for each of ten ids looks
 * up the view in source and casts it to the field's type. The layout must therefore contain every
 * id, each with a matching view class. reset mirrors this: after the parent clears its fields,
 * every field set here goes back to null.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.widgets.ExpandListView;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

public class ProfessionalProfileActivity$$ViewInjector<T extends com.lorvivel.dokktor.ui.activity.ProfessionalProfileActivity>
  extends MyActivity$$ViewInjector<T>
{
  /**
   * Each lookup is required: findRequiredView throws when source has no view with the id, and
   * castView throws when the view is not of the field's type. The quoted text names the field in
   * that error.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // The parent runs first so its fields are bound before this subclass's; reset keeps the same
    // order.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.professional_profile_activity_awards, "field 'awards'");
    target.awards = ((ExpandListView)finder.castView(view, R.id.professional_profile_activity_awards, "field 'awards'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_certifications, "field 'certifications'");
    target.certifications = ((ExpandListView)finder.castView(view, R.id.professional_profile_activity_certifications, "field 'certifications'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_educations, "field 'educations'");
    target.educations = ((ExpandListView)finder.castView(view, R.id.professional_profile_activity_educations, "field 'educations'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_categories, "field 'categories'");
    target.categories = ((ExpandListView)finder.castView(view, R.id.professional_profile_activity_categories, "field 'categories'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_layout_category, "field 'layoutCategory'");
    target.layoutCategory = ((LinearLayout)finder.castView(view, R.id.professional_profile_activity_layout_category, "field 'layoutCategory'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_layout_award, "field 'layoutAward'");
    target.layoutAward = ((LinearLayout)finder.castView(view, R.id.professional_profile_activity_layout_award, "field 'layoutAward'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_layout_certification, "field 'layoutCertification'");
    target.layoutCertification = ((LinearLayout)finder.castView(view, R.id.professional_profile_activity_layout_certification, "field 'layoutCertification'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_layout_education, "field 'layoutEducation'");
    target.layoutEducation = ((LinearLayout)finder.castView(view, R.id.professional_profile_activity_layout_education, "field 'layoutEducation'"));
    view = finder.findRequiredView(source, R.id.professional_profile_activity_medical_id, "field 'medicalId'");
    target.medicalId = ((TextView)finder.castView(view, R.id.professional_profile_activity_medical_id, "field 'medicalId'"));
    // The header field is bound to the id named for the professional's name, which is where the
    // activity shows the display name.
    view = finder.findRequiredView(source, R.id.professional_profile_activity_name, "field 'header'");
    target.header = ((HeaderView)finder.castView(view, R.id.professional_profile_activity_name, "field 'header'"));
  }

  public void reset(T target)
  {
    super.reset(target);
    // Nulling every bound field lets the activity stop holding the views after reset.
    target.awards = null;
    target.certifications = null;
    target.educations = null;
    target.categories = null;
    target.layoutCategory = null;
    target.layoutAward = null;
    target.layoutCertification = null;
    target.layoutEducation = null;
    target.medicalId = null;
    target.header = null;
  }
}
