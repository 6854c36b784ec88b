/*
 * Reply to register and both login calls. It adds the server's user id, access token and a date to
 * the inherited error field. The date is parsed by the ISO-8601 deserializer in ApiClientHelper.
 */
package com.lorvivel.dokktor.api.response;

import java.util.Date;

public class LoginResponse extends BaseResponse {

    private String userId;
    private String accessToken;
    private Date date;

    public Date getDate() {
        return date;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
