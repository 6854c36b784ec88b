/*
 * Base for fragments that show server data as an endlessly scrolling list with an optional search
 * field. Subclasses supply getPage and set the shared callback before calling it. The first
 * response goes to onFetch, which builds the list, and later responses go to onUpdate, which
 * appends items and advances page. A footer with a spinner and a retry control shows progress. The
 * scroll listener starts update when the last row comes into view and fewer items are loaded than
 * the server's total. The loading flag allows only one load at a time, and a changed search query
 * clears the list and restarts paging.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.ui.adapter.AbstractPaginatedListAdapter;
import com.lorvivel.dokktor.utils.AdUtils;

public abstract class PaginatedListFragment extends LoadingFragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Last page loaded. A new search sets it to 0 so that the next update asks for page 1.
     */
    protected int page = 1;
    /**
     * Item count reported by the server. Scrolling loads more only while the adapter holds fewer
     * items than this.
     */
    protected int total = 0;
    protected String query = "";
    /**
     * True while results for a new query are arriving, so that onUpdate can show the empty view
     * when nothing matches.
     */
    protected boolean searching = false;
    protected AbstractPaginatedListAdapter adapter;
    /**
     * Set when a fetch or update starts and cleared when its response is handled, so scrolling
     * cannot start a second load.
     */
    protected boolean loading;
    protected View footerView;

    @InjectView(android.R.id.list)
    @Optional
    protected ListView listView;

    @InjectView(android.R.id.empty)
    @Optional
    protected TextView emptyView;

    protected MenuItem searchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and no search menu appears.
        setHasOptionsMenu(true);
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    protected void onFetch(PaginatedResponse paginatedResponse) {
        total = paginatedResponse.getTotal();
        initListView(paginatedResponse);
        if (displayBanner()) AdUtils.showBanner(adView, getBannerBundle());
        loading = false;
    }

    protected void onUpdate(PaginatedResponse paginatedResponse) {
        setLoadingViewVisibility(false);
        // On a failed page, total becomes 0 so the scroll listener stops loading more, and the
        // retry control is offered instead.
        if (paginatedResponse == null) {
            total = 0;
            footerView.findViewById(R.id.listview_loading_retry).setVisibility(View.VISIBLE);
            loading = false;
        } else {
            total = paginatedResponse.getTotal();
            if (searching) emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
            adapter.addAll(paginatedResponse.getItems());
            page++;
            loading = false;
        }
    }

    protected void update() {
        loading = true;
        // Aborting the previous callback stops a late response to an older request from being
        // applied after a new one has started.
        if (callback != null) callback.abort();
    }

    protected int getSearchMenuId() {
        return R.menu.search;
    }

    protected abstract void getPage(int page);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isSearchEnabled()) {
            inflater.inflate(getSearchMenuId(), menu);
            searchItem = menu.findItem(R.id.menu_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setIconified(true);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);
            searchView.setQueryHint(getString(R.string.search));

            TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
            searchText.setTextColor(Color.WHITE);
            searchText.setHintTextColor(Color.WHITE);

            // The menu may be built after the first page has arrived; initListView covers the
            // opposite order.
            if (total > 0) searchItem.setVisible(true);
        }
    }

    @Override
    public void fetch() {
        loading = true;
        page = 1;
        super.fetch();
    }

    private void addFooterView() {
        footerView = LayoutInflater.from(context).inflate(R.layout.loading, null);

        // Retry hides itself, shows the spinner and asks for the same next page again.
        footerView.findViewById(R.id.listview_loading_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingViewVisibility(true);
                update();
            }
        });

        setLoadingViewVisibility(false);

        // Added as not selectable so that taps on the footer do not reach onItemClick.
        listView.addFooterView(footerView, null, false);
    }

    protected void setLoadingViewVisibility(boolean visible) {
        // Showing the spinner hides retry. Hiding the spinner leaves retry as it was, which lets
        // onUpdate show retry right after hiding the spinner.
        if (visible) footerView.findViewById(R.id.listview_loading_retry).setVisibility(View.GONE);
        footerView.findViewById(R.id.listview_loading_progressbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected int getViewId() {
        return R.layout.list;
    }

    /**
     * Called from onFetch after a subclass has set the adapter for the first page.
     */
    protected void initListView(PaginatedResponse paginatedResponse) {

        setContentView(getViewId());

        // With no items, only the centred empty view is shown, and neither the footer nor the
        // scroll listener is installed.
        if (paginatedResponse.getTotal() == 0) {

            // Position empty view
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            emptyView.setLayoutParams(layoutParams);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            addFooterView();
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when the last visible position is the last one, footer included.
                    // Example: first visible 10, 5 visible and 15 in total gives 10 + 5 == 15.
                    boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
                    boolean canLoadMore = adapter.getCount() < total;

                    if (!loading && loadMore && canLoadMore) {
                        setLoadingViewVisibility(true);
                        // Cleared so that a page loaded by scrolling during a search does not
                        // change the empty view.
                        searching = false;
                        update();
                    }
                }
            });

            listView.setOnItemClickListener(this);
            if (searchItem!=null && total > 0 && isSearchEnabled()) searchItem.setVisible(true);
        }

        listView.setAdapter(adapter);
        setContentShownNoAnimation(true);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        boolean result = false;
        // Clearing the expanded field runs an empty search, which brings back the unfiltered list
        // if a query was active.
        if (MenuItemCompat.isActionViewExpanded(searchItem) && TextUtils.isEmpty(s)) result = search("");
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return search(s);
    }

    private boolean search(String s) {
        boolean result = true;
        s = s.trim();
        // Submitting the current query again does nothing and returns false.
        if (!s.equals(query)) {
            searching = true;
            adapter.clear();
            query = s;
            emptyView.setVisibility(View.GONE);
            setLoadingViewVisibility(true);
            // The subclass's update asks for page + 1, so this restarts at page 1.
            page = 0;
            update();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page each time the activity is created.
        fetch();
    }

    protected boolean displayBanner() {
        return false;
    }

    protected Bundle getBannerBundle() {
        // Returns a new bundle on each call, so subclasses can add to it.
        return new Bundle();
    }
}
