/*
 * Lets the active dealer cancel their plan after confirming in a dialog. onCreate loads the active
 * dealer and wires the screen only if that dealer exists, its source is not ROOT_ADMIN and it has
 * a plan expiration date; otherwise it logs and finishes. The cancel button opens a confirmation
 * dialog, and accepting it calls persistData, which sends cancelDealerPayment for the dealer's id.
 * A true result closes the screen after a short delay, and a false one brings the content back
 * with a retry snackbar. The up arrow, the system back key and the back button all just finish the
 * activity.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerSourceEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.services.SignUpService;

public class SignUpCancelPlanActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpCancelPlanActivit";
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.cancelDescriptionTV)
    protected TextView cancelDescriptionTV;
    @BindView(R.id.backBT)
    protected Button backBT;
    @BindView(R.id.cancelPlanBT)
    protected Button cancelPlanBT;

    private Dealer dealer;
    private SignUpService signUpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_cancel_plan);
        ButterKnife.bind(this);
        dealer = new DealerHandler(this).getActiveDealer();
        // All three conditions must hold; for example, a ROOT_ADMIN dealer with an expiration date
        // still lands in the else branch and the activity closes.
        if (dealer != null && !dealer.getDealerSource().equals(DealerSourceEnum.ROOT_ADMIN) && dealer.getPlanExpirationDate() != null) {
            // Created only on this path, and persistData depends on it, so the buttons must not
            // become clickable unless this branch ran.
            signUpService = new SignUpService();
            initializeToolbar();
            initializeComponents();
        }
        else {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.configuration));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A close icon rather than the back arrow the configuration screen uses; either way
        // onOptionsItemSelected just finishes.
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
    }

    private void initializeComponents() {
        // The expiration date fills the placeholder in the description string resource.
        cancelDescriptionTV.setText(getString(R.string.sign_up_cancel_plan_description, dealer.getPlanExpirationDate()));
        backBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelPlanBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(getString(R.string.sign_up_cancel_plan_dialog_title))
                .setMessage(getString(R.string.sign_up_cancel_plan_dialog_description))
                .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        persistData();
                    }
                })
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();
        dialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so the colors can
        // only be set after show().
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negative.setTextColor(getResources().getColor(R.color.red_disabled));
        positive.setTextColor(getResources().getColor(R.color.red));
    }

    private void persistData() {
        // Called with true before the request so the content is replaced by the progress view
        // while the cancellation is pending.
        setLoader(true, progressBarRL, scrollView);
        signUpService.cancelDealerPayment(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    // A successful cancel keeps the loader up for 1000 ms before closing, through
                    // the base class's handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                else {
                    // Brings the content back before showing the error so the user is not stuck
                    // behind the loader.
                    setLoader(false, progressBarRL, scrollView);
                    showSnackbar(coordinatorLayout, R.string.error, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying re-runs the whole request, including turning the loader on
                            // again.
                            persistData();
                        }
                    }, scrollView );
                }
            }
        }, dealer.getId(), true, getApplicationContext());
    }

}
