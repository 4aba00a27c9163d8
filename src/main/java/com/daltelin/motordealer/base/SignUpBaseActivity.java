/*
 * Shared helpers for the sign-up screens: place validation, turning stored region and comuna ids
 * into an autocomplete label, tracking wizard progress in shared preferences, and deferred
 * scrolling, loader and snackbar handling. Progress lives in two preference keys. The first is the
 * last step's name, which setSharedPreferencesBasedOnCurrentStep moves only forward by checking
 * isWizardStepLowerThan first. The second is an incomplete flag written alongside it. The loader
 * and snackbar helpers share the snackbar field: showing the loader dismisses a visible snackbar,
 * and showSnackbar skips creating a new one while another is shown.
 */
package com.daltelin.motordealer.base;

import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public abstract class SignUpBaseActivity extends BaseActivity {

    /**
     * Set by showSnackbar and nulled by dismissSnackbar; showSnackbar reads it so a second
     * snackbar is not stacked on a visible one.
     */
    protected Snackbar snackbar;

    /**
     * Returns false and sets the city-not-selected error when place is null or empty; otherwise it
     * clears any earlier error and returns true, so a later valid value removes the message.
     */
    protected boolean validatePlaceField(String place, TextInputLayout textInputPlace) {

        if (place == null || place.isEmpty()) {
            textInputPlace.setError(getString(R.string.city_error_not_selected));
            return false;
        }

        textInputPlace.setError(null);
        return true;
    }

    /**
     * Finds the region whose id string equals idRegion, then the child under it whose id string
     * equals idComuna, writes "region - child" names into the view and returns both ids as
     * strings. For example, ids "13" and "101" matching region A and child B give the text "A - B"
     * and the pair ("13", "101"). If any input is null or empty, or nothing matches, it returns
     * null and leaves the view untouched.
     */
    protected Pair<String, String> getLocationAndSetAutompleteText(String idRegion,
                                                                   String idComuna, ArrayList<GenericObjectModelWithName> regionList, ContainerAutoCompleteTextView autocompleteTextView) {

        if (idComuna == null || idComuna.isEmpty() || idRegion == null || idRegion.isEmpty() || regionList == null || regionList.size() <= 0) {
            return null;
        }

        for (GenericObjectModelWithName region : regionList) {
            if (idRegion.equals(region.getId().toString())) {
                for (GenericObjectModelWithName comuna : region.getChildList()) {
                    if (idComuna.equals(comuna.getId().toString())) {
                        autocompleteTextView.setText(String.format("%s - %s", region.getName(), comuna.getName()));
                        return Pair.create(region.getId().toString(), comuna.getId().toString());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the flag that setSharedPreferencesBasedOnCurrentStep writes next to the last step.
     */
    protected boolean isWizardIncomplete() {
        return SharedPreferencesUtil.obtainBooleanFromSharedPreferences(DealersApp.getAppContext(), "sign_up_wizard_is_incomplete");
    }

    /**
     * Returns true when the stored last step has a smaller step number than currentWizardStep.
     * With DEALER_PLAN (2) stored, DEALER_PAYMENT (3) gives true, while DEALER_DATA (1) or
     * DEALER_PLAN itself gives false. The empty check runs before the null check, so with nothing
     * stored even a null step returns true.
     */
    protected boolean isWizardStepLowerThan(DealerWizardStepEnum currentWizardStep) {
        String lastWizardStep = SharedPreferencesUtil.obtainStringFromSharedPreferences(DealersApp.getAppContext(), "sign_up_wizard_last_step");
        if (lastWizardStep.isEmpty()) {
            // Nunca se ha asignado (es el primer paso)
            return true;
        } else {
            if (currentWizardStep == null) {
                return false;
            }

            // The stored text is the constant name written with name() below, which is the form
            // valueOf expects.
            if (DealerWizardStepEnum.valueOf(lastWizardStep) != null &&
                    DealerWizardStepEnum.valueOf(lastWizardStep).getStep() < currentWizardStep.getStep()) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void setSharedPreferencesBasedOnCurrentStep(DealerWizardStepEnum currentWizardStep) {
        if (currentWizardStep == null || !isWizardStepLowerThan(currentWizardStep)) {
            // No actualizar. El currentWizardStep no es mayor que el ultimo ya guardado
            return;
        }
        // Stores name(), not the Gson label, so isWizardStepLowerThan can read it back with
        // valueOf.
        SharedPreferencesUtil.saveStringInSharedPreferences(getApplicationContext(), "sign_up_wizard_last_step", currentWizardStep.name());
        // The incomplete flag becomes false only when DEALER_COMPLETE is saved, and it is written
        // only when the step moves forward.
        SharedPreferencesUtil.saveBooleanInSharedPreferences(getApplicationContext(), "sign_up_wizard_is_incomplete", !currentWizardStep.equals(DealerWizardStepEnum.DEALER_COMPLETE));
    }

    /**
     * Does nothing for a null view; otherwise it posts the jump to the bottom to run 400 ms later
     * and then drops focus from the scroll view.
     */
    protected void scrollToEnd(final ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    scrollView.clearFocus();
                }
            }, 400L);

        }
    }

    /**
     * Same 400 ms deferral as scrollToEnd, but it animates back to the origin instead.
     */
    protected void scrollToTop(final ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                    scrollView.clearFocus();
                }
            }, 400L);

        }
    }

    /**
     * While visible, FLAG_NOT_TOUCHABLE makes the window ignore every touch, and any shown
     * snackbar is dismissed. Hiding restores touch and, if a view is given, clears its focus 300
     * ms later. Touches stay blocked until a call with visible false, so calls must be paired. A
     * null loader still changes the flags.
     */
    protected void setLoader(boolean visible, View loader, final View clearFocusWhenIsLoadedItem) {
        if (loader != null) {
            loader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            dismissSnackbar();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (clearFocusWhenIsLoadedItem != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearFocusWhenIsLoadedItem.clearFocus();
                    }
                }, 300L);
            }
        }
    }

    protected void showSnackbar(final View view, final int mesageText, final int actionText,
                                final int duration, final View.OnClickListener actionListener, final ScrollView scrollView) {
        // The check and the creation run 300 ms after the call, so a snackbar that appears in the
        // meantime still suppresses this one. A dismissSnackbar call made before then does not
        // cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (snackbar != null && snackbar.isShown()) {
                    return;
                }
                snackbar = Snackbar.make(view, mesageText, duration);
                if (actionListener != null) {
                    // A failure while adding the action is printed and ignored, so the snackbar is
                    // still shown without its action.
                    try {
                        snackbar.setAction(actionText, actionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                snackbar.show();
                // The scroll to the end then runs a further 400 ms later through scrollToEnd.
                if (scrollView != null) {
                    scrollToEnd(scrollView);
                }
            }
        }, 300L);
    }

    /**
     * Only a snackbar that is showing is dismissed and forgotten; one that is not shown stays in
     * the field.
     */
    protected void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
