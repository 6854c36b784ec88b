/*
 * Shows the user's favourite professionals as a paged list and lets each row switch its favourite
 * state on the server. The base fragment drives loading. fetch and update each put a new callback
 * in the shared callback field and then call getPage, which sends the request with that callback,
 * so the field must be set before getPage runs. The first page builds a FavoriteListAdapter, and
 * the base class appends later pages. Row clicks and favourite-button clicks both arrive through
 * the adapter, and a toggle patches the model and the row's view from the server's reply.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.FavoriteResponse;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.api.response.ProfessionalsResponse;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.lorvivel.dokktor.ui.adapter.FavoriteListAdapter;
import com.lorvivel.dokktor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavoriteListFragment extends PaginatedListFragment implements FavoriteListAdapter.OnFavoriteClick {

    /**
     * The page number is ignored; the request uses an item offset instead. The offset counts only
     * loaded rows still marked as favourite, because rows unfavourited here stay in the list but
     * no longer exist on the server. Example: 20 rows loaded with 3 switched off gives an offset
     * of 17. Before the first fetch succeeds the adapter is null and the offset is 0.
     */
    protected void getPage(int page) {
        int offset = 0;
        if (adapter != null) {
            List<Professional> professionals = ((FavoriteListAdapter) adapter).getItems();
            for (Professional professional : professionals) {
                if (professional.isMyFavorite()) offset++;
            }
        }

        ApiClientHelper.getInstance(context).getFavorites(offset, callback);
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    public void fetch() {
        super.fetch();
        // Replaces any earlier callback. On success the adapter is rebuilt from the response
        // before onFetch binds it, so a refetch drops the rows shown before.
        callback = new ApiUICallback<ProfessionalsResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                fail();
            }

            @Override
            public void onSuccess(ProfessionalsResponse professionalsResponse, Response response) {
                ArrayList<Professional> professionals = professionalsResponse.getItems();
                adapter = new FavoriteListAdapter(context, professionals);
                onFetch(professionalsResponse);
            }
        };
        getPage(page);
    }

    @Override
    protected void initListView(PaginatedResponse paginatedResponse) {
        super.initListView(paginatedResponse);
        listView.setDividerHeight(0);
        // The list's own item listener is cleared and clicks go through the adapter instead, which
        // calls onItemClick here.
        listView.setOnItemClickListener(null);
        ((FavoriteListAdapter)adapter).setOnItemClickListener(this);
        ((FavoriteListAdapter)adapter).setOnFavoriteClick(this);
        // The base class only shows this text when the server reports a total of zero.
        emptyView.setText(R.string.no_favorites);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Professional professional = (Professional) listView.getItemAtPosition(position);
        Intent i = new Intent(context, ProfessionalActivity.class);
        i.putExtra(Professional.ID, professional.getId());
        startActivity(i);
    }

    @Override
    public void onFavoriteClick(final int position) {
        // The dialog covers the screen until the server answers, and both callback branches
        // dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.updating_favorite));
        final Professional professional = (Professional) listView.getItemAtPosition(position);
        // Sends the opposite of the current local state. The row only changes once the reply
        // arrives, so an error leaves it as it was.
        ApiClientHelper.getInstance(context).setFavorite(professional.getId(), !professional.isMyFavorite(), new ApiUICallback<FavoriteResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                dialog.dismiss();
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FavoriteResponse favoriteResponse, Response response) {
                final boolean favorite = favoriteResponse.isFavorite();
                // The row is patched directly as well as notified, so the count and icon follow
                // the server's returned state; the model keeps both for later binds. A favourite's
                // button offers to delete it, a removed one's to add it back.
                professional.setMyFavorite(favorite);
                professional.setFavoritesCount(favoriteResponse.getFavoritesCount());
                adapter.notifyDataSetChanged();
                View view = getViewByPosition(position);
                TextView favorites = (TextView) view.findViewById(R.id.professional_list_item_favorites);
                favorites.setText(StringUtils.humanize(favoriteResponse.getFavoritesCount()));
                ImageButton button = (ImageButton) view.findViewById(R.id.favorite_list_activity_button);
                button.setImageResource(favorite ? R.drawable.ic_but_delete_favorite : R.drawable.ic_but_add_favorite);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the on-screen row when pos lies in the visible range. Otherwise it returns a view
     * the adapter builds without a recycled view, which is not attached to the list. Example:
     * first visible position 5 with 4 children gives the range 5 to 8, and pos 7 maps to child
     * index 2.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if ( pos < firstListItemPosition || pos > lastListItemPosition ) {
            return adapter.getView( pos, null, listView );
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt( childIndex );
        }
    }

    protected void update() {
        super.update();
        // An error passes null to onUpdate, which shows the footer's retry control.
        callback = new ApiUICallback<ProfessionalsResponse>(getActivity()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                onUpdate(null);
            }

            @Override
            public void onSuccess(ProfessionalsResponse professionalsResponse, Response response) {
                onUpdate(professionalsResponse);
            }
        };
        // getPage here does not use this argument and works from the offset instead; the base
        // class still increments page on success.
        getPage(page + 1);
    }
}
