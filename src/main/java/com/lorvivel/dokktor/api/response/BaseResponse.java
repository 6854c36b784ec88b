/*
 * Base for API replies that may carry an error string from the server; isError reports whether one
 * was set.
 */
package com.lorvivel.dokktor.api.response;

import android.text.TextUtils;

public class BaseResponse {

    protected String error;

    public String getError() {
        return error;
    }

    public boolean isError() {
        return !(error == null);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so isError(null) is true when no error was set.
     */
    public boolean isError(String error) {
        return TextUtils.equals(error, this.error);
    }
}
