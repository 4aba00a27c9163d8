package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

/**
 * Final screen shown after a custom plan is picked. It offers mail and phone contact, and goHomeBT
 * opens the dashboard, logging in silently first if needed.
 */
public class SignUpCustomPlanSelectedActivity extends SignUpBaseActivity {

    /**
     * Tag is cut to 23 characters, the Log tag length limit before API 26.
     */
    private static final String TAG = "SignUpCustomPlanSelecte";
    //Activity fields
    private Long dealerId; //This field is used to store the id of the created dealer
    //Handler to update dealer data
    private DealerHandler dealerHandler;
    //Butter Knife bindings
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.mailTV)
    protected TextView mailTV;
    @BindView(R.id.callTV)
    protected TextView callTV;
    @BindView(R.id.goHomeBT)
    protected Button goHomeBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_custom_plan_selected);
        ButterKnife.bind(this);

        //Retrieve dealerId from shared preferences
        dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(this, "loggedDealerId");

        //Do not proceed if dealerId is missing
        if (dealerId == 0) {
            // A stored 0 means no dealer was created in this session. The activity closes without
            // setting up any views.
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
            // finish() does not end onCreate, so this return keeps the rest of setup from running.
            return;
        }

        dealerHandler = new DealerHandler(getApplicationContext());

        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
    }

    /**
     * Initialize all behaviors or components of the activity
     */
    private void initializeComponents() {

        mailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("mailto:" + getString(R.string.seminuevos_adviser_email)));
                // The mail intent is started only when some app can handle it. Otherwise
                // startActivity would throw ActivityNotFoundException.
                boolean emailAppFound = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                if (emailAppFound)
                    startActivity(intent);
                else
                    Toast.makeText(getApplicationContext(), R.string.no_mail_client_found, Toast.LENGTH_LONG).show();
            }
        });

        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.seminuevos_adviser_phone)));
                startActivity(intent);
            }
        });

        goHomeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoader(true, progressBarRL, null);
                // The wizard is marked complete before either path below runs, including the
                // logout paths.
                setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum.DEALER_COMPLETE);
                //Navigate to dashboard activity
                if (dealerHandler.getDealerAdministrator() == null) {
                    //Dealer is not loaded, do a silent login
                    String loggedUserEmail = SharedPreferencesUtil.obtainStringFromSharedPreferences(getApplicationContext(), "loggedUserEmail");
                    // The stored email and the password kept since sign-up; both must be non-empty to attempt
                    // the silent login.
                    String loggedUserP = SignUpService.loggedUserP;

                    if (!loggedUserEmail.isEmpty() && !loggedUserP.isEmpty()) {
                        UserService userService = new UserService(getApplicationContext());
                        UriAndBodyUserImpl service = new UriAndBodyUserImpl();

                        //Build UserCredentials object to login user
                        UserCredentials userCredentials = new UserCredentials();
                        userCredentials.setEmail(loggedUserEmail);
                        userCredentials.setPassword(loggedUserP);

                        //Do the log in
                        userService.loginUser(new Response.Listener<DealerAdministrator>() {
                            @Override
                            public void onResponse(DealerAdministrator response) {
                                // A null administrator is treated as a failed login and ends the
                                // session.
                                if (response != null) {
                                    //Success login
                                    navigateToNextActivity(TabbedDashboardActivity.class, true);
                                } else {
                                    //Something really bad happened, do a logout
                                    doLogout();
                                }
                            }
                        }, userCredentials, false, service);
                    } else {
                        Log.d(TAG, "finishActivity: this should never happens, do logout");
                        //Impossible error, do a logout
                        doLogout();
                    }
                } else {
                    //Dealer is loaded, do normal logic
                    UriAndBodyUserImpl dealerService = new UriAndBodyUserImpl();
                    // Only OK (dealers loaded) navigates; any other event has logged out,
                    // and the loader is hidden.
                    dealerHandler.getAssociatedDealers(new HandlerCallback.listener() {
                        @Override
                        public void onResponse(int status) {
                            if (status == HandlerCallback.OK) {
                                //Dealer already loaded, store this dealer as the previous in session value
                                SharedPreferencesUtil.saveLongInSharedPreferences(getApplicationContext(), "previous_dealer_in_session", dealerId);

                                //Navigate to dashboard activity
                                navigateToNextActivity(TabbedDashboardActivity.class, true);
                                // The animation runs after navigating, matching the transition
                                // used elsewhere in the sign-up flow.
                                executeActivityAnimation();
                            } else {
                                setLoader(false, progressBarRL, null);
                            }
                        }
                    }, dealerService);
                }
            }
        });

    }

    private void doLogout() {
        dealerHandler.logOut();
    }

    /**
     * Back is ignored, so the screen can only be left through goHomeBT.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

}
