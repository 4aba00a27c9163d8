/*
 * First step of the vehicle publishing wizard: it loads the vehicle types into a two-column grid
 * and opens step 2 when one is tapped. The chosen type is kept in a draft WizardVehicle stored
 * through WizardVehicleHandler, where later steps can find it. If a draft with a type, a brand and
 * an ID of 0 already exists, a dialog lets the user continue it or start over. onCreate also
 * requests the associated dealers and calls checkPublish. Back goes to the ProgressDot's back
 * action unless the drawer is open.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.SpacesItemDecoration;
import com.daltelin.motordealer.adapters.TypeRecycleAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.models.WizardVehicle;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.Convert;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.ProgressDot;

import java.util.ArrayList;

public class WizardStep1Activity extends BaseActivity {

    @BindView(R.id.progressPD)
    ProgressDot progressPD;

    @BindView(R.id.progressPB)
    ProgressBar progressPB;

    @BindView(R.id.typesRV)
    RecyclerView typesRV;

    /**
     * This same list is handed to the adapter in initialize and is later filled in place.
     */
    private ArrayList<VehicleType> arrayTypes;
    private WizardVehicleHandler wizardVehicleHandler;
    private TypeRecycleAdapter typeRecycleAdapter;
    /**
     * Holds the draft being worked on. It is a field because the dialog buttons read it and
     * replace it after the click handler returns.
     */
    private WizardVehicle wizardVehicle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step1);
        ButterKnife.bind(this);
        // The ProgressDot receives the dashboard class here, and onBackPressed later calls its
        // backAction.
        progressPD.setProgress(0, 4, this, TabbedDashboardActivity.class, null);
        // The spinner shows and the grid stays hidden until the types response arrives.
        progressPB.setVisibility(View.VISIBLE);
        typesRV.setVisibility(View.GONE);
        initialize();
        initializeToolbar();
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
        DealerHandler dealerHandler = new DealerHandler(getApplicationContext());
        UriAndBodyUserImpl uri = new UriAndBodyUserImpl();
        dealerHandler.getAssociatedDealers(new HandlerCallback.listener() {
            @Override
            public void onResponse(int status) {
                // Se necesita asegurar la descarga de la información relacionada con los dealers (puntos de venta)
            }
        },uri);
        checkPublish(R.string.cant_publish__vehicles_message);
    }

    private void initialize() {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        arrayTypes = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        typeRecycleAdapter = new TypeRecycleAdapter(arrayTypes,getApplicationContext());
        wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
        typeRecycleAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The stored draft is read again on each tap, so a draft left from an earlier
                // session is noticed.
                wizardVehicle = wizardVehicleHandler.getVehicle();
                // A new draft is started when there is no usable draft or its ID is not 0. For
                // example, a stored draft with a type, a brand and ID 0 leads to the dialog, while
                // one with ID 12 is silently replaced.
                if (wizardVehicle == null || wizardVehicle.getType() == null || wizardVehicle.getBrand() == null || !wizardVehicle.getId().equals(0L)) {
                    wizardVehicle = new WizardVehicle();
                    // The tapped view's tag holds its VehicleType.
                    wizardVehicle.setType((VehicleType) v.getTag());
                    WizardVehicleHandler wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
                    // The draft is saved before moving on so that step 2 finds it.
                    wizardVehicleHandler.setVehicle(wizardVehicle);

                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_1),
                            getString(R.string.button_click_type_selected),
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel("type", wizardVehicle.getType().getName()));
                    nextActivity();

                } else {

                    new AlertDialog.Builder(WizardStep1Activity.this, R.style.AlertDialogStyle)
                            .setTitle(WizardStep1Activity.this.getString(R.string.publish_has_started))
                            .setMessage(WizardStep1Activity.this.getString(R.string.continue_or_star))
                            .setPositiveButton(R.string.continue_publish, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue keeps the stored draft with its old type, and the
                                    // tapped type is not applied.
                                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_1),
                                            getString(R.string.button_click_type_selected_continue),
                                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel("type", wizardVehicle.getType().getName()));
                                    nextActivity();
                                }

                            })
                            .setNegativeButton(R.string.begining, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Start over discards the stored draft and keeps only the
                                    // tapped type.
                                    wizardVehicle = new WizardVehicle();
                                    wizardVehicle.setType((VehicleType) v.getTag());

                                    WizardVehicleHandler wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
                                    wizardVehicleHandler.setVehicle(wizardVehicle);

                                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_1),
                                            getString(R.string.button_click_type_selected_restart),
                                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel("type", wizardVehicle.getType().getName()));
                                    nextActivity();
                                }

                            })
                            .show();

                }
            }
        });
        typesRV.setAdapter(typeRecycleAdapter);
        typesRV.setHasFixedSize(true);
        typesRV.setLayoutManager(manager);
        // Adds 6 dp of spacing between items, converted to pixels for the current screen density.
        typesRV.addItemDecoration(new SpacesItemDecoration(Convert.dpToPx(6, getApplicationContext())));

        vehicleService.getVehiclesTypes(new Response.Listener<ArrayList<VehicleType>>() {
            @Override
            public void onResponse(ArrayList<VehicleType> response) {
                // A null or empty response leaves the spinner showing and the grid hidden.
                if (response != null && response.size() > 0) {
                    // The list is cleared before adding, so a repeated response replaces the items
                    // instead of appending to them.
                    arrayTypes.clear();
                    progressPB.setVisibility(View.GONE);
                    typesRV.setVisibility(View.VISIBLE);
                    arrayTypes.addAll(response);
                    typeRecycleAdapter.notifyDataSetChanged();
                }
            }
        }, uriService, getApplicationContext());
    }

    private void nextActivity() {
        Intent intent = new Intent(getApplicationContext(), WizardStep2Activity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first. Only when it is closed does back go through
        // the wizard's progress control.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            progressPD.backAction();
        }
    }
}
