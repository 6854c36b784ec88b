/*
 * Binds the views of a place screen to the fields of a PlaceActivity and unbinds them again.
 * inject first lets the parent binder handle inherited fields, then looks up each required view by
 * resource id and casts it to the field's declared type. It also attaches a click listener on the
 * description container that calls onDescriptionClick. reset clears the same fields after the
 * parent's reset, so the activity stops holding these views once unbound.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binder serve PlaceActivity and any subclass of it.
 */
public class PlaceActivity$$ViewInjector<T extends com.lorvivel.dokktor.ui.activity.PlaceActivity> extends MyActivity$$ViewInjector<T> {
  /**
   * target is final so the anonymous click listener below can call back into it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails, naming the given field in its message, when the layout lacks this
    // id; castView then converts to the field's type.
    view = finder.findRequiredView(source, R.id.place_activity_name, "field 'name'");
    target.name = finder.castView(view, R.id.place_activity_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.place_activity_picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.place_activity_picture, "field 'picture'");
    view = finder.findRequiredView(source, R.id.place_activity_description, "field 'description'");
    target.description = finder.castView(view, R.id.place_activity_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.place_details_address, "field 'placeDetailsAddress'");
    target.placeDetailsAddress = finder.castView(view, R.id.place_details_address, "field 'placeDetailsAddress'");
    view = finder.findRequiredView(source, R.id.place_details_phones, "field 'placeDetailsPhones'");
    target.placeDetailsPhones = finder.castView(view, R.id.place_details_phones, "field 'placeDetailsPhones'");
    view = finder.findRequiredView(source, R.id.place_details_address_layout, "field 'placeDetailsAddressLayout'");
    // The three layout containers are View fields, so they are stored without a cast.
    target.placeDetailsAddressLayout = view;
    view = finder.findRequiredView(source, R.id.place_details_phones_layout, "field 'placeDetailsPhonesLayout'");
    target.placeDetailsPhonesLayout = view;
    view = finder.findRequiredView(source, R.id.place_details_email, "field 'placeDetailsEmail'");
    target.placeDetailsEmail = finder.castView(view, R.id.place_details_email, "field 'placeDetailsEmail'");
    view = finder.findRequiredView(source, R.id.place_details_email_layout, "field 'placeDetailsEmailLayout'");
    target.placeDetailsEmailLayout = view;
    view = finder.findRequiredView(source, R.id.place_activity_description_container, "method 'onDescriptionClick'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDescriptionClick();
      }
    });
  }

  @Override public void reset(T target) {
    // The parent reset clears inherited fields; this class's own fields are nulled after it.
    super.reset(target);

    target.name = null;
    target.picture = null;
    target.description = null;
    target.placeDetailsAddress = null;
    target.placeDetailsPhones = null;
    target.placeDetailsAddressLayout = null;
    target.placeDetailsPhonesLayout = null;
    target.placeDetailsEmail = null;
    target.placeDetailsEmailLayout = null;
  }
}
