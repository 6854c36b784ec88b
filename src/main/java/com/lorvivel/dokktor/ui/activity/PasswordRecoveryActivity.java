/*
 * Lets the user request password recovery for an email address. The button handler checks the
 * address with StringUtils.isValidEmail, shows a progress dialog and calls recoverPassword through
 * ApiClientHelper. Both callbacks dismiss the dialog. On success the activity finishes unless the
 * body flags an error, and a failure with HTTP 404 is reported as an unregistered user.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.response.BaseResponse;
import com.lorvivel.dokktor.utils.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PasswordRecoveryActivity extends MyActionBarActivity {

    @InjectView(R.id.password_recovery_activity_email)
    TextView email;

    /**
     * Kept as a field so that the asynchronous callbacks can dismiss it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_recovery_activity);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.large_button)
    void onClickSend() {
        if (!StringUtils.isValidEmail(email.getText().toString())) {
            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
        } else {
            dialog = ProgressDialog.show(this, null, getText(R.string.sending));
            ApiClientHelper.getInstance(this).recoverPassword(email.getText().toString(), new Callback<BaseResponse>() {

                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    dialog.dismiss();
                    // A missing body is counted as success, as is a body without the error flag.
                    if (baseResponse == null || !baseResponse.isError()) {
                        Toast.makeText(PasswordRecoveryActivity.this, R.string.recover_password_sent, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PasswordRecoveryActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                    // A failure without any HTTP response, such as a network error, has a null
                    // response, so it is checked before reading the status.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                        Toast.makeText(PasswordRecoveryActivity.this, R.string.user_not_registered, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PasswordRecoveryActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
