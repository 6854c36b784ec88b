/*
 * Lets the user pick an insurance and then one of its plans, and returns both as one result.
 * Picking the "all" entry, whose ID is null, returns at once. Picking a real insurance opens
 * PlanListActivity and waits for its result, then joins the two choices. The chosen insurance is
 * kept in fields and saved with instance state, so it survives re-creation while the plan screen
 * is open.
 */
package com.lorvivel.dokktor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.model.Item;

/**
 * Insurance list view
 */
public class InsuranceListActivity extends ItemsListActivity {
  private String insuranceId;
  private String insuranceName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores the pending insurance choice on re-creation; onRestoreInstanceState later reads the
    // same keys again.
    if (savedInstanceState != null) {
      restoreSavedInstance(savedInstanceState);
    }
  }

  @Override
  protected Item getExtraItem() {
    return new Item(null, getString(R.string.all_female));
  }

  @Override
  protected void getPage(int page) {
    ApiClientHelper.getInstance(this).getInsurances(page, query, callback);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Item item = (Item)listView.getItemAtPosition(position);

    // Save the selection
    insuranceId = item.getId();

    // The "all" entry returns only a display name and puts no ID extra, so a caller reading the ID
    // gets null.
    if (insuranceId == null) {
      Intent resultIntent = new Intent();
      resultIntent.putExtra(Item.NAME, getString(R.string.all_female));
      setResult(RESULT_OK, resultIntent);
      finish();
    } else {
      insuranceName = item.getName();

      // Launch plan selection activity
      Intent intent = new Intent(this, PlanListActivity.class);
      intent.putExtra("insurance", insuranceId);
      startActivityForResult(intent, 0);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      String planId = data.getStringExtra(Item.ID);
      String planName = data.getStringExtra(Item.NAME);

      Intent resultIntent = new Intent();
      resultIntent.putExtra(Item.ID, insuranceId);
      resultIntent.putExtra("plan", planId);
      // Builds the display name, e.g. "Health / Basic", or "Health / " followed by the all string
      // when the plan ID is null.
      resultIntent.putExtra(Item.NAME, insuranceName + " / " + (planId == null ? getString(R.string.all) : planName));
      setResult(RESULT_OK, resultIntent);
      finish();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    savedInstanceState.putString(Item.ID, insuranceId);
    savedInstanceState.putString(Item.NAME, insuranceName);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    restoreSavedInstance(savedInstanceState);
  }

  private void restoreSavedInstance(Bundle savedInstanceState) {
    insuranceId = savedInstanceState.getString(Item.ID);
    insuranceName = savedInstanceState.getString(Item.NAME);
  }
}
