/*
 * Search form for professionals. The user types a query and picks a category and an insurance plan
 * in list activities that return their choice through onActivityResult, and the find button
 * launches the professional list with these values as intent extras. The selections and the query
 * text go through the saved instance bundle, so they survive recreation and refill the labels and
 * the query field in onCreateView.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.ui.activity.CategoryListActivity;
import com.lorvivel.dokktor.ui.activity.InsuranceListActivity;
import com.lorvivel.dokktor.ui.activity.ProfessionalListActivity;

public class ProfessionalSearchFragment extends SearchFragment {

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int CATEGORY_ACTIVITY = 1;
    private static final int INSURANCE_ACTIVITY = 2;

    @InjectView(R.id.search_fragment_selected_category)
    TextView categoryNameView;
    @InjectView(R.id.search_fragment_name)
    EditText queryView;
    @InjectView(R.id.search_fragment_selected_insurance)
    TextView insuranceNameView;

    // Selected category and category text
    private String selectedCategory, selectedCategoryText;
    // Selected insurance and plan and insurance text
    private String selectedInsurance, selectedPlan, selectedInsurancePlanText;

    /**
     * Filled only from saved state and used to prefill the query field; null on first creation.
     */
    private String query;

    /**
     * @return Layout of this fragment.
     */
    @Override
    protected int getLayout() {
        return R.layout.professional_search_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        queryView.setText(query);

        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done clears focus and hides the keyboard; returning false lets the default
                // editor handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    queryView.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryView.getWindowToken(), 0);
                }

                return false;
            }
        });

        // An empty selection shows the "all" label instead of a blank.
        categoryNameView.setText(TextUtils.isEmpty(selectedCategoryText) ? getString(R.string.all_female) : selectedCategoryText);
        insuranceNameView.setText(TextUtils.isEmpty(selectedInsurancePlanText) ? getString(R.string.all_female) : selectedInsurancePlanText);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the previous selection and label untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CATEGORY_ACTIVITY:
                    selectedCategoryText = data.getStringExtra(Item.NAME);
                    selectedCategory = data.getStringExtra(Item.ID);

                    categoryNameView.setText(selectedCategoryText);

                    break;
                case INSURANCE_ACTIVITY:
                    selectedInsurance = data.getStringExtra(Item.ID);
                    // The plan comes back under a literal key, while id and name use the Item
                    // constants.
                    selectedPlan = data.getStringExtra("plan");
                    selectedInsurancePlanText = data.getStringExtra(Item.NAME);

                    insuranceNameView.setText(selectedInsurancePlanText);

                    break;
            }
        }
    }

    @OnClick(R.id.search_fragment_layout_category)
    void onClickCategory() {
        Intent intent = new Intent(getActivity(), CategoryListActivity.class);
        startActivityForResult(intent, CATEGORY_ACTIVITY);
    }

    @OnClick(R.id.search_fragment_layout_insurance)
    void onClickInsurance() {
        Intent intent = new Intent(getActivity(), InsuranceListActivity.class);
        startActivityForResult(intent, INSURANCE_ACTIVITY);
    }

    @OnClick(R.id.large_button)
    void onClickFind() {
        // search is inherited and may return null, in which case nothing is launched.
        Intent intent = search(ProfessionalListActivity.class);

        if (intent != null) {
            intent.putExtra("query", queryView.getText().toString());

            intent.putExtra("category", selectedCategory);
            // categoryText is sent only with a chosen category, so the receiving screen can tell
            // when no category name was given.
            if (!TextUtils.isEmpty(selectedCategory)) {
                intent.putExtra("categoryText", selectedCategoryText);
            }

            // Insurance and plan are sent even when null, meaning no insurance filter.
            intent.putExtra("insurance", selectedInsurance);
            intent.putExtra("plan", selectedPlan);

            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read back in restoreSavedInstance.
        outState.putString("query", queryView.getText().toString());

        outState.putString("category", selectedCategory);
        outState.putString("categoryText", selectedCategoryText);

        outState.putString("insurance", selectedInsurance);
        outState.putString("plan", selectedPlan);
        outState.putString("insurancePlanText", selectedInsurancePlanText);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreSavedInstance(Bundle savedInstanceState) {

        // Restores the values written in onSaveInstanceState, before the parent restores its own.
        query = savedInstanceState.getString("query");

        selectedCategory = savedInstanceState.getString("category");
        selectedCategoryText = savedInstanceState.getString("categoryText");

        selectedInsurance = savedInstanceState.getString("insurance");
        selectedPlan = savedInstanceState.getString("plan");
        selectedInsurancePlanText = savedInstanceState.getString("insurancePlanText");

        super.restoreSavedInstance(savedInstanceState);

    }
}
