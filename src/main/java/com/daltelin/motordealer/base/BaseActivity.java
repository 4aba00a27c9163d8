/*
 * Every screen extends this class, which wires what the screens share around the Android
 * lifecycle. onCreate creates the main-thread handler and starts the opening slide. A subclass
 * then binds its views and calls initializeToolbar, which also builds the drawer from
 * DealerHandler when the layout has one. Navigation helpers start the next screen, optionally in a
 * fresh task, and executeActivityAnimation reverses the opening slide. Other helpers read stored
 * preferences or DealersApp state to gate publishing, build the token request's fields and handle
 * the storage permission.
 */
package com.daltelin.motordealer.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.enums.UserFilterEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.UserFilter;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent of the app's screens: the shared toolbar, the screen transitions, navigation, the
 * publishing gates, the token request parameters and the storage permission.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Main-thread handler, ready once super.onCreate has returned.
     */
    protected Handler handler;

    /**
     * The views below are bound by BaseActivity_ViewBinding when the layout has them, and stay
     * null otherwise.
     */
    protected Toolbar toolbar;
    protected DrawerLayout drawer;
    /**
     * Bound from the view with id btnCamera.
     */
    protected ImageView toolbarRightBtn;

    /** The drawer's menu group of the session's dealers; an item's id is the dealer's position. */
    private static final int DRAWER_DEALERS = 1;

    /**
     * Screens that slide up from the bottom set this before super.onCreate. Otherwise they slide
     * in from the right.
     */
    protected boolean animateActivityVertical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // With the vertical slide the exit animation is 0, so the previous screen stays still
        // while this one rises over it.
        if (animateActivityVertical) {
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Sets the bound toolbar as the action bar, with the up arrow, or the drawer's icon when the
     * layout has a drawer. Screens without a toolbar keep the window's own action bar, if any.
     */
    protected void initializeToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar has just run, so getSupportActionBar returns an action bar
            // backed by the bound toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (drawer != null) {
                // The drawer toggle needs the toolbar, so the drawer is only set up when both
                // views are bound.
                initializeDrawer();
            }
        }
    }

    /**
     * The drawer lists the session's dealers in their stored order, the active one checked, and
     * then log out. Picking a dealer makes it the session's and opens this screen again for it.
     */
    private void initializeDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toggle's icon match whether the drawer is currently open or closed.
        toggle.syncState();

        final DealerHandler dealerHandler = new DealerHandler(this);
        Dealer activeDealer = dealerHandler.getActiveDealer();
        NavigationView navigationView = drawer.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        DealerAdministrator administrator = dealerHandler.getDealerAdministrator();
        // count comes from DealerHandler but indexes the administrator's own list, so it must not
        // exceed that list's size, or get(position) throws.
        for (int position = 0, count = dealerHandler.countDealersByDealerAdministrator(); position < count; position++) {
            Dealer dealer = administrator.getDealers().get(position);
            // Group, id and order are all the position. The third dealer, for example, gets id 2
            // and order 2, and that id is what changeSessionDealerByPosition later receives.
            menu.add(DRAWER_DEALERS, position, position, dealer.getName())
                    .setChecked(activeDealer != null && dealer.getId().equals(activeDealer.getId()));
        }
        // Exclusive checking within the group keeps at most one dealer checked.
        menu.setGroupCheckable(DRAWER_DEALERS, true, true);
        // CATEGORY_SECONDARY places log out after the dealers. Its group Menu.NONE sends it to the
        // else branch of the listener below.
        menu.add(Menu.NONE, Menu.NONE, Menu.CATEGORY_SECONDARY, R.string.log_out);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getGroupId() == DRAWER_DEALERS) {
                    dealerHandler.changeSessionDealerByPosition(item.getItemId());
                    // Reopens this same screen class in a cleared task, so it loads again for the
                    // chosen dealer and the old back stack is dropped.
                    navigateToNextActivity(BaseActivity.this.getClass(), true);
                } else {
                    dealerHandler.logOut();
                    // After logOut this screen only finishes; no other screen is started here.
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * The up arrow acts as Back, so screens with their own Back rules apply them to it too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The closing transition, the reverse of the opening one. Call it right after finish().
     */
    public void executeActivityAnimation() {
        if (animateActivityVertical) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * With isLogin the next screen starts a new task and this one finishes, so Back cannot return
     * to it.
     */
    protected void navigateToNextActivity(Class nextActivity, boolean isLogin) {
        Intent intent = new Intent(getApplicationContext(), nextActivity);
        if (isLogin) {
            // CLEAR_TASK only works together with NEW_TASK. Combined, they remove every screen of
            // the task before the next one starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    /**
     * The client-credentials grant sent with the access token request.
     */
    protected List<UserFilter> getUserFilters() {
        List<UserFilter> filters = new ArrayList<>();
        filters.add(new UserFilter(UserFilterEnum.GRANTTYPE, Constants.CLIENT_CREDENTIALS));
        filters.add(new UserFilter(UserFilterEnum.CLIENTID, Constants.CLIENT));
        filters.add(new UserFilter(UserFilterEnum.CLIENTSECRET, Constants.KEY));
        filters.add(new UserFilter(UserFilterEnum.SCOPE, Constants.SCOPE));
        return filters;
    }

    /**
     * True only when the last dashboard load stored the true_val text under "autopublish".
     */
    protected boolean canAutoPublish() {
        // Calling equals on the resource string means a null stored value gives false rather than
        // an exception.
        return getString(R.string.true_val).equals(
                SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "autopublish"));
    }

    /**
     * When the dealer may not publish, as the last dashboard load decided, shows the message and
     * closes the screen once it is acknowledged.
     */
    protected void checkPublish(int messageRes) {
        // The flag lives on the Application object, so every screen reads the same value.
        if (((DealersApp) getApplication()).isCanPublish()) {
            return;
        }
        // The dialog cannot be cancelled, so OK is the only way out, and it always closes the
        // screen.
        new AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the given activity's decor view, so the keyboard is hidden
        // whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    protected boolean haveStoragePermission() {
        // READ_EXTERNAL_STORAGE is the only permission these helpers check and request.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with the given request code.
     */
    protected void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Opens this app's page in the system settings, where a permission refused for good can be
     * granted.
     */
    protected void goToSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The site's name from the stored country host, capitalised: the label before the "com" and
     * country-code endings, e.g. "peru.todoautos.com.pe" gives "Todoautos".
     */
    public String getCountryBrandName() {
        // An empty stored string gives one empty label, so the loop below does not run and an
        // empty name is returned.
        String[] labels = SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "userSelectedCountry").split("\\.");
        int i = labels.length - 1;
        // i > 0 always keeps the first label as a fallback. For the labels a, b, com and pe, the
        // loop skips pe and then com, and stops at b.
        while (i > 0 && (labels[i].equals("com") || labels[i].length() == 2)) {
            i--;
        }
        String name = labels[i];
        // The substring calls need at least one character, which the isEmpty check ensures.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
