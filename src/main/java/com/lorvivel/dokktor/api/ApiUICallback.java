/*
 * Adapts Retrofit callbacks for screens that own an Activity. Results reach the subclass's
 * onSuccess or onError only while abort() has not been called. A 401 response clears the stored
 * user and shows a dialog that cannot be dismissed. On OK it finishes the activity and starts
 * LoginActivity in a fresh task with an "auto_logout" extra.
 */
package com.lorvivel.dokktor.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.activity.LoginActivity;
import com.lorvivel.dokktor.utils.SettingsManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps a reference to the Activity until Retrofit drops the callback, since the dialog and intent
 * need it.
 */
public abstract class ApiUICallback<T> implements Callback<T> {

    private boolean aborted = false;
    private Activity activity;

    public ApiUICallback(Activity activity) {
        this.activity = activity;
    }

    public void abort() {
        aborted = true;
    }

    @Override
    public void failure(RetrofitError error) {
        // Once aborted, both the 401 handling and onError are skipped, so a closed screen never
        // shows the logout dialog.
        if (!aborted) {
            Response response = error.getResponse();
            // getResponse is null for network or conversion errors; those go to onError like any
            // non-401 status.
            if (response != null && response.getStatus() == 401) {

                final SettingsManager settings = new SettingsManager(activity);
                // Clears the user before the dialog appears, so stored credentials are gone even
                // if the app is killed before OK is pressed.
                settings.resetUser();

                new AlertDialog.Builder(activity)
                        .setMessage(R.string.auto_logout)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the overridable exit hook before LoginActivity starts.
                                exit();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("auto_logout", true);
                                // NEW_TASK together with CLEAR_TASK wipes the back stack, so Back
                                // cannot return to screens that need a login.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .show();

            } else {
                onError(error);
            }
        }
    }

    @Override
    public void success(T t, Response response) {
        if (!aborted) {
            onSuccess(t, response);
        }
    }

    public abstract void onSuccess(T t, Response response);

    public abstract void onError(RetrofitError error);

    public void exit() {
        activity.finish();
    }
}
