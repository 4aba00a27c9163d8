/*
 * Shows the terms and conditions as HTML in a WebView, fetched from the user service each time the
 * activity starts. onCreate binds the views and records a page view. onStart sends the request and
 * then sets up a toolbar with a close icon. The response callback loads the HTML and hides the
 * spinner, and any toolbar item sends the user back with the exit animation.
 */
package com.daltelin.motordealer.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.models.TermsAndConditions;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

/**
 * Activity of the Terms and conditions
 */

public class TermsAndConditionsActivity extends BaseActivity {
    @BindView(R.id.termsAndConditionsWV)
    protected WebView termsAndConditionsWV;

    @BindView(R.id.progressBarTermsAndConditions)
    protected ProgressBar progressBar;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while BaseActivity's onCreate
        // runs.
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_activity);
        ButterKnife.bind(this);
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.terms_and_conditions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after the up button is enabled, so the close icon replaces the default arrow.
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the terms are fetched again each time the user returns to
        // this screen.
        getTermsAndConditions();
        initializeToolbar();
    }

    /**
     * Request the Terms & Conditions messages
     */
    private void getTermsAndConditions() {
        UserService userService = new UserService(this);
        UriAndBodyUserImpl userUri = new UriAndBodyUserImpl();
        userService.getTermsAndConditions(new Response.Listener<TermsAndConditions>() {
            @Override
            public void onResponse(TermsAndConditions response) {
                // The base URL and history URL are both null, and the text is declared as UTF-8
                // HTML. Only this success path hides the progress bar.
                termsAndConditionsWV.loadDataWithBaseURL(null, response.getData()
                        , "text/html; charset=utf-8", "utf-8", null);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, userUri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the close icon, goes back and plays the exit animation.
        // Returning true consumes the event.
        onBackPressed();
        executeActivityAnimation();
        return true;
    }
}
