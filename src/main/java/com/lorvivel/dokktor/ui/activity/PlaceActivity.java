/*
 * Shows the details of one place. The place id comes from the launching intent, the place is
 * requested from the API, and only on success is the layout inflated, the views bound and the
 * picture, name, description, address, phones and email filled in. Address, phone and email rows
 * become tappable: the address opens a full-screen map dialog with a marker, phones start the
 * dialer directly or through a picker, and email opens a mail chooser. Because views and place are
 * set only in the success callback, every setter and click handler depends on that callback having
 * run.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.model.Phone;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaceActivity extends LoadingActivity implements OnMapReadyCallback {
	@InjectView(R.id.place_activity_name) HeaderView name;
	@InjectView(R.id.place_activity_picture) CircleImageView picture;
	@InjectView(R.id.place_activity_description) TextView description;
	@InjectView(R.id.place_details_address) TextView placeDetailsAddress;
	@InjectView(R.id.place_details_phones) TextView placeDetailsPhones;
	@InjectView(R.id.place_details_address_layout) View placeDetailsAddressLayout;
	@InjectView(R.id.place_details_phones_layout) View placeDetailsPhonesLayout;
	@InjectView(R.id.place_details_email) TextView placeDetailsEmail;
	@InjectView(R.id.place_details_email_layout) View placeDetailsEmailLayout;
	
	/**
	 * Used by initMap to look up the map fragment by id.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Keeps the first GoogleMap delivered to onMapReady; later address taps clear and redraw on
	 * it.
	 */
	private GoogleMap map;
	/**
	 * Rebuilt on each address tap; onMapReady reads it, so it must be set before the map is drawn.
	 */
	private MarkerOptions marker;
	
	private ImageLoader imageLoader;
	
	/**
	 * Read from the intent extra keyed by Place.ID; reused as the "place" extra for the
	 * professional list.
	 */
	private String placeId;
	/**
	 * Null until the fetch succeeds.
	 */
	private Place place;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// The loader is configured before fetch, because the success callback displays the picture
		// with it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		placeId = getIntent().getStringExtra(Place.ID);
		// The request is asynchronous, so fragmentManager is assigned before any click handler
		// that uses it can run.
		fetch();		
		fragmentManager = getSupportFragmentManager();
	}
	
	public void fetch() {
		super.fetch();
		// Stored in the inherited callback field; errors go to the parent's fail handling.
		callback = new ApiUICallback<Place>(this) {
			@Override
			public void onError(RetrofitError error) {
				fail();
			}
			
			@Override
			public void onSuccess(Place placeResponse, Response response) {
				place = placeResponse;
				// The layout is set and views are injected only here, so all injected fields stay
				// null until a successful response.
				setContentView(R.layout.place_activity);
				ButterKnife.inject(PlaceActivity.this);
				// With photos, the first photo's URL is loaded (with three photos, index 0); with
				// none, the place type's default image resource is shown.
				if (place.getPhotos().size() > 0) {
					String url = place.getPhotos().get(0).getUrl(PlaceActivity.this);
					imageLoader.displayImage(url, picture);
				} else {
					picture.setImageResource(place.getType().getPhotoId());
				}
				name.setText(place.getName());
				description.setText(place.getDescription());
				setAddress();
				setPhones();
				setEmail();
			}
		};
		// The response arrives later on the callback above.
		ApiClientHelper.getInstance(this).getPlace(placeId, callback);
	}
	
	/**
	 * Created once, on the first address tap, and reused by later taps.
	 */
	private AlertDialog mapDialog;

	/**
	 * A new full-screen dialog holding the full description is built on each tap.
	 */
	@OnClick(R.id.place_activity_description_container)
	void onDescriptionClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog, null);
		((TextView) view.findViewById(R.id.dialog_text)).setText(place.getDescription());
		builder.setView(view);
		// Held in a final local so the close button's listener can dismiss this dialog.
		final AlertDialog dialog = builder.create();
		view.findViewById(R.id.dialog_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		// The fullscreen flag and FILL gravity make the dialog cover the whole screen.
		window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		window.setGravity(Gravity.FILL);
		dialog.show();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (map == null) {
			map = googleMap;
		}
		googleMap.addMarker(marker);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15);
		googleMap.moveCamera(cameraUpdate);
	}
	
	/**
	 * Builds the map dialog but does not show it; the caller shows it. getMapAsync leads to
	 * onMapReady, which draws the marker set just before.
	 */
	private void initMap() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.map_dialog, null);
		SupportMapFragment fragment = (SupportMapFragment) (fragmentManager.findFragmentById(R.id.map));
		fragment.getMapAsync(this);
		view.findViewById(R.id.map_dialog_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refers to the field rather than a local; it is assigned below, before the dialog
				// can be shown and this button tapped.
				mapDialog.dismiss();
			}
		});
		builder.setView(view);
		mapDialog = builder.create();
		Window window = mapDialog.getWindow();
		window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		window.setGravity(Gravity.FILL);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.place, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Opens the professional list for this place, with the "map" extra set to false.
			case R.id.menu_place:
				Intent intent = new Intent(this, ProfessionalListActivity.class);
				intent.putExtra("place", placeId);
				intent.putExtra("map", false);
				startActivity(intent);
				break;
			default:
				break;
		}
		// The parent still receives every item, including the one handled here.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * A null or empty email hides the row and removes its handler; otherwise the row shows the
	 * address, and a tap opens a mailto chooser with the place name as subject.
	 */
	private void setEmail() {
		String email = place.getEmail();
		if (!TextUtils.isEmpty(email)) {
			placeDetailsEmail.setText(place.getEmail());
			placeDetailsEmailLayout.setVisibility(View.VISIBLE);
			placeDetailsEmailLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", place.getEmail(), null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, place.getName());
					startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
				}
			});
		} else {
			placeDetailsEmailLayout.setVisibility(View.GONE);
			placeDetailsEmailLayout.setOnClickListener(null);
		}
	}

	private void setPhones() {
		// No phones hide the row; one phone dials on tap; two or more open a titled picker. For
		// example, two phones show as two lines and a tap on the row opens the picker.
		final ArrayList<Phone> phones = place.getPhones();
		if (phones.size() > 0) {
			ArrayList<String> phonesFormatted = new ArrayList<>();
			for (Phone phone : phones) {
				phonesFormatted.add(phone.format(this));
			}
			// Formatted numbers are shown one per line.
			placeDetailsPhones.setText(TextUtils.join("\n", phonesFormatted));
			placeDetailsPhonesLayout.setVisibility(View.VISIBLE);
			View.OnClickListener listener;
			if (phones.size() == 1) {
				listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						makeCall(phones.get(0));
					}
				};
			} else {
				// The picker's items are in the same order as phones, so a picked position indexes
				// straight into that list.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, phonesFormatted.toArray(new String[phonesFormatted.size()]));
				// The builder is made once; each tap creates and shows a new dialog from it.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.call);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						makeCall(phones.get(item));
					}
				});
				listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.create().show();
					}
				};
			}
			placeDetailsPhonesLayout.setOnClickListener(listener);
		} else {
			placeDetailsPhonesLayout.setVisibility(View.GONE);
			placeDetailsPhonesLayout.setOnClickListener(null);
		}
	}

	/**
	 * The address row is always visible. Each tap places a new marker at the place's coordinates.
	 * The first tap builds the dialog and the map draws the marker when it is delivered; later
	 * taps clear the existing map and redraw at once through onMapReady.
	 */
	private void setAddress() {
		placeDetailsAddress.setText(place.getLocation().getAddress());
		placeDetailsAddressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				marker = new MarkerOptions();
				LatLng latLng = new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude());
				marker.position(latLng);
				if (mapDialog == null) {
					initMap();
				} else {
					map.clear();
					onMapReady(map);
				}
				mapDialog.show();
			}
		});
	}

	private void makeCall(Phone phone) {
		// Keeps only digits and '+', so "+55 (11) 1234-5678" becomes "+551112345678".
		String tel = phone.getPhone().replaceAll("[^0-9\\+]", "");
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
