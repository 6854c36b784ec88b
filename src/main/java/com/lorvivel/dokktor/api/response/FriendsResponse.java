/*
 * Gson target for the friends list; the field stays null when the JSON has no "friends" key.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.User;

import java.util.ArrayList;

public class FriendsResponse {

    public ArrayList<User> friends;

    public ArrayList<User> getFriends() {
        return friends;
    }
}
