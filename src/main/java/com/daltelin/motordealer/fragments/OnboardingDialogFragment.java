/*
 * A full-width, untitled dialog with one button. Tapping the button stores true under completedKey
 * and dismisses the dialog. A subclass can override layout and completedKey to show another
 * onboarding under its own flag, using the same flow.
 */
package com.daltelin.motordealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

/**
 * Presents the dashboard on its first visit. It shows again until its button stores
 * "onboardingCompleted".
 */
public class OnboardingDialogFragment extends DialogFragment {

    @BindView(R.id.understoodBT)
    protected Button understoodBT;

    public OnboardingDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        // Binds understoodBT from the inflated view. The layout must contain it, or binding
        // throws.
        ButterKnife.bind(this, view);
        understoodBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.saveBooleanInSharedPreferences(getContext(), completedKey(), true);
                dismiss();
            }
        });
        // Must come before the dialog receives its content, which DialogFragment sets only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    protected int layout() {
        return R.layout.fragment_onboarding;
    }

    protected String completedKey() {
        return "onboardingCompleted";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized here, once the dialog's window exists, so it fills the screen's width and is only
        // as tall as its content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }
}
