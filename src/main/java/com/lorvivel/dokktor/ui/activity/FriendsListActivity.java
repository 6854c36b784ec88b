/*
 * Loads the friends of the professional whose ID arrives in the launching intent. It shows the
 * loading layout while waiting, then either a grid of friends or an empty-state message. Fetching
 * starts in onCreate and runs again when retry calls the overridden fetch. An error switches the
 * loading layout to its retry view.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.FriendsResponse;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.adapter.FriendsListAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsListActivity extends LoadingActivity {
  @SuppressWarnings("WeakerAccess")
  @InjectView(R.id.friends_list_activity_grid)
  @Optional
  GridView friends;
  @SuppressWarnings("WeakerAccess")
  @InjectView(R.id.friends_list_activity_empty)
  @Optional
  TextView empty;
  private ProgressDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fetch();
  }

  @Override
  protected void fetch() {
    super.fetch();

    ApiClientHelper.getInstance(this).getFriends(getIntent().getStringExtra(Professional.ID), new ApiUICallback<FriendsResponse>(this) {
      @Override
      public void onSuccess(FriendsResponse friendsResponse, Response response) {
        // The real layout is set only once data arrives and replaces the loading layout, so the
        // views must be injected right after it; until then, friends and empty point at no current
        // view.
        setContentView(R.layout.friends_list_activity);
        ButterKnife.inject(FriendsListActivity.this);

        if (friendsResponse.getFriends().size() == 0) {
          empty.setVisibility(View.VISIBLE);
        } else {
          FriendsListAdapter adapter = new FriendsListAdapter(FriendsListActivity.this, friendsResponse.getFriends());
          friends.setAdapter(adapter);
        }
      }

      @Override
      public void onError(RetrofitError error) {
        fail();
      }
    });
  }
}
