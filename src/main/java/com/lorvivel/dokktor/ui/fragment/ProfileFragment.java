/*
 * Shows the signed-in user's profile and lets them change it. fetch asks the API for the profile,
 * and its success callback swaps in the profile layout before init fills the name, username and
 * photo and builds the context menu. The toolbar edit item opens that menu, which leads to the
 * photo picker, the inline name editor inside a ViewSwitcher, or a password dialog; each sends an
 * update under a progress dialog. chosenPictureUri is set before the picker launches, survives
 * re-creation through saved state, and is read back in onActivityResult. Sign-out clears the
 * stored user and restarts MainActivity in a new task.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.model.User;
import com.lorvivel.dokktor.ui.activity.MainActivity;
import com.lorvivel.dokktor.utils.Constants;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ProfileFragment extends LoadingFragment implements OnMenuItemClickListener {

	/**
	 * Name bounds are inclusive and checked against the trimmed text in onClickSave.
	 */
	private static final int MAX_NAME_LENGTH = 255;
	private static final int MIN_NAME_LENGTH = 2;
	/**
	 * Request code that onActivityResult matches to recognise the photo picker's result.
	 */
	private static final int REQUEST_PHOTO = 1;
	
	/**
	 * Stays null until the first successful fetch; onCreateOptionsMenu uses it to decide whether
	 * the edit item can show yet.
	 */
	private User user;
	/**
	 * Either init or onCreateOptionsMenu can run first, so each one makes the item visible only if
	 * the other has already provided its half.
	 */
	private MenuItem editItem;
	
	/**
	 * Marked optional because these views exist only once the profile layout is in place; they are
	 * null before that.
	 */
	@InjectView(R.id.profile_fragment_name) @Optional TextView name;
	@InjectView(R.id.profile_fragment_edit_name) @Optional EditText editName;
	@InjectView(R.id.profile_fragment_edit_switcher) @Optional ViewSwitcher switcher;
	@InjectView(R.id.profile_fragment_username) @Optional TextView username;
	@InjectView(R.id.profile_fragment_picture) @Optional CircleImageView picture;
	
	/**
	 * Built in init, so the menu can be opened only after the profile has loaded, which is when
	 * the edit item becomes visible.
	 */
	private ContextMenuDialogFragment menuDialogFragment;
	private FragmentManager fragmentManager;
	/**
	 * Points at the temporary file that the picker is asked to write the cropped image into; the
	 * upload reads that file rather than the returned intent.
	 */
	private Uri chosenPictureUri;
	private ImageLoader imageLoader;
	private SettingsManager settings;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new SettingsManager(context);
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared image loader with default settings before init uses it to display the
		// photo.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		setHasOptionsMenu(true);
		// Kept for showing the context menu dialog from onOptionsItemSelected.
		fragmentManager = getActivity().getSupportFragmentManager();
		
		if (savedInstanceState != null) {
			restoreSavedInstance(savedInstanceState);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A re-created fragment has a new, empty view, so it fetches too.
		fetch();
		if (savedInstanceState != null) {
			restoreSavedInstance(savedInstanceState);
		}
	}
	
	@Override
	public void fetch() {
		super.fetch();
		
		// Assigned to the inherited callback field. An error falls through to fail(), while
		// success swaps in the profile layout before init, because init writes into views that
		// only that layout contains.
		callback = new ApiUICallback<User>(getActivity()) {

			@Override
			public void onError(RetrofitError error) {
				fail();
			}

			@Override
			public void onSuccess(User user, Response response) {
				setContentView(R.layout.profile_fragment);
				init(user);
				setContentShownNoAnimation(true);
			}
		};
		ApiClientHelper.getInstance(context).getProfile(callback);
	}

	/**
	 * Fills the views from the fetched user and rebuilds the context menu. The username view is
	 * shown only when the username is non-empty, and the photo is loaded only when its URL is
	 * non-empty.
	 */
	private void init(User user) {
		this.user = user;
		name.setText(user.getName());
		
		if (!TextUtils.isEmpty(user.getUsername())) {
			username.setText(user.getUsername());
			username.setVisibility(View.VISIBLE);
		}
		
		String photoUrl = user.getPhoto().getUrl(context);
		
		if (!TextUtils.isEmpty(photoUrl)) {
			imageLoader.displayImage(photoUrl, picture);
		}
		
		// A user with one or more external ids gets a menu of three entries (close, picture, data)
		// with no password entry.
		boolean isExternal = user.getExternalIds().size() > 0;
		
		// Opens the context menu below the toolbar, using the toolbar height dimension truncated
		// to whole pixels.
		menuDialogFragment = ContextMenuDialogFragment.newInstance((int) getResources().getDimension(R.dimen.tool_bar_height), getMenuObjects(isExternal));
		if (editItem != null) editItem.setVisible(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the photo picker is handled; cancellations and other
		// request codes are ignored.
		if (requestCode == REQUEST_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				
				if (extras == null) {
					Toast.makeText(context, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
				} else {
					final ProgressDialog dialog = ProgressDialog.show(context, null, getText(R.string.sending), false, false);
					// Uploads the file at chosenPictureUri, which the picker wrote through
					// EXTRA_OUTPUT. The progress dialog cannot be cancelled, so it is closed from
					// every callback path.
					ApiClientHelper.getInstance(context).setProfilePhoto(new TypedFile("image/*", new File(chosenPictureUri.getPath())), new ApiUICallback<Void>(getActivity()) {

						@Override
						public void exit() {
							dialog.dismiss();
							super.exit();
						}
						
						@Override
						public void onError(RetrofitError error) {
							dialog.dismiss();
							Toast.makeText(context, R.string.error_sending_image, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Void t, Response response) {
							dialog.dismiss();
							// If the picture view is gone, a new fetch rebuilds the screen;
							// otherwise the view shows the local file straight away.
							if (picture == null) fetch();
							else picture.setImageURI(chosenPictureUri);
						}
					});
				}
			}
		}
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.profile, menu);
		editItem = menu.findItem(R.id.menu_profile_edit);
		// Covers the case where the profile loaded before the menu was created.
		if (user != null) editItem.setVisible(true);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_profile_edit:
				menuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMenuItemClick(View clickedView, int position) {
		// Position 0 is the close item
		switch (position) {
			case 1: startPhotoActivity(); break;
			case 2: showEditMode(true); break;
			case 3: onEditPasswordClick(); break;
		}
	}
	
	/**
	 * The accept button is wired by hand instead of through the builder, so the dialog stays open
	 * when changePassword rejects the input.
	 */
	private void onEditPasswordClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);
		builder.setView(view);
		
		final Dialog dialog = builder.show();
		
		view.findViewById(R.id.password_dialog_accept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePassword(dialog);
			}
		});
		view.findViewById(R.id.password_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Reads both fields through the dialog's decor view. The length check is inclusive of both
	 * bounds and runs before the match check, so a too-short password is reported even when the
	 * repeat differs.
	 */
	private void changePassword(Dialog dialog) {
		View dialogView = dialog.getWindow().getDecorView();
		String password = ((EditText) dialogView.findViewById(R.id.profile_fragment_password)).getText().toString();
		if (password.length() < Constants.MIN_PASSWORD_LENGTH || password.length() > Constants.MAX_PASSWORD_LENGTH) {
			Toast.makeText(context, getString(R.string.password_min_max, Constants.MIN_PASSWORD_LENGTH, Constants.MAX_PASSWORD_LENGTH), Toast.LENGTH_SHORT).show();
			return;
		}
		String passwordRepeat = ((EditText) dialogView.findViewById(R.id.profile_fragment_password_repeat)).getText().toString();
		if (!password.equals(passwordRepeat)) {
			Toast.makeText(context, R.string.passwords_dont_match, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The input dialog closes only after validation passes, and the progress dialog then takes
		// its place.
		dialog.dismiss();
		
		final ProgressDialog progressDialog = ProgressDialog.show(context, null, getText(R.string.sending), false, false);
		
		// Sends a User with only the password set, so no other profile fields are filled in the
		// request.
		User user = new User();
		user.setPassword(password);
		
		ApiClientHelper.getInstance(context).updateProfile(user, new ApiUICallback<Void>(getActivity()) {
			
			@Override
			public void onError(RetrofitError error) {
				progressDialog.dismiss();
				Toast.makeText(context, R.string.error_updating_password, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(Void t, Response response) {
				Toast.makeText(context, R.string.success_updating_password, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			
			@Override
			public void exit() {
				progressDialog.dismiss();
				super.exit();
			}
		});
	}
	
	/**
	 * The two branches step the switcher in opposite directions, so each call with true is undone
	 * by one call with false. Showing copies the current label into the editor and places the
	 * cursor at its end, for example at index 3 for a three-character name.
	 */
	private void showEditMode(boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (show) {
			switcher.showNext();
			editName.requestFocus();
			CharSequence currentName = name.getText();
			editName.setText(currentName);

			if (imm != null) {
				imm.showSoftInput(editName, InputMethodManager.SHOW_IMPLICIT);
			}
			editName.setSelection(currentName.length());
		} else {
			switcher.showPrevious();
			if (imm != null) {
				imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Asks for a square crop (aspect 1:1) at the profile image size and sets return-data to false,
	 * so the image is written to the temporary file. If that file can't be created, a toast is
	 * shown and no picker is launched.
	 */
	private void startPhotoActivity() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", Constants.PROFILE_IMAGE_WIDTH);
		intent.putExtra("outputY", Constants.PROFILE_IMAGE_HEIGHT);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		
		try {
			File file = File.createTempFile("picture", null, context.getExternalCacheDir());
			chosenPictureUri = Uri.fromFile(file);
			intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file) );
		} catch (IOException e) {
			Toast.makeText(context, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Before KitKat the generic content chooser is used; from KitKat on, the picker targets
		// external image media directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
	    startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_picture)), REQUEST_PHOTO);
	}
	
	@OnClick(R.id.large_button) @Optional
	void onSignOut() {
		// Uses a plain Retrofit Callback rather than ApiUICallback, and handles both outcomes
		// itself.
		final ProgressDialog dialog = ProgressDialog.show(context, null, getText(R.string.loging_out), false, false);
		ApiClientHelper.getInstance(context).logout(new Callback<Void>() {
			
			@Override
			public void success(Void t, Response response) {
				
				settings.resetUser();
				dialog.dismiss();
				
				Intent intent = new Intent(context, MainActivity.class);
				// Clearing the task means that Back can't return to the signed-in screens after
				// sign-out.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			
			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}
	
	@OnClick(R.id.profile_fragment_edit_name_cancel) @Optional
	void onClickCancel() {
		showEditMode(false);
	}
	
	@OnClick(R.id.profile_fragment_edit_name_save) @Optional
	void onClickSave() {
		// Trimmed before checking, so " A " becomes "A", which is length 1 and rejected against
		// the minimum of 2.
		final String newName = editName.getText().toString().trim();
		
		if (newName.length() < MIN_NAME_LENGTH || newName.length() > MAX_NAME_LENGTH) {
			Toast.makeText(context, getString(R.string.name_min_max, MIN_NAME_LENGTH, MAX_NAME_LENGTH), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// An unchanged name closes the editor without sending a request.
		if (newName.equals(name.getText().toString())) {
			showEditMode(false);
			return;
		}
		
		// Only the name is set on the outgoing User; the label changes only after the server
		// accepts it.
		User user = new User();
		user.setName(newName);
		
		final ProgressDialog dialog = ProgressDialog.show(context, null, getText(R.string.sending), false, false);
		
		ApiClientHelper.getInstance(context).updateProfile(user, new ApiUICallback<Void>(getActivity()) {

			@Override
			public void exit() {
				dialog.dismiss();
				super.exit();
			}
			
			@Override
			public void onError(RetrofitError error) {
				dialog.dismiss();
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Void t, Response response) {
				name.setText(newName);
				showEditMode(false);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * The order of this list defines the positions that onMenuItemClick switches on: close,
	 * picture, data, then the optional password entry.
	 */
	private List<MenuObject> getMenuObjects(boolean isExternal) {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ic_menu_right_close);
        menuObjects.add(close);

        MenuObject pictureItem = new MenuObject(getResources().getString(R.string.profile_picture));
        pictureItem.setResource(R.drawable.btn_menu_right_picture);
        menuObjects.add(pictureItem);

        MenuObject dataItem = new MenuObject(getResources().getString(R.string.profile_data));
        dataItem.setResource(R.drawable.btn_menu_right_edit);
        menuObjects.add(dataItem);
        
        // Users signed in through an external account have no password to change
        if (!isExternal) {
            MenuObject passwordItem = new MenuObject(getResources().getString(R.string.profile_password));
            passwordItem.setResource(R.drawable.btn_menu_right_password);
            menuObjects.add(passwordItem);
        }

        return menuObjects;
    }
	
	@OnClick(R.id.profile_fragment_picture) @Optional
	void onPictureClick() {
		startPhotoActivity();
	}
	
	@OnClick(R.id.profile_fragment_name) @Optional
	void onNameClick() {
		showEditMode(true);
	}

	/**
	 * The key is written only when a picture is pending; restoreSavedInstance treats a missing key
	 * as null.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (chosenPictureUri != null) {
			savedInstanceState.putString("chosenPictureUri", chosenPictureUri.toString());
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	
	private void restoreSavedInstance(Bundle savedInstanceState) {
		chosenPictureUri = savedInstanceState.containsKey("chosenPictureUri") ? Uri.parse(savedInstanceState.getString("chosenPictureUri")) : null;
	}
	
	@Override
	public void onDetach() {
		// Hides the keyboard if the name editor was ever injected, so it doesn't stay open after
		// the fragment leaves.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editName != null) {
			imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
		}
		super.onDetach();
	}
}
