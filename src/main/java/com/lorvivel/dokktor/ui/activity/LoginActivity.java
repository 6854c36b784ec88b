/*
 * Each button checks the form where needed, shows a progress dialog and sends one request. A
 * LoginCallback answers it: it either stores the returned session and closes the screen, or
 * dismisses the dialog and shows a toast. The dialog field is replaced on every send and dismissed
 * by whichever callback answers. The autoLogout flag is read once at start and decides whether
 * success also opens MainActivity.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.FacebookLogin;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.request.RegistrationRequest;
import com.lorvivel.dokktor.api.response.LoginResponse;
import com.lorvivel.dokktor.utils.Constants;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.lorvivel.dokktor.utils.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Signs in with e-mail and password, creates an account, or signs in through Facebook. On success
 * the login is stored and RESULT_OK returned; after an automatic sign-out MainActivity is opened
 * instead, since nothing waits for the result.
 */
public class LoginActivity extends MyActionBarActivity {

    /**
     * Made visible only when the screen was opened after an automatic sign-out.
     */
    @InjectView(R.id.login_activity_message)
    TextView message;
    @InjectView(R.id.login_activity_email)
    EditText email;
    @InjectView(R.id.login_activity_password)
    EditText password;
    /**
     * Sent only with registration; the login request ignores it.
     */
    @InjectView(R.id.login_activity_name)
    EditText name;

    /**
     * Read once in onCreate from the intent; success checks it to decide whether to open
     * MainActivity.
     */
    private boolean autoLogout;
    /**
     * Progress dialog of the latest request; the callback that answers dismisses whatever dialog
     * is held here at that moment.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        // Set by ApiUICallback when the server refused the stored session.
        autoLogout = getIntent().getBooleanExtra("auto_logout", false);
        if (autoLogout) {
            message.setText(R.string.auto_logout);
            message.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.login_activity_login)
    void onClickLogin() {
        if (isValid()) {
            dialog = ProgressDialog.show(this, null, getText(R.string.sending));
            // false marks a password login, and SettingsManager is told so on success. The message
            // id is shown on failure unless the server answers 409.
            ApiClientHelper.getInstance(this).login(email.getText().toString(), password.getText().toString(), new LoginCallback(false, R.string.login_failed));
        }
    }

    @OnClick(R.id.login_activity_register)
    void onClickRegister() {
        if (isValid()) {
            dialog = ProgressDialog.show(this, null, getText(R.string.sending));
            RegistrationRequest request = new RegistrationRequest(email.getText().toString(), password.getText().toString(), name.getText().toString());
            // register is static and takes the context, unlike login, which is called on the
            // instance. A 409 answer here means the address is already taken.
            ApiClientHelper.register(this, request, new LoginCallback(false, R.string.register_failed));
        }
    }

    @OnClick(R.id.login_activity_facebook)
    void onClickFacebook() {
        // isValid is skipped: the e-mail and password fields play no part, and only the Facebook
        // access token is sent.
        dialog = ProgressDialog.show(this, null, getText(R.string.sending));
        // true records with the stored login that the session came from Facebook.
        ApiClientHelper.getInstance(this).login(FacebookLogin.getAccessToken(), new LoginCallback(true, R.string.login_failed));
    }

    @OnClick(R.id.login_activity_recover)
    void onClickRecover() {
        startActivity(new Intent(this, PasswordRecoveryActivity.class));
    }

    /**
     * Checked before any request: a valid e-mail and a password of the allowed length.
     */
    private boolean isValid() {
        if (!StringUtils.isValidEmail(email.getText().toString())) {
            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Counts the raw text, spaces included. Both bounds are inclusive, so a password exactly
        // MIN or MAX characters long passes.
        int length = password.getText().length();
        if (length < Constants.MIN_PASSWORD_LENGTH || length > Constants.MAX_PASSWORD_LENGTH) {
            Toast.makeText(this, getString(R.string.password_min_max, Constants.MIN_PASSWORD_LENGTH, Constants.MAX_PASSWORD_LENGTH), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shared by all three requests. facebook is stored with the login, and errorText is the
     * message for any failure other than 409.
     */
    private class LoginCallback implements Callback<LoginResponse> {
        private final boolean facebook;
        private final int errorText;

        LoginCallback(boolean facebook, int errorText) {
            this.facebook = facebook;
            this.errorText = errorText;
        }

        @Override
        public void success(LoginResponse loginResponse, Response response) {
            dialog.dismiss();
            // The session is stored before finishing, so the caller already sees the new login
            // when it receives RESULT_OK.
            new SettingsManager(LoginActivity.this).setLogin(loginResponse.getUserId(), loginResponse.getAccessToken(), loginResponse.getDate(), facebook);
            if (autoLogout) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void failure(RetrofitError error) {
            dialog.dismiss();
            // 409 means the e-mail already has an account.
            boolean registered = error.getResponse() != null && error.getResponse().getStatus() == 409;
            // Without a response, as on a network failure, registered stays false and errorText is
            // shown.
            Toast.makeText(LoginActivity.this, registered ? R.string.email_registered : errorText, Toast.LENGTH_SHORT).show();
        }
    }
}
