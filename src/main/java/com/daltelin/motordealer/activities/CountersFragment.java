/*
 * Shows a dealer's lead dashboard: a count of interested prospects, a leads chart image filtered
 * by prospect type, an unfiltered recent-publications chart, and links to the prospects and
 * listing screens. onCreateView binds the views and reads the logged dealer id from shared
 * preferences. It then sets up the spinner and links and starts all three loads with the ALL type.
 * Picking another type in the spinner reloads only the count and the leads chart. The service
 * instance and dealer id are shared by all loads, and an onboarding dialog appears while the
 * stored onboarding flag is false.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.FilterLeadArrayAdapter;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.fragments.OnboardingDialogFragment;
import com.daltelin.motordealer.services.MotorLeadService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class CountersFragment extends Fragment {
    private static final String TAG = "CountersFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView from these ids; they stay null before that call.
     */
    @BindView(R.id.alertRL) protected RelativeLayout alertRL;
    @BindView(R.id.alertTV) protected TextView alertTV;
    @BindView(R.id.prospectsTotalTV) protected TextView prospectsTotalTV;
    @BindView(R.id.filterSpinner) protected Spinner filterSpinner;
    @BindView(R.id.leadSDV) SimpleDraweeView leadSDV;
    @BindView(R.id.publicationsSDV) SimpleDraweeView publicationsSDV;
    @BindView(R.id.goToProspectsTV) TextView goToProspectsTV;
    @BindView(R.id.goToPublicationsTV) TextView goToPublicationsTV;

    /**
     * Created in onCreateView and reused by every load and by the spinner listener.
     */
    private MotorLeadService motorLeadService;
    /**
     * Read once in onCreateView; later filter changes query with this same id.
     */
    private Long dealerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_counters_leads, container, false);
        // Binding has to come before initializeComponents and the loads, because all of them touch
        // the bound views.
        ButterKnife.bind(this, view);

        motorLeadService = new MotorLeadService();
        dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(getContext(), "loggedDealerId");

        initializeComponents();
        loadTotalInterestedlProspects(dealerId, ProspectTypeEnum.ALL);
        loadLeadsChartByProspectType(dealerId, ProspectTypeEnum.ALL);
        loadRecentPublicationsChartByProspectType(dealerId);
        onboarding();
        return view;
    }

    private void initializeComponents() {
        // The default filter list holds every ProspectTypeEnum constant except FACEBOOK, in the
        // declaration order that EnumSet keeps.
        List<ProspectTypeEnum> prospectTypes = new ArrayList<>(EnumSet.complementOf(EnumSet.of(ProspectTypeEnum.FACEBOOK)));

        // Only when the stored country equals this exact string does the list hold every constant,
        // FACEBOOK included; any other value, or none, keeps the reduced list.
        if ("seminuevos.com".equals(SharedPreferencesUtil.obtainStringFromSharedPreferences(getContext(), "userSelectedCountry"))) {
            prospectTypes = Arrays.asList(ProspectTypeEnum.values());
        }

        ArrayAdapter<ProspectTypeEnum> adapter = new FilterLeadArrayAdapter(getContext(), prospectTypes);
        filterSpinner.setAdapter(adapter);
        // Position 0 is selected without animation before the listener is attached; the initial
        // data comes from the ALL loads in onCreateView.
        filterSpinner.setSelection(0, false);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's list, so it is a ProspectTypeEnum. The adapter
                // is told the choice through setSelected, and then the count and leads chart
                // reload for that type. The publications chart takes no type and is left as is.
                ProspectTypeEnum selectedType = (ProspectTypeEnum) parent.getItemAtPosition(position);
                Log.d(TAG, "filterSpinner: onItemSelected: " + selectedType);
                ((FilterLeadArrayAdapter) adapter).setSelected(selectedType);

                loadTotalInterestedlProspects(dealerId, selectedType);
                loadLeadsChartByProspectType(dealerId, selectedType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        goToProspectsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LeadProspectsActivity.class);
                startActivity(intent);
            }
        });

        goToPublicationsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ListingActivity.class);
                startActivity(intent);
            }
        });

        // A non-empty stored alert message makes the banner visible; tapping it opens
        // SignUpPaymentActivity with started_in_config_page set to true. With an empty message the
        // banner keeps its layout visibility and gets no click handler.
        String alertMsg = SharedPreferencesUtil.obtainStringFromSharedPreferences(getContext(), "alert_app_dealer_msg");

        if (!alertMsg.isEmpty()) {
            alertRL.setVisibility(View.VISIBLE);
            alertTV.setText(alertMsg);
            alertRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SignUpPaymentActivity.class);
                    intent.putExtra("started_in_config_page", true);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The count arrives through the listener and replaces the text of prospectsTotalTV.
     * Concatenating with an empty string turns the Integer into its decimal text, and a null total
     * would show as null.
     */
    private void loadTotalInterestedlProspects(Long dealerId, ProspectTypeEnum prospectTypeEnum) {
        motorLeadService.countLeadsByFilters(new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer total) {
                prospectsTotalTV.setText(total + "");
            }
        }, dealerId, prospectTypeEnum, 0, 0);
    }

    private void loadLeadsChartByProspectType(Long dealerId, ProspectTypeEnum prospectTypeEnum) {
        String fullChartUrl = motorLeadService.getUrlChartLeads(dealerId, prospectTypeEnum);
        ImageRequest imageRequest = ImageRequest.fromUri(fullChartUrl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String	id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        float ratio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        leadSDV.setAspectRatio(ratio);
                    }
                }).setOldController(leadSDV.getController())
                .build();

        leadSDV.setController(controller);
    }

    private void loadRecentPublicationsChartByProspectType(Long dealerId) {
        // Follows the same pattern as the leads chart, but the URL depends only on the dealer, so
        // this chart loads once per view creation.
        String fullChartUrl = motorLeadService.getUrlChartRecentPublications(dealerId);
        ImageRequest imageRequest = ImageRequest.fromUri(fullChartUrl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String	id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        float ratio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        publicationsSDV.setAspectRatio(ratio);
                    }
                }).setOldController(publicationsSDV.getController())
                .build();

        publicationsSDV.setController(controller);
    }

    private void onboarding(){
        // When this flag is false, the dialog is shown with cancelable off, so the back key or a
        // touch outside cannot dismiss it.
        boolean onboardingCompleted =
                SharedPreferencesUtil.obtainBooleanFromSharedPreferences(getContext(), "onboardingCompleted");

        if (!onboardingCompleted) {
            OnboardingDialogFragment onboardingDialogFragment = new OnboardingDialogFragment();
            onboardingDialogFragment.setCancelable(false);
            onboardingDialogFragment.show(getFragmentManager(), "OnboardingDialogFragment");
        }
    }
}
