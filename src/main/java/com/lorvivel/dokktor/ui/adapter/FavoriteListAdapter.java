/*
 * Shows a paginated list of favorite Professional entries; each row has a name, a favorites count,
 * a photo, the first category and a button. getView recycles rows through a ViewHolder kept in the
 * view tag, then rebinds the data. It also installs fresh click handlers that capture the row's
 * position: the button forwards to the OnFavoriteClick listener, and the container forwards to an
 * AdapterView.OnItemClickListener. Both listeners must be set through setOnFavoriteClick and
 * setOnItemClickListener before the user taps, because the handlers call them without a null
 * check.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.utils.PhotoLoader;
import com.lorvivel.dokktor.utils.StringUtils;

import java.util.ArrayList;

public class FavoriteListAdapter extends AbstractPaginatedListAdapter {
  private PhotoLoader imageLoader;
  private Context context;
  private OnFavoriteClick favoriteClickListener;
  private AdapterView.OnItemClickListener favoriteProfileClickListener;

  public interface OnFavoriteClick {
    public void onFavoriteClick(int position);
  }

  public FavoriteListAdapter(Context context, ArrayList<Professional> items) {
    super(context, items);
    this.context = context;
    // The loader receives the same doctor avatar drawable that getView sets directly for
    // professionals without a photo.
    this.imageLoader = new PhotoLoader(context, R.drawable.ic_profile_avatar_doctor);
  }

  public ArrayList<Professional> getItems() {
    return (ArrayList<Professional>)items;
  }

  @Override
  protected View getView(final int position, View convertView) {
    LayoutInflater inflater = LayoutInflater.from(this.context);
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.favorite_list_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Populate the item data
    Professional professional = (Professional) getItem(position);
    // Handlers are replaced on every bind, so a recycled row reports the position it now shows,
    // not the position it was created for.
    holder.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        favoriteClickListener.onFavoriteClick(position);
      }
    });
    holder.professionalContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The item listener receives a null parent, a null view, the row position and id 0, so a
        // receiver can rely only on the position.
        favoriteProfileClickListener.onItemClick(null, null, position, 0);
      }
    });
    holder.name.setText(professional.getDisplayName());
    holder.favorites.setText(StringUtils.humanize(professional.getFavoritesCount()));
    // When there is no photo, the avatar is set explicitly, which replaces whatever image a reused
    // row was showing.
    if (professional.getPhoto() != null) {
      imageLoader.displayImage(professional.getPhoto().getUrl(this.context), holder.picture);
    } else {
      holder.picture.setImageResource(R.drawable.ic_profile_avatar_doctor);
    }

    int categoriesCount = professional.getCategories().size();
    // With no categories the view is hidden. Otherwise the first category's name is shown with a
    // count of the rest: three categories give the name followed by " (+2)", and one gives just
    // the name. VISIBLE is set again because a reused row may have been hidden.
    if (categoriesCount == 0) {
      holder.category.setVisibility(View.GONE);
    } else {
      holder.category.setText(professional.getCategories().get(0).getCategory().getName() + (categoriesCount > 1 ? " (+" + (categoriesCount - 1) + ")" : ""));
      holder.category.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  public void setOnFavoriteClick(OnFavoriteClick listener) {
    this.favoriteClickListener = listener;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    this.favoriteProfileClickListener = listener;
  }

  static class ViewHolder {
    @InjectView(R.id.favorite_list_item_professional) View professionalContainer;
    @InjectView(R.id.professional_list_item_name) TextView name;
    @InjectView(R.id.professional_list_item_category) TextView category;
    @InjectView(R.id.professional_list_item_favorites) TextView favorites;
    @InjectView(R.id.professional_list_item_picture) ImageView picture;
    @InjectView(R.id.favorite_list_activity_button) ImageButton button;

    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
}
