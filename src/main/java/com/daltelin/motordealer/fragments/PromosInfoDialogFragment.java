/*
 * Shows a full-width, title-less info dialog whose only control, the close icon, dismisses it.
 * onCreateView inflates whatever layout() returns, so subclasses change the content by overriding
 * that method alone. Any such layout must still contain a closeIV view, or the binding fails.
 */
package com.daltelin.motordealer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;

/**
 * Info dialog about the site's promotions, opened from the dashboard. The close icon is its only
 * control.
 */
public class PromosInfoDialogFragment extends DialogFragment {

    @BindView(R.id.closeIV)
    protected ImageView closeIV;

    public PromosInfoDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        ButterKnife.bind(this, view);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Removing the title only works before the window's content is set, and DialogFragment
        // sets it after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Hook for subclasses; the default is the site promotions layout.
     */
    protected int layout() {
        return R.layout.fragment_promos_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the window exists by then. A MATCH_PARENT width stretches the
        // dialog across the screen, while the height follows the content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }
}
