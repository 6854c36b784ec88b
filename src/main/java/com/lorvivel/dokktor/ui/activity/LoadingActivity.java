/*
 * Base for screens that show a progress layout while loading and a retry view on failure.
 * Subclasses extend fetch, which sets the loading layout that fail and retry look up by ID. retry
 * shows progress, hides the retry view and calls fetch again. onDestroy aborts any pending
 * callback.
 */
package com.lorvivel.dokktor.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiUICallback;

public class LoadingActivity extends MyActionBarActivity {
  protected ApiUICallback callback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void retry(@SuppressWarnings("UnusedParameters") View v) {
    findViewById(R.id.loading_activity_progress_container).setVisibility(View.VISIBLE);
    findViewById(R.id.loading_activity_retry_container).setVisibility(View.GONE);
    fetch();
  }

  protected void fetch() {
    setContentView(R.layout.loading_activity);
  }

  protected void fail() {
    findViewById(R.id.loading_activity_progress_container).setVisibility(View.GONE);
    findViewById(R.id.loading_activity_retry_container).setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    if (callback != null) {
      callback.abort();
    }

    super.onDestroy();
  }
}
