/*
 * Shows a title-less, full-width dialog with two ways out. The close icon just dismisses it, while
 * the sign-in button brings the login activity forward and then dismisses. onCreateView binds the
 * views and wires both listeners through initializeComponents before removing the title. onResume
 * widens the window each time the dialog comes back.
 */
package com.daltelin.motordealer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.LoginActivity;

/**
 * Tells that the e-mail already has an account: it closes, or leads back to the login screen.
 */
public class SignUpUserAlreadyExistsDialogFragment extends DialogFragment {

    @BindView(R.id.closeIV)
    protected ImageView closeIV;
    @BindView(R.id.singInBT)
    protected TextView singInBT;

    public SignUpUserAlreadyExistsDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_user_already_exists, container, false);
        ButterKnife.bind(this, view);
        initializeComponents();
        // Called before the view is returned, while the window's content is not yet set, as
        // removing the title requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the full width still holds after the dialog returns from the
        // background.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initializeComponents() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        singInBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen lies under the sign-up screens, so clearing the top returns to it.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TOP finishes the activities above an existing login activity, and
                // SINGLE_TOP hands that activity the intent instead of creating a fresh one. If
                // the task has no login activity, a new one starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dismiss();
            }
        });
    }
}
