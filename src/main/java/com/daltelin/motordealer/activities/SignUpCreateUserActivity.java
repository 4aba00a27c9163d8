/*
 * Collects the first user account of a dealer sign-up, validates it and creates it on the server.
 * Each field's text watcher checks the input on every change and copies the value into the shared
 * DealerUser model, or blanks that property while the input is invalid. Pressing the sign-up
 * button runs persistData, which checks every field again from top to bottom and stops at the
 * first failure. If all checks pass, it asks SignUpService whether the email is taken and, only
 * when it is not, creates the user and opens SignUpCreateDealerActivity. onCreate resets the
 * stored "loggedUserId" to 0 before any of this runs.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.SignUpBaseActivity;
import com.daltelin.motordealer.fragments.SignUpUserAlreadyExistsDialogFragment;
import com.daltelin.motordealer.models.signUp.DealerUser;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.InputValidator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

/**
 * Uses setLoader, showSnackbar, hideKeyboard, executeActivityAnimation and handler without
 * qualification, so they are inherited from SignUpBaseActivity or its ancestors.
 */
public class SignUpCreateUserActivity extends SignUpBaseActivity {

    private static final String TAG = "SignUpCreateUserActivit";
    //Butter Knife bindings
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    /**
     * Shown and hidden through setLoader, always together with scrollView, while the existence
     * check and the creation call are pending.
     */
    @BindView(R.id.progressBarRL)
    protected RelativeLayout progressBarRL;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Declared package-private rather than protected; the binding class in the same package can
     * still assign it. The first four checks in persistData receive it.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.firstNameTIL)
    protected TextInputLayout firstNameTIL;
    @BindView(R.id.lastNamesTIL)
    protected TextInputLayout lastNamesTIL;
    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;
    @BindView(R.id.passwordTIL)
    protected TextInputLayout passwordTIL;
    @BindView(R.id.passwordConfirmTIL)
    protected TextInputLayout passwordConfirmTIL;
    /**
     * Its click runs persistData. The error snackbar's retry action is the only other way to start
     * a sign-up attempt.
     */
    @BindView(R.id.singUpBT)
    protected Button singUpBT;

    /**
     * One instance serves both calls in persistData: checkIfUserAlreadyExists, then createUser.
     */
    private SignUpService signUpService;
    /**
     * Filled field by field by the text watchers and sent whole to createUser; a property holds ""
     * while its input fails validation.
     */
    private DealerUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_create_user);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; every bound field is null before this call.
        ButterKnife.bind(this);
        //Reset the logged user id stored in sharedPreferences
        SharedPreferencesUtil.saveLongInSharedPreferences(this, "loggedUserId", 0L);
        // A fresh, empty model each time the activity is created; nothing is restored from
        // savedInstanceState.
        user = new DealerUser();
        signUpService = new SignUpService();
        // Runs before initializeComponents, so the bound views are already available to both.
        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void initializeToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar that was just installed, so it is not null
        // here.
        getSupportActionBar().setTitle(getResources().getString(R.string.sign_up));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up arrow that setDisplayHomeAsUpEnabled shows.
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    /**
     * This method closes the activity when the up button is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so any selected menu item, not only up, closes the screen.
        finish();
        // Same close sequence as onBackPressed: finish first, then the inherited transition.
        this.executeActivityAnimation();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        this.executeActivityAnimation();
    }

    /**
     * Initialize all behaviors or components of the activity
     */
    private void initializeComponents() {

        // All five watchers act only in onTextChanged, so validation runs on every edit, keystroke
        // by keystroke.
        firstNameTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Does nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Name fields pass null where the password fields pass 4. When the check fails the
                // property is set to "", so the model never keeps an older valid value after the
                // field becomes invalid.
                if (InputValidator.validateInput(SignUpCreateUserActivity.this, firstNameTIL, firstNameTIL.getEditText(), null))
                    user.setFirstName(firstNameTIL.getEditText().getText().toString());
                else
                    user.setFirstName("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Does nothing
            }
        });

        lastNamesTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Does nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (InputValidator.validateInput(SignUpCreateUserActivity.this, lastNamesTIL, lastNamesTIL.getEditText(), null))
                    user.setLastName(lastNamesTIL.getEditText().getText().toString());
                else
                    user.setLastName("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Does nothing
            }
        });

        emailTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Does nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The email stored here is the value that persistData later passes to the
                // existence check.
                if (InputValidator.validateEmail(SignUpCreateUserActivity.this, emailTIL, emailTIL.getEditText()))
                    user.setEmail(emailTIL.getEditText().getText().toString());
                else
                    user.setEmail("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Does nothing
            }
        });

        passwordTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Does nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Two-stage check: the field's own validation with 4, then validatePasswords
                // against the confirm field. The password is stored only if both pass; any failure
                // blanks it.
                if (InputValidator.validateInput(SignUpCreateUserActivity.this, passwordTIL, passwordTIL.getEditText(), 4)) {
                    // The argument order here is (password, confirm); the confirm watcher calls
                    // validatePasswords with the same two layouts in the opposite order.
                    if (InputValidator.validatePasswords(SignUpCreateUserActivity.this, true, passwordTIL, passwordConfirmTIL)) {
                        user.setPassword(passwordTIL.getEditText().getText().toString());
                    } else user.setPassword("");
                } else user.setPassword("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Does nothing
            }
        });

        passwordConfirmTIL.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Does nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (InputValidator.validateInput(SignUpCreateUserActivity.this, passwordConfirmTIL, passwordConfirmTIL.getEditText(), 4)) {
                    // Editing the confirmation can also set or clear the model's password, so
                    // whichever of the two fields changed last decides the stored value.
                    if (InputValidator.validatePasswords(SignUpCreateUserActivity.this, true, passwordConfirmTIL, passwordTIL)) {
                        // Reads passwordTIL, not the confirm field; after a successful match both
                        // texts are equal, so the stored value is the same either way.
                        user.setPassword(passwordTIL.getEditText().getText().toString());
                    } else user.setPassword("");
                } else user.setPassword("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Does nothing
            }
        });

        singUpBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persistData();
            }
        });

    }

    /**
     * This method is invoked when singUpBT is pressed
     * this method execute the sign up operation
     */
    private void persistData() {
        // Runs before validation, so the keyboard is hidden even when a check fails and nothing
        // else happens.
        hideKeyboard(this);

        //Validate all fields
        if (InputValidator.validateInput(this, firstNameTIL, firstNameTIL.getEditText(), null, scrollView)) {
            // Nested checks follow the field order (first name, last name, email, password,
            // confirmation); the first failing one ends the method without a network call.
            if (InputValidator.validateInput(this, lastNamesTIL, lastNamesTIL.getEditText(), null, scrollView)) {
                if (InputValidator.validateEmail(this, emailTIL, emailTIL.getEditText(), scrollView)) {
                    if (InputValidator.validateInput(this, passwordTIL, passwordTIL.getEditText(), 4, scrollView)) {
                        // Because of &&, validatePasswords runs only when the confirmation passes
                        // its own check. Unlike the checks above, neither call receives
                        // scrollView.
                        if (InputValidator.validateInput(this, passwordConfirmTIL, passwordConfirmTIL.getEditText(), 4)
                                && InputValidator.validatePasswords(this, true, passwordTIL, passwordConfirmTIL)) {

                            //Show loader
                            setLoader(true, progressBarRL, scrollView);

                            //Check if user already exists
                            signUpService.checkIfUserAlreadyExists(new Response.Listener<Boolean>() {
                                // Answer to the existence check on the email collected above; true
                                // means an account with that email is already registered.
                                @Override
                                public void onResponse(Boolean response) {
                                    // Taken email: the loader is hidden and a dialog is shown, and
                                    // createUser is never called.
                                    if (response) {
                                        //User already exists
                                        //Hide loader
                                        setLoader(false, progressBarRL, scrollView);
                                        // A new dialog is created each time, and shown under the
                                        // tag "userAlreadyExistsDialogFragment".
                                        SignUpUserAlreadyExistsDialogFragment signUpUserAlreadyExistsDialogFragment = new SignUpUserAlreadyExistsDialogFragment();
                                        signUpUserAlreadyExistsDialogFragment.show(getSupportFragmentManager(), "userAlreadyExistsDialogFragment");
                                    } else {
                                        //User doesn't exists
                                        //Create user
                                        signUpService.createUser(new Response.Listener<Boolean>() {
                                            // Reached only after the existence check returned
                                            // false. The whole user model is sent, with the values
                                            // left by the text watchers.
                                            @Override
                                            public void onResponse(Boolean response) {
                                                // true: an analytics event is sent and the next
                                                // sign-up step opens. false: the loader is hidden
                                                // and an indefinite error snackbar with a retry
                                                // action appears.
                                                if (response) {
                                                    //User was created successfully
                                                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.sign_up), getString(R.string.button_click), getString(R.string.sign_up_create_user));
                                                    //Navigate to create dealer activity
                                                    Intent i = new Intent(getApplicationContext(), SignUpCreateDealerActivity.class);
                                                    // On success this activity is not finished, so going
                                                    // back returns to it, with the loader hidden.
                                                    startActivity(i);
                                                    setLoader(false, progressBarRL, scrollView);
                                                } else {
                                                    //Hide loader
                                                    setLoader(false, progressBarRL, scrollView);
                                                    //Unable to create user
                                                    showSnackbar(coordinatorLayout, R.string.error, R.string.retry, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Retry starts the whole flow again (validation,
                                                            // existence check, then creation) rather than
                                                            // calling createUser directly.
                                                            persistData();
                                                        }
                                                    }, scrollView);
                                                }
                                            }
                                        }, user, getApplicationContext());
                                    }
                                }
                            }, user.getEmail(), getApplicationContext());
                        }
                    }
                }
            }
        }

    }

}
