/*
 * Lists locations page by page for selection, with an "all" entry whose ID is null at the top; the
 * chosen ID and name go back as the result.
 */
package com.lorvivel.dokktor.ui.activity;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.model.Item;

/**
 * Location list view
 */
public class LocationListActivity extends ItemsListActivity {
  @Override
  protected Item getExtraItem() {
    return new Item(null, getString(R.string.all_female));
  }

  @Override
  protected void getPage(int page) {
    ApiClientHelper.getInstance(this).getLocations(page, query, callback);
  }
}
