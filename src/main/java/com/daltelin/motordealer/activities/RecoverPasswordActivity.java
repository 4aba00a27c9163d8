/*
 * Screen where a user types an email address to ask for a password recovery. Listeners are
 * attached in onStart and removed in onStop. A click validates the email, shows the progress bar,
 * logs an analytics event and calls recoverPassword, which disables the button and passes the
 * typed text to UserService. A true reply shows a toast and closes the screen after a delay, while
 * a false reply hides the progress bar and puts a not-found error on the field. Each edit of the
 * email runs validation again and re-enables the button.
 */
package com.daltelin.motordealer.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.InputValidator;

public class RecoverPasswordActivity extends BaseActivity {

    //Region view binding
    @BindView(R.id.usuarioRecuperarTIL)
    protected TextInputLayout usuarioRecuperarTIL;

    @BindView(R.id.usuarioRecuperarET)
    protected EditText emailUserET;

    @BindView(R.id.btnRecoverPassword)
    protected Button btnRecoverPassword;

    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    //EndRegion

    private TextWatcher emailWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the flag is already in place during the base class's
        // creation step.
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        ButterKnife.bind(this);
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, which is why onStop removes the watcher and click listener; without
        // that, each return to the screen would add one more watcher to the field.
        setComponentsActions();
        initializeToolbar();
    }

    //Region View utils
    private void setComponentsActions() {
        // Hidden on each start so the bar only shows while a request is in flight.
        progressBar.setVisibility(View.GONE);
        btnRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input stops here: no request is sent, no analytics event is logged, and
                // the progress bar stays hidden.
                if (InputValidator.validateEmail(RecoverPasswordActivity.this, emailUserET)) {
                    progressBar.setVisibility(View.VISIBLE);
                    GoogleAnalyticsPusher.trackerSendEvent(handler,
                            getString(R.string.recover_password_page),
                            getString(R.string.button_click),
                            getString(R.string.recover_password)
                    );
                    recoverPassword();
                }
            }
        });
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                InputValidator.validateEmail(RecoverPasswordActivity.this, usuarioRecuperarTIL, emailUserET);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-enables the button after any edit, undoing the disable in recoverPassword so
                // a corrected address can be sent again.
                btnRecoverPassword.setEnabled(true);
            }
        };
        emailUserET.addTextChangedListener(emailWatcher);
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);
    }
    //EndRegion

    //Region Recover password methods
    private void recoverPassword() {
        // Disabled before the request so repeated taps cannot send duplicates while it runs.
        btnRecoverPassword.setEnabled(false);
        UserService userService = new UserService(this);
        UriAndBodyUserImpl uriAndBodyUser = new UriAndBodyUserImpl();
        // The email text is read once, when the request is built, so edits made later do not
        // change this request.
        userService.recoverPassword(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // On success the button stays disabled and the progress bar stays visible until
                // the screen closes.
                if (response) {
                    Toast.makeText(getApplicationContext(), R.string.mail_send,Toast.LENGTH_LONG).show();
                    finishActivityAfterToast();
                } else {
                    progressBar.setVisibility(View.GONE);
                    usuarioRecuperarTIL.setError(getString(R.string.user_not_found));
                    InputValidator.requestFocus(RecoverPasswordActivity.this, usuarioRecuperarTIL);
                }
            }
        }, emailUserET.getText().toString(), uriAndBodyUser);
    }

    private void finishActivityAfterToast(){
            // Finishes after 3502 ms on the shared handler so the toast is still showing first; a
            // tap on the toolbar icon in the meantime closes the screen sooner.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    executeActivityAnimation();
                }
            }, 3502L);
    }
    //EndRegion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the close icon set in initializeToolbar, closes the screen and
        // plays the exit animation; true marks the item as handled.
        finish();
        executeActivityAnimation();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with setComponentsActions in onStart so listeners do not pile up across restarts.
        emailUserET.removeTextChangedListener(emailWatcher);
        btnRecoverPassword.setOnClickListener(null);
    }
}
