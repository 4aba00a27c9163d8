/*
 * Lets a dealer pick a plan during sign-up, records the choice on the server and moves to the next
 * step. onCreate needs a stored logged-in dealer id and finishes at once without one. Otherwise it
 * loads the plans, appends a local custom-plan entry and hands the list to the adapter along with
 * the saved plan id. Submitting sends the dealer id and the chosen plan id. On success it stores
 * the plan id and price and opens either the payment type screen or the custom plan screen.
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
import com.daltelin.motordealer.adapters.DealerPlansRecyclerViewAdapter;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.enums.PlansEnum;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.models.signUp.OverrideDealerPlan;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.List;

public class SignUpSelectPlanActivity extends SignUpBaseActivity {

	private static final String TAG = "SignUpSelectPlanActivit";

	/**
	 * True only when the launching intent carried the started_in_config_page flag; it is passed on
	 * to the payment type screen.
	 */
	private boolean startedInConfigPage;

	@BindView(R.id.coordinatorLayout)
	protected CoordinatorLayout coordinatorLayout;

	@BindView(R.id.recyclerView)
	protected RecyclerView recyclerView;

	@BindView(R.id.progressBarRL)
	protected RelativeLayout progressBarRL;

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;

	@BindView(R.id.selectPlanBT)
	protected Button selectPlanBT;

	@BindView(R.id.scrollView)
	ScrollView scrollView;

	private DealerPlansRecyclerViewAdapter adapter;
	private SignUpService signUpService;
	/**
	 * Read from preferences in onCreate and given to the adapter; it holds whatever id an earlier
	 * successful submit saved.
	 */
	private Long planIdSelected;
	/**
	 * Reused for every submit: the dealer id is set once in onCreate, and the plan id is
	 * overwritten before each request.
	 */
	private OverrideDealerPlan overrideDealerPlan;
	private boolean isWizardIncomplete;

	public SignUpSelectPlanActivity() {
		// Evaluated once at construction; the toolbar icon and goBackAction both read this stored
		// value.
		this.isWizardIncomplete = isWizardIncomplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_select_plan);
		ButterKnife.bind(this);

		Bundle bundle = getIntent().getExtras();
		// A missing bundle and a missing key both count as false.
		this.startedInConfigPage = (bundle != null && bundle.getBoolean("started_in_config_page"));

		Long dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedDealerId");
		// Zero stands for no logged-in dealer, and the screen closes before any view is set up or
		// any request is made.
		if (dealerId == 0) {
			Log.e(TAG, "onCreate: " + getString(R.string.required_fields_are_missing));
			finish();
		} else {
			this.planIdSelected = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "dealer_plan_selected_id");
			this.overrideDealerPlan = new OverrideDealerPlan();
			this.overrideDealerPlan.setDealerId(dealerId);

			this.signUpService = new SignUpService();

			initializeToolbar();
			initializeComponents();
		}

	}

	@Override
	protected void initializeToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.sign_up_select_plan));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A back arrow while the wizard is unfinished and a close icon otherwise, which matches
		// the two paths in goBackAction.
		toolbar.setNavigationIcon(isWizardIncomplete ? R.drawable.left_arrow_icon_wraped : R.drawable.close_icon_wraped);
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

		getDealerPlans();

		// Only a non-null plan response enables the button, so the click handler never sees a null
		// adapter.
		this.selectPlanBT.setEnabled(false);
		this.selectPlanBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(adapter.getSelectedPlanPosition() == DealerPlansRecyclerViewAdapter.NONE) {
					Toast.makeText(getApplicationContext(), getString(R.string.sign_up_select_plan_error), Toast.LENGTH_SHORT).show();
				} else {
					persistData();
				}
			}
		});
	}

	private void getDealerPlans() {
		setLoader(true, this.progressBarRL, this.scrollView);
		this.signUpService.getDealerPlans(new Response.Listener<List<DealerPlan>>() {
			@Override
			public void onResponse(List<DealerPlan> response) {
				setLoader(false, progressBarRL, scrollView);
				if (response == null) {
					showSnackbar(coordinatorLayout, R.string.error_getting_data, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							getDealerPlans();
						}
					}, scrollView);
				} else {
					selectPlanBT.setEnabled(true);

					// The custom entry gets only an id and a name, and it is added to the end of
					// the response list itself, after the server's plans.
					DealerPlan customPlan = new DealerPlan();
					customPlan.setId(PlansEnum.CUSTOM.getId());
					customPlan.setName(PlansEnum.CUSTOM.getName());

					response.add(customPlan);

					adapter = new DealerPlansRecyclerViewAdapter(getApplicationContext(), response, false, planIdSelected);
					recyclerView.setClickable(true);
					recyclerView.setAdapter(adapter);
					recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
				}
			}
		}, getApplicationContext());
	}

	private void persistData() {

		// Here the loader covers the select button rather than the list, which blocks a second tap
		// while the request is out.
		setLoader(true, this.progressBarRL, this.selectPlanBT);

		final DealerPlan planSelected = adapter.getPlans().get(adapter.getSelectedPlanPosition());
		Log.d(TAG, "onClick: submit: plan selected: " + planSelected);

		this.overrideDealerPlan.setDealerPlanId(planSelected.getId());
		this.signUpService.overrideDealerPlan(new Response.Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				// Only true counts as success; false brings the button back and offers a retry
				// that sends the same request again.
				if (response) {
					GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.sign_up), getString(R.string.button_click), getString(R.string.sign_up_select_plan));

					// Records DEALER_PLAN as the current wizard step before the plan id and price
					// are stored.
					setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum.DEALER_PLAN);
					SharedPreferencesUtil.saveLongInSharedPreferences(getApplicationContext(), "dealer_plan_selected_id", planSelected.getId());
					SharedPreferencesUtil.saveStringInSharedPreferences(getApplicationContext(), "dealer_plan_selected_price", planSelected.getPrice());

					Intent intent = new Intent(getApplicationContext(), SignUpPaymentTypeActivity.class);
					intent.putExtra("started_in_config_page", startedInConfigPage);

					// If the chosen plan's id equals the custom entry's id, the intent is replaced
					// by one for SignUpCustomPlanSelectedActivity, and that new intent carries no
					// extras.
					if (PlansEnum.CUSTOM.getId() == planSelected.getId()) {
						intent = new Intent(getApplicationContext(), SignUpCustomPlanSelectedActivity.class);
					}

					startActivity(intent);
					// Finishing removes this screen from the back stack; the payment type screen's
					// back action starts a new instance of it.
					finish();
				} else {
					// A failure only removes the loader and does not finish, so the user can
					// resubmit the same plan.
					setLoader(false, progressBarRL, selectPlanBT);
					showSnackbar(coordinatorLayout, R.string.error, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							persistData();
						}
					}, scrollView);
				}
			}
		}, this.overrideDealerPlan, true, getApplicationContext());
	}

	private void goBackAction() {
		if (this.isWizardIncomplete) {
			// Only an incomplete wizard leads back to dealer creation; otherwise the screen just
			// closes.
			startActivity(new Intent(getApplicationContext(), SignUpCreateDealerActivity.class));
		}
		finish();
	}
}
