/*
 * Lists emergency phone numbers page by page, and tapping a number opens the dialer with it filled
 * in. getPage sends the request with whatever callback the field holds at that moment. So fetch
 * and update each install their own callback before calling it. fetch replaces the adapter with
 * the first result and hands the response to onFetch. update requests the page after the current
 * one and passes the response, or null on error, to onUpdate.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.EmergencyResponse;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.model.Phone;
import com.lorvivel.dokktor.ui.adapter.EmergencyListAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmergencyListFragment extends PaginatedListFragment {

    public EmergencyListFragment() {
    }

    @Override
    protected void getPage(int page) {
        // Uses the callback field as it is when this runs, so callers must assign it first.
        ApiClientHelper.getInstance(context)
                .getEmergency(page, callback);
    }

    @Override
    protected boolean displayBanner() {
        // Asks the base list fragment to show its banner on this screen.
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        // Turns off search for this list.
        return false;
    }

    @Override
    public void fetch() {
        // The base fetch runs before this callback is assigned and before any request is sent.
        super.fetch();
        callback = new ApiUICallback<EmergencyResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                fail();
            }

            @Override
            public void onSuccess(EmergencyResponse emergencyResponse, Response response) {
                ArrayList<Phone> phones = emergencyResponse.getItems();

                // A new adapter is built from this response's phones before onFetch receives the
                // response.
                adapter = new EmergencyListAdapter(context, phones);
                onFetch(emergencyResponse);
            }
        };
        // Sends the request for the current page number using the callback just assigned.
        getPage(page);
    }

    @Override
    protected void initListView(PaginatedResponse paginatedResponse) {
        super.initListView(paginatedResponse);
        // Clears the divider height, turns on item clicks and sets the message shown when there
        // are no phones.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        emptyView.setText(R.string.no_phones);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Phone phone = (Phone) listView.getItemAtPosition(position);
        // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.getPhone(), null));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    }

    @Override
    protected void update() {
        super.update();
        callback = new ApiUICallback<EmergencyResponse>(getActivity()) {

            @Override
            public void onError(RetrofitError retrofitError) {
                // Passing null tells onUpdate that the next page could not be loaded.
                onUpdate(null);

            }

            @Override
            public void onSuccess(EmergencyResponse emergencyResponse, Response response) {
                onUpdate(emergencyResponse);
            }
        };
        // Asks for the page after the current one. The page counter itself is held by the base
        // fragment.
        getPage(page + 1);

    }
}
