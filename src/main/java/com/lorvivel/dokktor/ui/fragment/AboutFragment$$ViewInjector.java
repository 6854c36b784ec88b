/*
 * Wires AboutFragment's two text fields and a click handler for the company view. The company view
 * itself is not stored in a field. Its clicks go through a DebouncingOnClickListener to
 * onCompanyClick.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class AboutFragment$$ViewInjector<T extends AboutFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.about_activity_all_rights_reserved, "field 'allRightsReserved'");
        target.allRightsReserved = finder.castView(view, R.id.about_activity_all_rights_reserved, "field 'allRightsReserved'");
        view = finder.findRequiredView(source, R.id.about_activity_company_url, "field 'companyUrl'");
        target.companyUrl = finder.castView(view, R.id.about_activity_company_url, "field 'companyUrl'");
        // The description names the method, so a missing view is reported against onCompanyClick.
        view = finder.findRequiredView(source, R.id.about_activity_company, "method 'onCompanyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCompanyClick();
            }
        });
    }

    /**
     * Only the two fields are cleared; the click listener stays on the company view.
     */
    @Override public void reset(T target) {
        target.allRightsReserved = null;
        target.companyUrl = null;
    }
}
