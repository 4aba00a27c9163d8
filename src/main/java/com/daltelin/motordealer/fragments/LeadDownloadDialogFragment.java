/*
 * Dialog that shows a dealer's date range and email and, on confirmation, sends a request through
 * MotorLeadService.sendLeadsZip. newInstance packs the dealer id, email, both dates and an
 * optional prospect kind into the arguments bundle. onCreateView binds the views and then calls
 * initializeComponents, which reads the arguments back, fills the description and wires both
 * buttons. The send listener shows a toast from the response and closes the dialog.
 */
package com.daltelin.motordealer.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.LeadProspectsActivity;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.services.MotorLeadService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.Date;

public class LeadDownloadDialogFragment extends DialogFragment {
    /**
     * Used as the log tag and as the prefix of every argument key below.
     */
    private static final String TAG = "LeadWhatsappDialogFragm";


    private static final String DEALER_ID = TAG+"dealerId";
    private static final String DEALER_EMAIL = TAG+"dealerEmail";
    private static final String START_DATE = TAG+"startDate";
    private static final String FINAL_DATE = TAG+"finalDate";
    private static final String PROSPECT_TYPE_ENUM = TAG+"prospectTypeEnum";
    /**
     * Copied from the arguments in initializeComponents and unset until then.
     */
    Date startDate;
    Date finalDate;
    ProspectTypeEnum prospectTypeEnum;
    private Long dealerId;
    private String dealerEmail;
    /**
     * A new instance is created on each onCreateView.
     */
    private MotorLeadService motorLeadService;
    @BindView(R.id.descriptionTV)
    protected  TextView descriptionTV;
    @BindView(R.id.sendTV)
    protected  TextView sendButton;
    @BindView(R.id.cancelTV)
    protected  TextView cancelButton;
    /**
     * Taken from the inflater in onCreateView; used for the button stroke color and the result
     * toast.
     */
    private Context context;


    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog, so
     * arguments come in through newInstance.
     */
    public LeadDownloadDialogFragment() {
    }

    /**
     * dealerId must be non-null, because putLong takes a primitive. prospectTypeEnum may be null,
     * since the send handler falls back to ALL.
     */
    public static  LeadDownloadDialogFragment newInstance(
            Long dealerId,
            String dealerEmail,
            Date startDate,
            Date finalDate,
            ProspectTypeEnum prospectTypeEnum) {
        LeadDownloadDialogFragment fragment = new LeadDownloadDialogFragment();
        Bundle args = new Bundle();
        args.putLong(DEALER_ID, dealerId);
        args.putString(DEALER_EMAIL, dealerEmail);
        args.putSerializable(START_DATE, startDate);
        args.putSerializable(FINAL_DATE, finalDate);
        args.putSerializable(PROSPECT_TYPE_ENUM, prospectTypeEnum);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_download, container, false);
        // Binding and setting the context must come before initializeComponents, which uses the
        // bound TextViews and the context.
        ButterKnife.bind(this, view);
        context=inflater.getContext();
        motorLeadService= new MotorLeadService();
        initializeComponents();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }


    private void initializeComponents() {
        //getting data
        dealerId = getArguments().getLong(DEALER_ID);
        dealerEmail = getArguments().getString(DEALER_EMAIL);
        startDate = (Date) getArguments().getSerializable(START_DATE);
        finalDate = (Date) getArguments().getSerializable(FINAL_DATE);
        prospectTypeEnum = (ProspectTypeEnum) getArguments().getSerializable(PROSPECT_TYPE_ENUM);

        // The format string gets the start date, end date and email in that order. Both dates use
        // LeadProspectsActivity.DATE_FORMAT and must be non-null here.
        descriptionTV.setText(String.format(getString(R.string.download_description),
                LeadProspectsActivity.DATE_FORMAT.format(startDate),
                LeadProspectsActivity.DATE_FORMAT.format(finalDate),
                dealerEmail
        ));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        // A rounded outline with radius 80 and a 4-pixel red stroke replaces the send button's
        // background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(80f);
        gradientDrawable.setStroke(4,context.getResources().getColor(R.color.red));
        sendButton.setBackgroundDrawable(gradientDrawable);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dates are sent as getTime() milliseconds. A missing prospect kind becomes ALL,
                // and the string stored under hash_query_string is passed along with the context.
                motorLeadService.sendLeadsZip(new Response.Listener<String>() {
                                                  @Override
                                                  public void onResponse(String response) {
                                                      Log.d(TAG, "sendLeadsZip: onResponse: " + response);
                                                      // The response can arrive after the dialog is gone,
                                                      // and getString and getDialog need the fragment
                                                      // attached, so a detached fragment only logs.
                                                      if (!isAdded()) {
                                                          return;
                                                      }
                                                      String message;
                                                      int duration;
                                                      // A non-empty body counts as success and gets a long
                                                      // toast; null or empty shows the error text briefly,
                                                      // and in both cases the dialog closes.
                                                      if (response != null && !response.isEmpty()) {
                                                          message = getString(R.string.download_send_ok);
                                                          duration = Toast.LENGTH_LONG;
                                                      } else {
                                                          message = getString(R.string.download_send_error);
                                                          duration = Toast.LENGTH_SHORT;
                                                      }
                                                      Toast.makeText(context, message, duration).show();
                                                      getDialog().dismiss();
                                                  }
                                              }
                        , dealerId
                        , dealerEmail
                        , startDate.getTime()
                        , finalDate.getTime()
                        , prospectTypeEnum==null?ProspectTypeEnum.ALL:prospectTypeEnum
                        , SharedPreferencesUtil.obtainStringFromSharedPreferences(context,
                        "hash_query_string"),
                    context);

            }
        });
    }
}
