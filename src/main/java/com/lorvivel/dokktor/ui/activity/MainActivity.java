/*
 * Hosts a single fragment container with a left ResideMenu whose items swap the fragment shown in
 * it. onCreate sets up a custom action bar and the menu, then picks the first fragment from an
 * intent "fragment" extra (a fragment class's simple name) or defaults to professional search. On
 * recreation it only restores currentView. currentView holds the string resource id of the shown
 * item; that id is also each item's tag and the analytics screen name. Profile and favorites
 * require login: when logged out, LoginActivity is started for a result, and the fragment opens in
 * onActivityResult on RESULT_OK.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.MyApplication;
import com.lorvivel.dokktor.ui.fragment.AboutFragment;
import com.lorvivel.dokktor.ui.fragment.ContactFragment;
import com.lorvivel.dokktor.ui.fragment.EmergencyListFragment;
import com.lorvivel.dokktor.ui.fragment.FavoriteListFragment;
import com.lorvivel.dokktor.ui.fragment.PlaceSearchFragment;
import com.lorvivel.dokktor.ui.fragment.ProfessionalSearchFragment;
import com.lorvivel.dokktor.ui.fragment.ProfileFragment;
import com.lorvivel.dokktor.ui.fragment.ServerConfigurationFragment;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.Random;

public class MainActivity extends MyActionBarActivity implements View.OnClickListener, OnMenuItemClickListener {

    /**
     * While this is false the config item is never added, so itemConfig stays null and no menu
     * item can match it in onClick.
     */
    private static final boolean DEBUG = false;
    private ResideMenu resideMenu;
    private SettingsManager settings;

    private ResideMenuItem itemProfessionalSearch;
    private ResideMenuItem itemPlaceSearch;
    private ResideMenuItem itemFavorites;
    private ResideMenuItem itemContact;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemEmergency;
    private ResideMenuItem itemAbout;
    private ResideMenuItem itemConfig;

    /**
     * These request codes tell onActivityResult which fragment to open once login returns
     * successfully.
     */
    private static final int REQUEST_LOGIN_FOR_PROFILE = 1;
    private static final int REQUEST_LOGIN_FOR_FAVORITES = 2;

    /**
     * String resource id of the item whose fragment is shown; it is 0 until changeFragment or a
     * restore sets it.
     */
    private int currentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment);

        settings = new SettingsManager(this);

        final View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_menu, null);
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view is placed inside the support Toolbar; zeroing its content insets lets
        // the custom bar span the full width.
        final Toolbar parent = (Toolbar) actionBarView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        setUpMenu();

        // Only a fresh start picks a fragment here; on recreation only currentView is read back
        // from the bundle.
        if (savedInstanceState == null) {
            // If the extra matches none of the five class names, no fragment is placed.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fragment")) {
                String fragment = getIntent().getStringExtra("fragment");
                if (fragment.equals(ProfessionalSearchFragment.class.getSimpleName())) {
                    changeFragment(itemProfessionalSearch, new ProfessionalSearchFragment());
                } else if (fragment.equals(PlaceSearchFragment.class.getSimpleName())) {
                    changeFragment(itemPlaceSearch, new PlaceSearchFragment());
                } else if (fragment.equals(FavoriteListFragment.class.getSimpleName())) {
                    changeFragment(itemFavorites, new FavoriteListFragment());
                } else if (fragment.equals(EmergencyListFragment.class.getSimpleName())) {
                    changeFragment(itemEmergency, new EmergencyListFragment());
                } else if (fragment.equals(ProfileFragment.class.getSimpleName())) {
                    changeFragment(itemProfile, new ProfileFragment());
                }
            } else {
                changeFragment(itemProfessionalSearch, new ProfessionalSearchFragment());
            }
        } else {
            restoreSavedInstance(savedInstanceState);
        }
    }

    private void setUpMenu() {
        // attach to current activity;
        resideMenu = new ResideMenu(this);
        // The left menu's scroll view is widened to the full screen width.
        final View view = resideMenu.findViewById(R.id.sv_left_menu);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        // nextInt(4) yields 0 to 3, so the name is background01 to background04; for example 2
        // gives "background03". A new pick is made on every creation.
        final String resourceName = "background0" + (new Random().nextInt(4) + 1);
        final int resource = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        resideMenu.setBackground(resource);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.5f);

        // Calling order sets the order of items in the left menu, and each returned item is kept
        // for identity checks in onClick.
        itemProfessionalSearch = addMenuItem(R.drawable.ic_menu_left_professional, R.string.menu_left_professional_search);
        itemPlaceSearch = addMenuItem(R.drawable.ic_menu_left_place, R.string.places);
        itemFavorites = addMenuItem(R.drawable.ic_menu_left_favorites, R.string.my_favorites);
        itemProfile = addMenuItem(R.drawable.ic_menu_left_profile, R.string.menu_left_profile);
        itemContact = addMenuItem(R.drawable.ic_menu_left_contact, R.string.menu_left_contact);
        itemEmergency = addMenuItem(R.drawable.ic_menu_left_emergency, R.string.emergency);
        itemAbout = addMenuItem(R.drawable.ic_menu_left_favorites, R.string.menu_left_about);
        if (DEBUG) itemConfig = addMenuItem(R.drawable.ic_menu_left_contact, R.string.menu_left_config);

        // All items are added to the left side, so swiping to open the right side is turned off.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        findViewById(R.id.actionbar_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    /**
     * The string id is also stored as the tag, which onClick and changeFragment read back as an
     * Integer, and this activity handles every item's clicks.
     */
    private ResideMenuItem addMenuItem(int icon, int stringId) {
        final ResideMenuItem item = new ResideMenuItem(this, icon, stringId);
        item.setTag(stringId);
        item.setOnClickListener(this);
        resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
        return item;
    }

    /**
     * Every touch on the activity goes to resideMenu first, so its swipe gestures work over any
     * fragment.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Tapping the item already shown only closes the menu, without rebuilding its fragment.
        if (currentView == (Integer) view.getTag()) {
            resideMenu.closeMenu();
            return;
        }
        if (view == itemProfessionalSearch) {
            changeFragment(view, new ProfessionalSearchFragment());
        } else if (view == itemPlaceSearch) {
            changeFragment(view, new PlaceSearchFragment());
        } else if (view == itemContact) {
            changeFragment(view, new ContactFragment());
        } else if (view == itemProfile) {
            // When logged out, no fragment change happens now; currentView stays unchanged until
            // the login result arrives.
            if (settings.isLoggedIn()) {
                changeFragment(view, new ProfileFragment());
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN_FOR_PROFILE);
            }
        } else if (view == itemFavorites) {
            if (settings.isLoggedIn()) {
                changeFragment(view, new FavoriteListFragment());
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN_FOR_FAVORITES);
            }
        } else if (view == itemEmergency) {
            changeFragment(view, new EmergencyListFragment());
        } else if (view == itemAbout) {
            changeFragment(view, new AboutFragment());
        } else if (view == itemConfig) {
            changeFragment(view, new ServerConfigurationFragment());
        }

        // The menu also closes when the login screen is launched.
        resideMenu.closeMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as a cancelled login, leaves the current fragment in place.
        super.onActivityResult(requestCode, resultCode, data);
        // Likely came from login activity
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN_FOR_FAVORITES) {
                changeFragment(itemFavorites, new FavoriteListFragment());
            } else if (requestCode == REQUEST_LOGIN_FOR_PROFILE) {
                changeFragment(itemProfile, new ProfileFragment());
            }
        }
    }

    /**
     * Records the item's id, swaps the container's fragment under the tag "fragment", then reports
     * a screen view named after the item's text; for example, choosing favorites reports the text
     * of R.string.my_favorites.
     */
    private void changeFragment(View view, Fragment targetFragment) {
        currentView = (Integer) view.getTag();
        // The menu's ignored-view list is cleared so that views registered by the outgoing
        // fragment are not carried over to the new one.
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, targetFragment, "fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        // Tracking
        Tracker tracker = ((MyApplication) getApplication()).getTracker();
        tracker.setScreenName(getString(currentView));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; otherwise it asks before finishing the activity.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.close)
                    .setMessage(R.string.close_message)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /*****************************************************************************************
     * Save important values which are needed to be restored after activity gets destroyed    *
     *****************************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only currentView is saved here; the fragment itself goes through super.
        outState.putInt("currentView", currentView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restoreSavedInstance is also called from onCreate, and both calls read the same key.
        restoreSavedInstance(savedInstanceState);
    }

    private void restoreSavedInstance(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent.
        currentView = savedInstanceState.getInt("currentView");
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Menu clicks from the context menu library are passed on only while the profile is shown,
        // to the first fragment in the manager's list.
        if (currentView == (Integer) itemProfile.getTag()) {
            ProfileFragment fragment = (ProfileFragment) getSupportFragmentManager().getFragments().get(0);
            fragment.onMenuItemClick(clickedView, position);
        }
    }
}
