/*
 * Shows an about screen with a rights notice for the current year and a company address. Tapping
 * the company area opens that address in a browser. Views are bound with ButterKnife in
 * onCreateView, so the fields are usable only after that call.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;

import java.util.Calendar;

public class AboutFragment extends Fragment {

    @InjectView(R.id.about_activity_company_url)
    TextView companyUrl;
    @InjectView(R.id.about_activity_all_rights_reserved)
    TextView allRightsReserved;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_fragment, container, false);
        ButterKnife.inject(this, rootView);

        // The year is read from the device clock on each view creation and passed as the format
        // argument of the all_rights_reserved string.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        allRightsReserved.setText(getString(R.string.all_rights_reserved, year));
        companyUrl.setText("http://www.company.example");
        return rootView;
    }

    /**
     * Sends an ACTION_VIEW intent for the address, which the system resolves to an app that can
     * open it.
     */
    @OnClick(R.id.about_activity_company)
    void onCompanyClick() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
        startActivity(browserIntent);
    }
}
