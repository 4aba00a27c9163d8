/*
 * Informational dialog with a close button. onCreateView inflates the layout, binds the close
 * image, wires it to dismiss the dialog and removes the title. onResume then widens the window to
 * full width at content height.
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

public class LeadInfoTypesDialogFragment extends DialogFragment {
    private static final String TAG = "LeadInfoTypesDialogFrag";

    @BindView(R.id.closeIV)
    protected ImageView closeIV;

    /**
     * Public no-argument constructor that the fragment framework uses when it recreates the
     * dialog.
     */
    public LeadInfoTypesDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_info_types, container, false);
        // Binding must happen before initializeComponents, which reads closeIV.
        ButterKnife.bind(this, view);
        initializeComponents();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Resized in onResume, after the dialog window exists, to full width and content height.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initializeComponents() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }
}
