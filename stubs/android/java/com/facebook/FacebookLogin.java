/*
 * Stand-in for the Facebook SDK sign-in, written for this project: it hands back an access token
 * ("fb-" + user id) for the Facebook account it is set to. The default account is the seed data's
 * user "10001"; a null account gives a null token (no Facebook session).
 */
package com.facebook;

public class FacebookLogin {

    private static String account = "10001";

    public static String getAccessToken() {
        return account == null ? null : "fb-" + account;
    }

    public static void setAccount(String facebookUserId) {
        account = facebookUserId;
    }
}
