/*
 * Base for screens that pick one item from a paged API list and return its ID and name as the
 * activity result. Subclasses implement getPage to send the request with the shared callback, and
 * may supply an extra first item. doFetch installs a callback that builds the adapter for the
 * first load, and doUpdate installs one that passes the next page to onUpdate. Each must set
 * callback before calling getPage, because getPage reads it.
 */
package com.lorvivel.dokktor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.ItemsResponse;
import com.lorvivel.dokktor.model.Item;
import com.lorvivel.dokktor.ui.adapter.ItemListAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ItemsListActivity extends PaginatedListActivity {
  /**
   * Get the extra item
   * @return the extra item
   */
  protected Item getExtraItem() {
    return null;
  }

  @Override
  protected void doFetch() {
    callback = new ApiUICallback<ItemsResponse>(this) {
      @Override
      public void onSuccess(ItemsResponse paginatedResponse, Response response) {
        ArrayList<Item> items = paginatedResponse.getItems();

        // Add extra item
        Item extra = getExtraItem();
        if (extra != null) {
          // The extra entry goes to position 0 and the total grows by one so that it counts the
          // entry, e.g. a total of 40 becomes 41.
          items.add(0, extra);
          paginatedResponse.setTotal(paginatedResponse.getTotal() + 1);
        }

        adapter = new ItemListAdapter(ItemsListActivity.this, items);

        onFetch(paginatedResponse);
      }

      @Override
      public void onError(RetrofitError error) {
        fail();
      }
    };

    getPage(page);
  }

  @Override
  protected void doUpdate() {
    callback = new ApiUICallback<ItemsResponse>(this) {
      @Override
      public void onSuccess(ItemsResponse paginatedResponse, Response response) {
        onUpdate(paginatedResponse);
      }

      @Override
      public void onError(RetrofitError error) {
        // A failed next-page load passes null to onUpdate instead of showing the retry view.
        onUpdate(null);
      }
    };

    getPage(page + 1);
  }

  /**
   * Get a page of items from the API
   * @param pageNumber The page number to be fetched
   */
  @Override
  protected abstract void getPage(int pageNumber);

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Detect selected item
    Item item = (Item)listView.getItemAtPosition(position);

    // Save the selection
    Intent resultIntent = new Intent();
    resultIntent.putExtra(Item.ID, item.getId());
    resultIntent.putExtra(Item.NAME, item.getName());

    // Go back
    setResult(RESULT_OK, resultIntent);
    finish();
  }
}
