/*
 * Base for list screens that load their data page by page. onCreate calls fetch, which resets page
 * to 1 and calls the subclass's doFetch. The subclass then passes the first response to onFetch,
 * which builds the list UI. Scrolling to the end while the adapter holds fewer than total items
 * calls update, then doUpdate, and each page is appended in onUpdate. A change in search text
 * clears the adapter and reloads through the same update path. The loading flag stops a new page
 * request from starting while one is still pending.
 */
package com.lorvivel.dokktor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.ui.adapter.AbstractPaginatedListAdapter;

public abstract class PaginatedListActivity extends LoadingActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list)
    protected ListView listView;

    @InjectView(android.R.id.empty)
    protected TextView emptyView;

    protected AbstractPaginatedListAdapter adapter;

    /**
     * Next page to request: fetch sets 1, a new query sets 0, and onUpdate adds one after each
     * appended page.
     */
    protected int page = 1;

    protected MenuItem searchItem;

    /**
     * Item count reported by the latest response; the scroll listener compares it with the adapter
     * count to decide whether more pages remain.
     */
    protected int total = 0;

    protected String query = "";

    protected boolean searching = false;

    /**
     * True from the start of a request until its response is handled, so the scroll listener does
     * not start a second load.
     */
    protected boolean loading;

    protected View headerView;

    protected View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetch();
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    /**
     * Subclasses call this with the first response. footerView exists only if that response had
     * items, and onUpdate relies on it.
     */
    protected void onFetch(PaginatedResponse paginatedResponse) {
        total = paginatedResponse.getTotal();
        initListView(paginatedResponse);
        loading = false;
    }

    protected void onUpdate(PaginatedResponse paginatedResponse) {
        setLoadingViewVisibility(false);
        // A null response is treated as a failure: the footer shows a retry button, and total 0
        // stops scroll-triggered loads until a retry succeeds.
        if (paginatedResponse == null) {
            total = 0;
            footerView.findViewById(R.id.listview_loading_retry).setVisibility(View.VISIBLE);
            loading = false;
        } else {
            total = paginatedResponse.getTotal();
            // The empty text is toggled only for search results; for example, a query that returns
            // total 0 shows it.
            if (searching) {
                emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
            }
            adapter.addAll(paginatedResponse.getItems());
            page++;
            loading = false;
        }
    }

    protected void update() {
        loading = true;
        // A search change can call update while a request is still pending, so the earlier
        // callback is aborted first.
        if (callback != null) {
            callback.abort();
        }
        doUpdate();
    }

    protected int getSearchMenuId() {
        return R.menu.search;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isSearchEnabled()) {
            getMenuInflater().inflate(getSearchMenuId(), menu);
            searchItem = menu.findItem(R.id.menu_search);
            if (isSearchEnabled()) {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                searchView.setIconified(true);
                searchView.setOnQueryTextListener(this);
                searchView.setSubmitButtonEnabled(false);
                searchView.setQueryHint(getString(R.string.search));
                TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
                searchText.setTextColor(Color.WHITE);
                searchText.setHintTextColor(Color.WHITE);
                // The menu may be created before or after the first response, so both this method
                // and initListView show the search item once total is positive.
                if (total > 0) {
                    searchItem.setVisible(true);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void fetch() {
        // loading and page are set before the superclass and subclass fetch steps run.
        loading = true;
        page = 1;
        super.fetch();
        doFetch();
    }

    private void addFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        footerView.findViewById(R.id.listview_loading_retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setLoadingViewVisibility(true);
                footerView.findViewById(R.id.listview_loading_retry).setVisibility(View.GONE);
                update();
            }
        });
        setLoadingViewVisibility(false);
        // The footer is added as not selectable, so taps on it do not reach onItemClick.
        listView.addFooterView(footerView, null, false);
    }

    protected void setLoadingViewVisibility(boolean visible) {
        if (visible) {
            footerView.findViewById(R.id.listview_loading_retry).setVisibility(View.GONE);
        }
        footerView.findViewById(R.id.listview_loading_progressbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected int getViewId() {
        return R.layout.list;
    }

    protected View getHeader() {
        return null;
    }

    /**
     * The content view is replaced here, which is why ButterKnife injection must follow
     * setContentView. The subclass must have set adapter before this runs.
     */
    protected void initListView(PaginatedResponse paginatedResponse) {
        setContentView(getViewId());
        ButterKnife.inject(this);
        // Empty text
        if (paginatedResponse.getTotal() == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            emptyView.setLayoutParams(params);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            addFooterView();
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when the last visible row is the last row, counting header and footer;
                    // for example, 10 + 5 == 15. canLoadMore is true, for example, when 20 items
                    // are loaded out of 45.
                    boolean loadMore = ((firstVisibleItem + visibleItemCount) == totalItemCount);
                    boolean canLoadMore = adapter.getCount() < total;
                    if (!loading && loadMore && canLoadMore) {
                        setLoadingViewVisibility(true);
                        // searching is cleared so that appending further pages does not touch the
                        // empty text.
                        searching = false;
                        update();
                    }
                }
            });
            listView.setOnItemClickListener(this);
            if (searchItem != null && total > 0 && isSearchEnabled()) {
                searchItem.setVisible(true);
            }
        }
        headerView = getHeader();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Unchanged text returns false and triggers no reload.
        if (!newText.equals(query)) {
            searching = true;
            adapter.clear();
            query = newText;
            emptyView.setVisibility(View.GONE);
            setLoadingViewVisibility(true);
            // A search starts from page 0, whereas fetch starts from 1; doUpdate decides how this
            // value is used.
            page = 0;
            update();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Submission is not handled here; returning false leaves it to SearchView's default
        // behaviour.
        return false;
    }

    protected abstract void doFetch();

    protected abstract void doUpdate();

    protected abstract void getPage(int page);

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

}
