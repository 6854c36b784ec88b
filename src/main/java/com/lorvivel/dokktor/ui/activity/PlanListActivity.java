/*
 * Lists plans page by page, asking the API for each page with the current query and the insurance
 * id from the "insurance" extra, and adds an extra item with a null id labelled with the "all"
 * string.
 */
package com.lorvivel.dokktor.ui.activity;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.model.Item;

public class PlanListActivity extends ItemsListActivity {

	@Override
	protected void getPage(int page) {
		String insuranceId = getIntent().getStringExtra("insurance");
		ApiClientHelper.getInstance(this).getPlans(page, query, insuranceId, callback);
	}

	@Override
	protected Item getExtraItem() {
		return new Item(null, getString(R.string.all));
	}
}
