/*
 * Supplies only the layout and the completion key that the parent onboarding dialog works with.
 */
package com.daltelin.motordealer.fragments;

import com.daltelin.motordealer.R;

/**
 * Presents the sign-up on the login screen. It shows again until its button stores
 * "signUpOnboardingCompleted".
 */
public class SignUpOnboardingDialogFragment extends OnboardingDialogFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_sign_up_onboarding;
    }

    @Override
    protected String completedKey() {
        // Changing this key makes the dialog show again for users who already completed it.
        return "signUpOnboardingCompleted";
    }
}
