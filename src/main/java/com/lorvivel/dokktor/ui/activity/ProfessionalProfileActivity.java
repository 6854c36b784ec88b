/*
 * Shows a professional's profile read from the starting intent: categories, awards,
 * certifications, education, medical id and display name. onCreate sets the layout and binds the
 * annotated fields, then fetch decodes the professional from JSON and fills each section. Each of
 * the four list sections is hidden as a whole when its list is empty; otherwise its strings go
 * through loadList into the section's list view.
 */
package com.lorvivel.dokktor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.adapter.ArrayItemsDisabledAdapter;
import com.lorvivel.dokktor.ui.widgets.ExpandListView;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

import java.util.ArrayList;

public class ProfessionalProfileActivity extends MyActionBarActivity {

    @InjectView(R.id.professional_profile_activity_awards)
    ExpandListView awards;
    @InjectView(R.id.professional_profile_activity_certifications)
    ExpandListView certifications;
    @InjectView(R.id.professional_profile_activity_educations)
    ExpandListView educations;
    @InjectView(R.id.professional_profile_activity_categories)
    ExpandListView categories;
    @InjectView(R.id.professional_profile_activity_layout_category)
    LinearLayout layoutCategory;
    @InjectView(R.id.professional_profile_activity_layout_award)
    LinearLayout layoutAward;
    @InjectView(R.id.professional_profile_activity_layout_certification)
    LinearLayout layoutCertification;
    @InjectView(R.id.professional_profile_activity_layout_education)
    LinearLayout layoutEducation;
    @InjectView(R.id.professional_profile_activity_medical_id)
    TextView medicalId;
    @InjectView(R.id.professional_profile_activity_name)
    HeaderView header;

    /**
     * Set by fetch from the JSON in the intent extra keyed by Professional.ID.
     */
    private Professional professional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.professional_profile_activity);
        // Binding must follow setContentView, since the fields are found in the layout it
        // inflates, and fetch needs them bound.
        ButterKnife.inject(this);

        fetch();
    }

    public void fetch() {

        // The intent must carry the professional as JSON under Professional.ID, and each of its
        // four lists must be non-null, since size() is called on them.
        String data = getIntent().getStringExtra(Professional.ID);
        professional = new Gson().fromJson(data, Professional.class);
        //Categories
        if (professional.getCategories().size() == 0) {
            layoutCategory.setVisibility(View.GONE);
        } else {
            // Categories hold objects, so only each category's name is copied; two categories
            // named A and B give the list [A, B].
            ArrayList<String> arrayListCategory = new ArrayList<>();
            for (Professional.CategoryServices cat : professional.getCategories()) {
                arrayListCategory.add(cat.getCategory().getName());
            }
            loadList(categories, arrayListCategory);
        }
        //Awards
        if (professional.getAwards().size() == 0) {
            layoutAward.setVisibility(View.GONE);
        } else {
            loadList(awards, professional.getAwards());
        }

        //Certifications
        if (professional.getCertifications().size() == 0) {
            layoutCertification.setVisibility(View.GONE);
        } else {
            loadList(certifications, professional.getCertifications());
        }

        //Education
        if (professional.getEducation().size() == 0) {
            layoutEducation.setVisibility(View.GONE);
        } else {
            loadList(educations, professional.getEducation());
        }

        //Medical Id
        if (!TextUtils.isEmpty(professional.getMedicalId())) {
            medicalId.setText(getResources().getText(R.string.medicalId) + ": " + professional.getMedicalId());
            medicalId.setVisibility(View.VISIBLE);
        }

        //Detail
        header.setText(professional.getDisplayName());

    }

    /**
     * Each string becomes one row, using the platform's simple_list_item_1 layout inside an
     * ArrayItemsDisabledAdapter.
     */
    private void loadList(ExpandListView listview, ArrayList<String> dataList) {
        ArrayItemsDisabledAdapter listAdapter = new ArrayItemsDisabledAdapter(this, android.R.layout.simple_list_item_1, dataList);
        listview.setAdapter(listAdapter);
        listview.setExpanded(true);
    }
}
