/*
 * Shows one sales lead passed in as the "Lead" parcelable and records that the logged-in dealer
 * viewed it. onCreate binds the views and finishes at once if no extras arrived. Otherwise it sets
 * up the toolbar, fills the screen and posts the view through MotorLeadService. initializeActivity
 * chooses between the contact details and an anonymous panel from the contact name, and attaches
 * actions for calling, mailing, saving the contact and opening the vehicle. When
 * STARTED_IN_PUSH_NOTIFICATION is set, both back and up open the prospects list before this screen
 * closes.
 */
package com.daltelin.motordealer.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.fragments.PhoneActionsBottomSheetDialog;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.models.LeadViewer;
import com.daltelin.motordealer.services.MotorLeadService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.List;

public class LeadProspectDetailActivity extends BaseActivity {

    private static final String TAG = "LeadProspectDetailActiv";

    /**
     * Intent extra key; when true, leaving this screen starts LeadProspectsActivity first.
     */
    public static final String STARTED_IN_PUSH_NOTIFICATION = "STARTED_IN_PUSH_NOTIFICATION";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.userTV)
    protected TextView userTV;

    @BindView(R.id.dateTV)
    protected TextView dateTV;

    @BindView(R.id.vehicleTV)
    protected TextView vehicleTV;

    @BindView(R.id.leadTypeTV)
    protected TextView leadTypeTV;

    @BindView(R.id.messageLL)
    protected LinearLayout messageLL;

    @BindView(R.id.messageToggleTV)
    protected TextView messageToggleTV;

    @BindView(R.id.messageTV)
    protected TextView messageTV;

    @BindView(R.id.detailsLL)
    protected LinearLayout detailsLL;

    @BindView(R.id.anonymousUserLL)
    protected RelativeLayout anonymousUserLL;

    @BindView(R.id.phoneLL)
    protected LinearLayout phoneLL;

    @BindView(R.id.phoneTV)
    protected TextView phoneTV;

    @BindView(R.id.emailLL)
    protected LinearLayout emailLL;

    @BindView(R.id.emailTV)
    protected TextView emailTV;

    @BindView(R.id.saveContactLL)
    protected LinearLayout saveContactLL;

    @BindView(R.id.saveContactTV)
    protected TextView saveContactTV;

    @BindView(R.id.goToVehicleLL)
    protected LinearLayout goToVehicleLL;

    @BindView(R.id.goToVehicleTV)
    protected TextView goToVehicleTV;

    /**
     * The caller must put a Lead under "Lead"; initializeActivity and saveLeadView dereference it
     * directly.
     */
    private Lead lead;

    /**
     * Whether the message body is expanded; set true when a message is shown, and each toggle tap
     * flips it before the animation reads it.
     */
    private boolean messageIsVisible;

    private MotorLeadService motorLeadService;
    /**
     * Read from the intent in onCreate; stays false when the extra is absent.
     */
    private boolean startedInPushNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_prospect_detail);

        ButterKnife.bind(this);

        Bundle selectedLeadBundle = getIntent().getExtras();

        if(selectedLeadBundle != null){

            lead = selectedLeadBundle.getParcelable("Lead");
            startedInPushNotification = selectedLeadBundle.getBoolean(STARTED_IN_PUSH_NOTIFICATION, false);
            Log.d(TAG, "onCreate: " + lead);
        }else{

            // With no extras there is no lead, so the activity closes and returns before any view
            // is filled or the service is created.
            finish();
            return;
        }

        motorLeadService = new MotorLeadService();

        initializeToolbar();
        initializeActivity();

        // Runs on every creation of the activity, with no check of savedInstanceState, so a
        // recreated activity posts the view again.
        saveLeadView();
    }

    @Override
    protected void initializeToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.prospect_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // From a notification, any menu item, the up arrow included, first starts the prospects
        // list; in either case this screen finishes.
        if(startedInPushNotification){
            Intent intent = new Intent(LeadProspectDetailActivity.this, LeadProspectsActivity.class);
            startActivity(intent);
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {

        // From a push notification, back opens the prospects list and closes this screen instead
        // of the default back behaviour.
        if(startedInPushNotification){
            Intent intent = new Intent(LeadProspectDetailActivity.this, LeadProspectsActivity.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }

    }

    private void initializeActivity(){

        // A null or empty contact name marks the lead anonymous; this one flag sets the shown name
        // and which of the details and anonymous panels is visible.
        boolean isAnonymous = lead.getContactName() == null || lead.getContactName().isEmpty();

        userTV.setText(isAnonymous ? getString(R.string.anonymous) : lead.getContactName());

        dateTV.setText(lead.getDate());

        // For example, vehicle info "Sedan" and id 42 display as "Sedan - ID: 42".
        vehicleTV.setText(lead.getVehicleInfo() + " - ID: " + lead.getIdVehicle());

        leadTypeTV.setText(lead.getLeadType().getDescription());

        // The message panel is only made visible when there is text; otherwise it keeps its layout
        // visibility and the toggle gets no listener.
        if(lead.getMessage() != null && !lead.getMessage().isEmpty()){

            messageLL.setVisibility(View.VISIBLE);
            messageIsVisible = true;

            setMessageComponents();
        }

        detailsLL.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);
        anonymousUserLL.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);

        // The phone and email rows become visible only for non-empty values; their click listeners
        // are attached below either way.
        if(lead.getContactPhone() != null && !lead.getContactPhone().isEmpty()){

            phoneLL.setVisibility(View.VISIBLE);
            phoneTV.setText(lead.getContactPhone());
        }

        if(lead.getContactEmail() != null && !lead.getContactEmail().isEmpty()){

            emailTV.setText(lead.getContactEmail());
            emailLL.setVisibility(View.VISIBLE);
        }

        phoneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bottom sheet receives the raw contact name, which is null or empty for an
                // anonymous lead.
                PhoneActionsBottomSheetDialog.newInstance(lead.getContactName(), lead.getContactPhone())
                        .show(getSupportFragmentManager(), "phone_actions_bottom_sheet_dialog_fragment");
            }
        });

        emailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("mailto:" + lead.getContactEmail()));

                PackageManager manager = getPackageManager();
                // Checks that some activity handles the mailto intent first, since startActivity
                // with no match throws ActivityNotFoundException.
                List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                boolean isIntentSafe = infos.size() > 0;

                if(isIntentSafe){
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), R.string.no_mail_client_found, Toast.LENGTH_LONG).show();
                }

            }
        });

        saveContactLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's new-contact screen prefilled with whatever name, phone and
                // email the lead carries.
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, lead.getContactName());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, lead.getContactPhone());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, lead.getContactEmail());
                startActivity(intent);
            }
        });

        goToVehicleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), CompleteVehicleActivity.class);
                // Long.valueOf turns the lead's vehicle id into a Long, so the extra is stored as
                // a long under "vehicle_id".
                intent.putExtra("vehicle_id", Long.valueOf(lead.getIdVehicle()));
                startActivity(intent);
            }
        });
    }

    private void saveLeadView(){

        // Views are recorded only for a logged-in dealer; with nothing saved under "loggedDealer",
        // no request is sent.
        DealerAdministrator dealerAdministrator = SharedPreferencesUtil.obtainDealerFromSharedPreferences(this, "loggedDealer");

        if (dealerAdministrator != null) {

            LeadViewer leadViewer = new LeadViewer(dealerAdministrator.getName(), dealerAdministrator.getEmail());

            // Posts a one-element list holding this lead's id; the response is only logged, and
            // the screen neither waits for it nor reacts to it.
            motorLeadService.saveLeadViews(new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    Log.d(TAG, "motorLeadService.saveLeadViews: onResponse: " + response);
                }
            }, Arrays.asList(lead.getIdLead()), leadViewer, getApplicationContext());
        }
    }

    private void setMessageComponents(){

        // Both arrows need explicit bounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws each drawable at the bounds already set on it.
        Drawable dropdownUpArrow = ContextCompat.getDrawable(this, R.drawable.dropdown_arrow_up_wraped);
        final Drawable dropdownDownArrow = ContextCompat.getDrawable(this, R.drawable.dropdown_arrow_down_wraped);

        int right = getResources().getDimensionPixelSize(R.dimen.arrow_dropdown_right_bound);
        int top = getResources().getDimensionPixelSize(R.dimen.arrow_dropdown_bottom_bound);

        dropdownUpArrow.setBounds(0, 0, right, top);
        dropdownDownArrow.setBounds(0, 0, right, top);

        messageTV.setText(lead.getMessage());
        // Starts in the expanded state, matching messageIsVisible, which was set true just before
        // this call.
        messageToggleTV.setText( getString(R.string.message_hide) );
        messageToggleTV.setCompoundDrawables(null, null, dropdownUpArrow, null);

        messageToggleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag flips before the text, arrow and animation targets are read, so all of
                // them describe the new state.
                messageIsVisible = !messageIsVisible;

                Log.d(TAG, "onClick: " + messageIsVisible );

                messageToggleTV.setText(messageIsVisible ? getString(R.string.message_hide) : getString(R.string.message_show));
                messageToggleTV.setCompoundDrawables(null, null, messageIsVisible ? dropdownUpArrow : dropdownDownArrow, null);

                // Collapsing slides the text up by its own height while fading to alpha 0, and
                // expanding returns it to offset 0 and full alpha. For example, a 120 px message
                // moves to -120 when hidden. Each tap replaces the listener on the view's shared
                // animator.
                messageTV.animate()
                        .translationY(messageIsVisible ? 0 : -messageTV.getHeight())
                        .alpha(messageIsVisible ? 1.0f : 0.0f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Made visible at the start so an expand can be seen; the end
                                // callback sets GONE only once a collapse has finished.
                                messageTV.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                messageTV.setVisibility(messageIsVisible ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // Nothing to do
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                // Nothing to do
                            }
                        });
            }
        });
    }
}
