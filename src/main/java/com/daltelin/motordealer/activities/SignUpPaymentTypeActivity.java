/*
 * Shows the payment types a dealer can choose during sign-up and passes the chosen one on to the
 * payment form. onCreate binds the views, creates the service and starts one fetch. A non-null
 * result builds the list adapter and enables the select button, while a null result offers a retry
 * snackbar. Pressing the button saves the chosen type's id in shared preferences and opens
 * SignUpPaymentActivity. The toolbar and the back key both return to plan selection.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.PaymentTypesRecyclerViewAdapter;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.models.signUp.PaymentType;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.List;

public class SignUpPaymentTypeActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpPaymentTypeActivi";

    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.selectPaymentTypeBT)
    protected Button selectPaymentTypeBT;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Null until the first non-null fetch result; the select button stays disabled until then, so
     * its click handler can rely on it being set.
     */
    private PaymentTypesRecyclerViewAdapter adapter;
    private SignUpService signUpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_payment_type);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // just set.
        ButterKnife.bind(this);

        // Created before initializeComponents, which calls the service straight away.
        this.signUpService = new SignUpService();

        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.sign_up_payment_method));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        goBackAction();
        return true;
    }

    @Override
    public void onBackPressed() {
        goBackAction();
    }

    private void initializeComponents() {

        getPaymentTypes();

        // Disabled so that a tap before the list arrives cannot reach the still-null adapter; only
        // a non-null response enables it.
        selectPaymentTypeBT.setEnabled(false);
        selectPaymentTypeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = adapter.getSelectedPaymentTypePosition();
                // NONE from the adapter means no row is picked yet, so the user gets a short toast
                // and stays on this screen.
                if (pos == PaymentTypesRecyclerViewAdapter.NONE) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sign_up_select_payment_type_error), Toast.LENGTH_SHORT).show();
                } else {
                    PaymentType paymentTypeSelected = adapter.getPaymentTypes().get(adapter.getSelectedPaymentTypePosition());
                    Log.d(TAG, "onClick: submit: payment type selected: " + paymentTypeSelected);

                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.sign_up), getString(R.string.button_click), getString(R.string.sign_up_select_payment_method));

                    // The intent carries no extras; the chosen id reaches later screens only
                    // through this preference key.
                    SharedPreferencesUtil.saveLongInSharedPreferences(getApplicationContext(), "dealer_payment_type_selected_id", paymentTypeSelected.getId());
                    Intent intent = new Intent(getApplicationContext(), SignUpPaymentActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void getPaymentTypes() {
        // The loader hides the scroll view while the request is out, and the response handler
        // turns it off before checking the result.
        setLoader(true, progressBarRL, scrollView);
        this.signUpService.getDealerPaymentTypes(new Response.Listener<List<PaymentType>>() {
            @Override
            public void onResponse(List<PaymentType> response) {
                setLoader(false, progressBarRL, scrollView);
                if (response == null) {
                    // The retry action calls this method again, which repeats the whole fetch with
                    // the loader shown.
                    showSnackbar(coordinatorLayout, R.string.error_getting_data, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPaymentTypes();
                        }
                    }, scrollView);
                } else {
                    // An empty but non-null list also counts as success and enables the button.
                    selectPaymentTypeBT.setEnabled(true);
                    adapter = new PaymentTypesRecyclerViewAdapter(getApplicationContext(), response);
                    recyclerView.setClickable(true);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }
            }
        }, getApplicationContext());
    }

    /**
     * Always starts the plan selection screen anew and finishes this one, instead of relying on
     * the back stack.
     */
    private void goBackAction() {
        Intent intent = new Intent(getApplicationContext(), SignUpSelectPlanActivity.class);
        startActivity(intent);
        finish();
    }
}
