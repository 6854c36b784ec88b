/*
 * Binds ProfessionalActivity's views and click handlers from a view source, and can clear the
 * fields again. inject runs the parent injector first. Then, for each id, it looks up a required
 * view, casts it to the field's type unless the field is a plain View, and stores it on the
 * target. For clickable ids it also attaches a listener that forwards to the target's handler
 * method. reset clears the same fields after the parent's reset, but the listeners stay on the
 * views.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

/**
 * The type bound T lets one injector serve ProfessionalActivity and any subclass, and the super
 * calls chain each step to the parent injector so its bindings happen in the same pass.
 */
public class ProfessionalActivity$$ViewInjector<T extends ProfessionalActivity> extends com.lorvivel.dokktor.ui.activity.MyActivity$$ViewInjector<T> {

    /**
     * Each findRequiredView call fails, with the quoted description in its message, when the id is
     * absent from source. The activity runs injection right after
     * setContentView(professional_activity), so that layout must hold every id listed here.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the parent's bindings are in place before this class adds its own.
        super.inject(finder, target, source);
        View view;
        // header and picture each get both a field and a click listener from one lookup, so the
        // description names both uses.
        view = finder.findRequiredView(source, R.id.professional_activity_name, "field 'header' and method 'onProfessionalProfileClick'");
        target.header = finder.castView(view, R.id.professional_activity_name, "field 'header'");
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled, so a quick double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onProfessionalProfileClick();
            }
        });
        view = finder.findRequiredView(source, R.id.professional_activity_picture, "field 'picture' and method 'onProfessionalPictureClick'");
        target.picture = finder.castView(view, R.id.professional_activity_picture, "field 'picture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onProfessionalPictureClick();
            }
        });
        view = finder.findRequiredView(source, R.id.professional_activity_categories, "field 'categories'");
        target.categories = finder.castView(view, R.id.professional_activity_categories, "field 'categories'");
        view = finder.findRequiredView(source, R.id.professional_activity_friends, "field 'friends'");
        target.friends = finder.castView(view, R.id.professional_activity_friends, "field 'friends'");
        view = finder.findRequiredView(source, R.id.professional_activity_favorites, "field 'favorites'");
        target.favorites = finder.castView(view, R.id.professional_activity_favorites, "field 'favorites'");
        view = finder.findRequiredView(source, R.id.professional_activity_places, "field 'places'");
        target.places = finder.castView(view, R.id.professional_activity_places, "field 'places'");
        view = finder.findRequiredView(source, R.id.professional_activity_place_details, "field 'placeDetails'");
        target.placeDetails = finder.castView(view, R.id.professional_activity_place_details, "field 'placeDetails'");
        // touch_interceptor_view and the ids ending in layout are stored as plain View fields, so
        // no cast step is needed for them.
        view = finder.findRequiredView(source, R.id.touch_interceptor_view, "field 'placesTouchInterceptor'");
        target.placesTouchInterceptor = view;
        view = finder.findRequiredView(source, R.id.place_item_details_layout, "field 'placeDetailsLayout'");
        target.placeDetailsLayout = view;
        view = finder.findRequiredView(source, R.id.place_details_name, "field 'placeDetailsName'");
        target.placeDetailsName = finder.castView(view, R.id.place_details_name, "field 'placeDetailsName'");
        view = finder.findRequiredView(source, R.id.place_details_office, "field 'placeDetailsOffice'");
        target.placeDetailsOffice = finder.castView(view, R.id.place_details_office, "field 'placeDetailsOffice'");
        view = finder.findRequiredView(source, R.id.place_details_address, "field 'placeDetailsAddress'");
        target.placeDetailsAddress = finder.castView(view, R.id.place_details_address, "field 'placeDetailsAddress'");
        view = finder.findRequiredView(source, R.id.place_details_days, "field 'placeDetailsDays'");
        target.placeDetailsDays = finder.castView(view, R.id.place_details_days, "field 'placeDetailsDays'");
        view = finder.findRequiredView(source, R.id.place_details_phones, "field 'placeDetailsPhones'");
        target.placeDetailsPhones = finder.castView(view, R.id.place_details_phones, "field 'placeDetailsPhones'");
        view = finder.findRequiredView(source, R.id.place_details_address_layout, "field 'placeDetailsAddressLayout'");
        target.placeDetailsAddressLayout = view;
        view = finder.findRequiredView(source, R.id.place_details_phones_layout, "field 'placeDetailsPhonesLayout'");
        target.placeDetailsPhonesLayout = view;
        view = finder.findRequiredView(source, R.id.place_details_email, "field 'placeDetailsEmail'");
        target.placeDetailsEmail = finder.castView(view, R.id.place_details_email, "field 'placeDetailsEmail'");
        view = finder.findRequiredView(source, R.id.place_details_email_layout, "field 'placeDetailsEmailLayout'");
        target.placeDetailsEmailLayout = view;
        // These four ids only get a listener; the views themselves are not kept in any field.
        view = finder.findRequiredView(source, R.id.professional_activity_page_category, "method 'onProfessionalCategoryClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onProfessionalCategoryClick();
            }
        });
        view = finder.findRequiredView(source, R.id.professional_activity_reviews, "method 'onReviewsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onReviewsClick();
            }
        });
        view = finder.findRequiredView(source, R.id.place_details_close, "method 'onDetailsCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onDetailsCloseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.professional_activity_friends_container, "method 'onFriendsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View p0) {
                target.onFriendsClick();
            }
        });
    }

    /**
     * Nulls each field that inject set, after the parent's reset, so the target stops holding
     * those views; the click listeners set in inject are not removed from the views.
     */
    public void reset(T target) {
        super.reset(target);
        target.header = null;
        target.picture = null;
        target.categories = null;
        target.friends = null;
        target.favorites = null;
        target.places = null;
        target.placeDetails = null;
        target.placesTouchInterceptor = null;
        target.placeDetailsLayout = null;
        target.placeDetailsName = null;
        target.placeDetailsOffice = null;
        target.placeDetailsAddress = null;
        target.placeDetailsDays = null;
        target.placeDetailsPhones = null;
        target.placeDetailsAddressLayout = null;
        target.placeDetailsPhonesLayout = null;
        target.placeDetailsEmail = null;
        target.placeDetailsEmailLayout = null;
    }
}
