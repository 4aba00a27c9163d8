/*
 * Shows a lead's name and phone number in a bottom sheet, then hands the number to the dialer or
 * to a messaging app and closes. newInstance puts the name and phone into the arguments bundle.
 * onCreateView binds the four text views, reads both values back from that bundle and wires the
 * two actions, so the dialog must be built through newInstance for the arguments to exist.
 */
package com.daltelin.motordealer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.daltelin.motordealer.R;

/**
 * Bottom sheet with what can be done with a lead's phone number: dial it or write it a message.
 */
public class PhoneActionsBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back.
     */
    private static final String NAME = "name";
    private static final String PHONE = "phone";

    @BindView(R.id.nameTV)
    protected TextView nameTV;
    @BindView(R.id.phoneTV)
    protected TextView phoneTV;
    @BindView(R.id.callTV)
    protected TextView callTV;
    @BindView(R.id.smsTV)
    protected TextView smsTV;

    /**
     * Empty constructor for the framework to use when it recreates the fragment; the arguments
     * bundle survives that, which is why the values live there and not in fields.
     */
    public PhoneActionsBottomSheetDialog() {
    }

    public static PhoneActionsBottomSheetDialog newInstance(String name, String phone) {
        PhoneActionsBottomSheetDialog dialog = new PhoneActionsBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putString(PHONE, phone);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_actions, container, false);
        ButterKnife.bind(this, view);
        // Final so both click listeners can capture it.
        final String phone = getArguments().getString(PHONE);
        nameTV.setText(getArguments().getString(NAME));
        phoneTV.setText(phone);
        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                dismiss();
            }
        });
        smsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number;
                // the sheet is dismissed right after.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
                dismiss();
            }
        });
        return view;
    }
}
