/*
 * Lets the user choose the backend server address. Preset buttons overwrite the text field with
 * fixed addresses. The send button hides the keyboard, stores whatever the field holds through
 * ServerHelper.setServer, and confirms with a long toast. Views and clicks are bound in
 * onCreateView through the generated injector.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.lorvivel.dokktor.utils.ServerHelper;

public class ServerConfigurationFragment extends Fragment {
	
	@InjectView(R.id.server_configuration_text)TextView text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.server_configuration_fragment, container, false);
		// Injection must run before any click can reach the handlers, because they all write to or
		// read from the text field.
		ButterKnife.inject(this, view);
		return view;
	}
	
	/**
	 * Each preset replaces the whole field, discarding anything the user had typed.
	 */
	@OnClick(R.id.server_configuration_round_amazon)
	void onClickAmazon() {
		text.setText("http://203.0.113.10");
	}
	
	@OnClick(R.id.server_configuration_round_yamila)
	void onClickYami() {
		text.setText("http://192.168.0.105:3000");
	}
	
	@OnClick(R.id.server_configuration_round_javier_mini)
	void onClickJavierMini() {
		text.setText("http://192.168.0.28:3000");
	}

	@OnClick(R.id.server_configuration_round_javier_air)
	void onClickJavierAir() {
		text.setText("http://192.168.1.119:3000");
	}
	
	/**
	 * The keyboard is hidden first, and the text is then stored exactly as it appears, preset or
	 * typed.
	 */
	@OnClick(R.id.large_button)
	void onSendClick() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		
		ServerHelper.setServer(getActivity(), text.getText().toString());
		
		Toast.makeText(getActivity(), R.string.inf_server_configuration, Toast.LENGTH_LONG).show();
	}
}
