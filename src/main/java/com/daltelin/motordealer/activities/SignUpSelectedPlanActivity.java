/*
 * Shows the dealer's currently stored plan and offers a button to choose another. A logged-in
 * dealer id is required. The screen loads all dealer plans from SignUpService, appends the locally
 * defined custom plan, and keeps only the plan whose id matches the stored
 * "dealer_plan_selected_id". The change button forwards the config-page flag to plan selection and
 * closes this screen.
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

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.DealerPlansRecyclerViewAdapter;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.PlansEnum;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the dealer's current plan (the stored "dealer_plan_selected_id") and leads to plan
 * selection to change it.
 */
public class SignUpSelectedPlanActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpSelectedPlanActiv";

    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.changePlanBT)
    protected Button changePlanBT;

    private SignUpService signUpService;
    private Long planId;
    private boolean startedInConfigPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_selected_plan);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or key means false, and false is forwarded unchanged to plan
        // selection.
        this.startedInConfigPage = extras != null && extras.getBoolean("started_in_config_page");

        // The dealer id only gates entry; unlike the plan id, it is not kept. A value of 0 is
        // treated as no logged-in dealer, and the screen closes before any view is set up.
        if (SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedDealerId") == 0L) {
            Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
            finish();
            return;
        }
        // The id is read once here. A plan change made elsewhere while this screen is open is not
        // reflected until it is recreated.
        this.planId = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_plan_selected_id");
        this.signUpService = new SignUpService();

        initializeToolbar();
        changePlanBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignUpSelectPlanActivity.class);
                // The flag is passed on so plan selection, and the payment screen after it, stay
                // in the same mode as this screen.
                intent.putExtra("started_in_config_page", startedInConfigPage);
                startActivity(intent);
                // Plan selection leads on to payment, so this screen is not come back to.
                finish();
            }
        });
        getDealerPlans();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.sign_up_selected_plan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, just closes the screen.
        finish();
        return true;
    }

    private void getDealerPlans() {
        // The scroll view is hidden while loading and shown again in the callback, whether or not
        // the request succeeded.
        setLoader(true, progressBarRL, scrollView);
        signUpService.getDealerPlans(new Response.Listener<List<DealerPlan>>() {
            @Override
            public void onResponse(List<DealerPlan> response) {
                setLoader(false, progressBarRL, scrollView);
                // A null list means the request failed. The indefinite snackbar stays until Retry
                // is pressed, which repeats the whole load, including the loader.
                if (response == null) {
                    showSnackbar(coordinatorLayout, R.string.error_getting_data, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDealerPlans();
                        }
                    }, scrollView);
                } else {
                    // The custom plan is not served; plan selection adds it on the client too.
                    DealerPlan customPlan = new DealerPlan();
                    customPlan.setId(PlansEnum.CUSTOM.getId());
                    customPlan.setName(PlansEnum.CUSTOM.getName());
                    // The custom plan is appended to the returned list itself. This lets a stored
                    // custom plan id match in the filter below.
                    response.add(customPlan);

                    List<DealerPlan> currentPlans = new ArrayList<>();
                    for (DealerPlan plan : response) {
                        // Only the plan with the stored id is kept. If nothing matches, the
                        // adapter gets an empty list and shows no plan. The equals call compares
                        // the boxed Long values, not their references.
                        if (plan.getId().equals(planId)) {
                            currentPlans.add(plan);
                        }
                    }
                    // The list handed to the adapter holds only the matching plan, never the full
                    // plan list.
                    recyclerView.setAdapter(new DealerPlansRecyclerViewAdapter(getApplicationContext(), currentPlans, true, planId));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }
            }
        }, getApplicationContext());
    }
}
