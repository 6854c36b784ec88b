/*
 * Sets a layout with a single container and puts the professional list fragment into it on a fresh
 * start.
 */
package com.lorvivel.dokktor.ui.activity;

import android.os.Bundle;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.fragment.ProfessionalListFragment;

/**
 * Hosts the professional results. The list and map fragments read the search extras from this
 * activity's intent and swap each other in R.id.fragment.
 */
public class ProfessionalListActivity extends MyActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment);
        // A recreated activity gets its fragment, list or map, back from the fragment manager, and
        // replacing it here would drop that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new ProfessionalListFragment(), "fragment")
                    .commit();
        }
    }
}
