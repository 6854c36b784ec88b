/*
 * Reply to setFavorite: the professional's new favorite state and their total favorites count.
 */
package com.lorvivel.dokktor.api.response;

public class FavoriteResponse {

    public boolean favorite;
    public int favoritesCount;

    public boolean isFavorite() {
        return favorite;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }
}
