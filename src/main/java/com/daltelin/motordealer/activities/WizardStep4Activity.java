/*
 * One wizard screen that collects a vehicle description and saves the vehicle. onCreate binds the
 * views, sets up the ProgressDot with 3 and 4 and the photo gallery and complete-vehicle
 * activities, and registers validateInfo as its forward listener. On a forward action, the
 * listener copies the description into the handler's vehicle. It then either asks whether to
 * publish or saves right away, listing what is missing. The listener always returns false.
 * finishStep's callback either opens CompleteVehicleActivity in a fresh task and resets the
 * handler's vehicle, or shows a retry snackbar.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.WizardVehicle;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.ProgressDot;

public class WizardStep4Activity extends BaseActivity {

    @BindView(R.id.loadingPB)
    ProgressBar loadingPB;

    @BindView(R.id.contentLL)
    ScrollView contentLL;

    @BindView(R.id.progressPD)
    ProgressDot progressPD;

    @BindView(R.id.snackbaCL)
    CoordinatorLayout snackbaCL;

    @BindView(R.id.descriptionET)
    EditText descriptionET;

    /**
     * Holds the vehicle being edited. The forward listener writes its description, finishStep
     * saves it, and a successful save replaces it with an empty WizardVehicle.
     */
    private WizardVehicleHandler wizardVehicleHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step4);
        // Must follow setContentView so the @BindView fields can be found. The calls after it,
        // such as those on progressPD, depend on those fields.
        ButterKnife.bind(this);
        initializeToolbar();
        progressPD.setProgress(3,4,this,PhotoGalleryActivity.class,CompleteVehicleActivity.class);
        progressPD.setForwardListener(validateInfo());
        // Built from the application context rather than from the activity.
        wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
        wizardVehicleHandler.getVehicle();
        //GA
        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    private ProgressDot.ListenerValid validateInfo(){
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                // These are set before saving; finishStep's callback restores both whatever the
                // status, and so does cancelling the publish prompt.
                loadingPB.setVisibility(View.VISIBLE);
                contentLL.setAlpha(0.7f);
                // The description is stored before any check, so the length tests below see the
                // text now in the field.
                wizardVehicleHandler.getVehicle().setDescription(descriptionET.getText().toString());
                // The prompt appears only if auto publish is allowed, the handler's photos are not
                // null, the vehicle has at least one photo and the description is not empty.
                // Example: auto publish allowed, 2 photos and "Good condition" opens the dialog.
                // The same case with 0 photos goes to the else branch.
                if (canAutoPublish() && wizardVehicleHandler.getPhotos() != null && wizardVehicleHandler.getVehicle().getPhotos().size() > 0 && wizardVehicleHandler.getVehicle().getPhotos().size() > 0 && wizardVehicleHandler.getVehicle().getDescription().length() > 0){
                  // The dialog has three exits. Publish republishes and then saves, Save only
                  // saves, and cancelling the dialog restores the screen without saving.
                  new AlertDialog.Builder(WizardStep4Activity.this, R.style.AlertDialogStyle).setTitle(getString(R.string.publish_now))
                            .setMessage(getString(R.string.save_and_publish))
                            .setPositiveButton(getString(R.string.publish), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    wizardVehicleHandler.republishVehicle(new HandlerCallback.listener() {
                                        @Override
                                        public void onResponse(int statusCode) {
                                            // finishStep runs for any status the republish call
                                            // returns.
                                            finishStep();
                                        }
                                    });
                                }
                            }).setNegativeButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishStep();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            loadingPB.setVisibility(View.GONE);
                            contentLL.setAlpha(1f);
                        }
                    }).show();
                } else {
                    // Builds a suffix naming what blocks publishing, each item on its own line.
                    // Example: no photos and an empty description give a newline, the one-image
                    // text, another newline and the description-required text.
                    String description = "";
                    if (wizardVehicleHandler.getVehicle().getPhotos() == null || wizardVehicleHandler.getVehicle().getPhotos().size() == 0){
                        description = "\n" + getString(R.string.one_image_less);
                    }
                    if (wizardVehicleHandler.getVehicle().getDescription().length() == 0){
                        description += "\n" + getString(R.string.require_description);
                    }
                    // The toast shows only when auto publish is allowed. The save below runs
                    // either way.
                    if (canAutoPublish()){
                        Toast.makeText(getApplicationContext(), getString(R.string.vehicle_cant_publish) + description, Toast.LENGTH_LONG).show();
                    }
                    finishStep();
                }
                // Always false, including when a save was started. Moving on to the next screen is
                // left to finishStep's callback.
                return false;
            }
        };
    }

    /**
     * Saves the vehicle through publishVehicle. The callback restores the loading state that
     * isValid set.
     */
    public void finishStep(){
        wizardVehicleHandler.publishVehicle(new HandlerCallback.listener() {
            @Override
            public void onResponse(int statusCode) {
                loadingPB.setVisibility(View.GONE);
                contentLL.setAlpha(1f);
                // Only OK moves on. Any other status keeps the user here with a retry
                // message.
                if(statusCode == HandlerCallback.OK) {
                    //GA
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_4), getString(R.string.button_click_next), getString(R.string.go_to_edit_publication));
                    Intent nextIntent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
                    nextIntent.putExtra("vehicle_id", wizardVehicleHandler.getVehicle().getId());
                    // The two flags start CompleteVehicleActivity in a new task and clear the
                    // current one. After this, back cannot return to this wizard screen.
                    nextIntent.putExtra("dont_return", true);
                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The vehicle is replaced only after its id is copied into the intent.
                    // Reading the id after this line would take it from the new, empty
                    // WizardVehicle.
                    wizardVehicleHandler.setVehicle(new WizardVehicle());
                    startActivity(nextIntent);
                } else {
                    // Shown in the CoordinatorLayout bound as snackbaCL. The vehicle and the
                    // entered text stay as they are, so a retry can save them again.
                    Snackbar.make(snackbaCL, R.string.please_retry, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Back first closes the navigation drawer if there is one and it is open. drawer may be null,
     * which the check allows for.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Otherwise the ProgressDot handles back navigation, using the activities it was given
            // in onCreate.
            progressPD.backAction();
        }
    }
}
