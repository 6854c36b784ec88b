/*
 * Collects a message typed by the user and sends it through the API client's email call.
 * onSendClick hides the keyboard and rejects empty text with a toast. Otherwise it shows a
 * progress dialog that the success or error callback dismisses. onDetach hides the keyboard again
 * in case it is still open when the fragment leaves its activity.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactFragment extends Fragment {

    @InjectView(R.id.contact_fragment_text)
    TextView text;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ContactFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.large_button)
    void onSendClick() {
        final Context context = getActivity();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation, so it closes whether the message is rejected
        // or sent.
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        if (TextUtils.isEmpty(text.getText())) {
            Toast.makeText(context, R.string.comment_required, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until the callback dismisses it on either the success or the
            // error path.
            final ProgressDialog dialog = ProgressDialog.show(context, null, getText(R.string.sending));
            ApiClientHelper.getInstance(context).email(text.getText().toString(), new ApiUICallback<Void>(getActivity()) {
                @Override
                public void onSuccess(Void v, Response response) {
                    // The text is cleared only on success, so a message that failed to send can be
                    // sent again without retyping.
                    text.setText("");
                    dialog.dismiss();
                    Toast.makeText(context, R.string.contact_sent, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onError(RetrofitError retrofitError) {
                    dialog.dismiss();
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDetach() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // text is null if the view was never created, because it is only bound in onCreateView.
        if (imm != null && text != null) {
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }

        super.onDetach();
    }
}
