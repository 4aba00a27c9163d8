/*
 * Drives the publishing wizard from the dashboard: type choice in step 1, the form in step 2, the
 * photo gallery, then step 4's description and publish prompt, ending on the edit screen. The
 * first test checks the vehicle the server saved. The second checks step 2's validation messages
 * and the payment fields sent to the server. The third changes the dealer's status_id on the
 * server and follows DealersApp.isCanPublish as the dashboard and step 1 react to it, including
 * resuming an unsaved draft.
 */
package com.daltelin.motordealer.vehicle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.PhotoGalleryActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;
import com.daltelin.motordealer.activities.WizardStep1Activity;
import com.daltelin.motordealer.activities.WizardStep2Activity;
import com.daltelin.motordealer.activities.WizardStep4Activity;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.VehicleType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PublishTest extends VehicleTestBase {

    /** Taps the type with this name in the first step. */
    private static WizardStep2Activity chooseType(WizardStep1Activity step1, String name) {
        // Rows exist only after the types load, and a row has a view holder only once it is laid
        // out, so both are awaited before reading the VehicleType from each row view's tag. The
        // first row whose name matches is clicked, and the WizardStep2Activity it starts is
        // returned. No match fails the test.
        RecyclerView types = step1.findViewById(R.id.typesRV);
        await(() -> types.getAdapter().getItemCount() > 0);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            int row = i;
            await(() -> types.findViewHolderForAdapterPosition(row) != null);
            if (name.equals(((VehicleType) types.findViewHolderForAdapterPosition(i).itemView.getTag()).getName())) {
                types.findViewHolderForAdapterPosition(i).itemView.performClick();
                return next(WizardStep2Activity.class);
            }
        }
        throw new AssertionError("no type " + name);
    }

    private static WizardStep2Activity stepTwo(Activity dashboard) {
        // Opens the wizard and picks the car type and a model. The subtype spinner fills only
        // after the model is picked, so that is awaited before the form is returned.
        click(dashboard, R.id.publishButton);
        WizardStep2Activity step2 = chooseType(next(WizardStep1Activity.class), "Autos");
        pickModel(step2, step2.findViewById(R.id.brandModelACTV), "Toyota", "RAV4");
        Spinner subtypes = step2.findViewById(R.id.subtypeSP);
        await(() -> subtypes.getCount() > 0);
        return step2;
    }

    private static AlertDialog dialog() {
        // Waits until the newest dialog is an AlertDialog and is showing, so a dialog that was
        // closed earlier is not returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWizardSavesTheVehicleTakesItsPhotosAndPublishesIt() throws Exception {
        // Pictures are listed newest first, so row 0 picked below is picture 2, as the final image
        // check expects.
        DeviceMedia.install(DeviceMedia.picture(1), DeviceMedia.picture(2));
        Activity dashboard = logIn(CARLA, PASSWORD);
        WizardStep2Activity step2 = stepTwo(dashboard);
        Spinner subtypes = step2.findViewById(R.id.subtypeSP);
        assertEquals(1, subtypes.getCount());
        assertEquals("SUV", ((com.daltelin.motordealer.models.GenericObjectWithValue) subtypes.getSelectedItem()).getValue());
        type(step2, R.id.yearET, "2021");
        type(step2, R.id.versionET, "XLE");
        type(step2, R.id.mileageET, "23000");
        type(step2, R.id.priceET, "389000");
        click(step2, R.id.nextBT);

        PhotoGalleryActivity gallery = next(PhotoGalleryActivity.class);
        // Step 2 saves the vehicle on the server, and the id reaches the gallery asynchronously,
        // so the test waits for a non-zero id.
        await(() -> new WizardVehicleHandler(gallery).getVehicle().getId() != 0);
        long id = new WizardVehicleHandler(gallery).getVehicle().getId();
        assertEquals(2, vehicle(id).getInt("status"));
        addFromDevice(gallery, 0);
        // Waits for the upload to give the photo a server id, so that id can be compared with the
        // saved vehicle.
        await(() -> new WizardVehicleHandler(gallery).getPhotos().get(0).getId() != 0);
        Photo photo = new WizardVehicleHandler(gallery).getPhotos().get(0);

        click(gallery, R.id.nextBT);
        WizardStep4Activity step4 = next(WizardStep4Activity.class);
        await(() -> true);
        // Opening step 4 must not start any further activity.
        assertNull(nextStarted());
        type(step4, R.id.descriptionET, "Un dueño, servicios al día.");
        click(step4, R.id.nextBT);
        // Backing out of the publish prompt gives the screen back.
        dialog().cancel();
        await(() -> step4.findViewById(R.id.loadingPB).getVisibility() == View.GONE);
        click(step4, R.id.nextBT);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        CompleteVehicleActivity edit = next(CompleteVehicleActivity.class);
        // The edit screen must be opened for the vehicle saved in step 2.
        assertEquals(id, edit.getIntent().getLongExtra("vehicle_id", 0));
        JSONObject saved = vehicle(id);
        assertEquals(1, saved.getInt("status"));
        assertEquals("XLE", saved.getString("version"));
        assertEquals("Un dueño, servicios al día.", saved.getString("description"));
        assertEquals(1, saved.getJSONArray("image_objects").length());
        assertEquals((long) photo.getId(), saved.getJSONArray("image_objects").getJSONObject(0).getLong("id"));
        assertArrayEquals(DeviceMedia.picture(2), get("/images/" + photo.getId()));

        // A motorcycle next, in the same session, is offered the motorcycle brands.
        click(dashboard, R.id.publishButton);
        WizardStep2Activity moto = chooseType(next(WizardStep1Activity.class), "Motos");
        pickModel(moto, moto.findViewById(R.id.brandModelACTV), "Honda", "CBR 500");
    }

    @Test
    public void stepTwoKeepsTheUserUntilYearMileageAndPaymentsAreRight() throws Exception {
        // Logs in through the layout_ecuador option; after that login, step 2 shows the number
        // plate row checked below.
        Activity dashboard = logIn(R.id.layout_ecuador, CARLA, PASSWORD);
        // Without a vehicle from step one, step two closes.
        assertTrue(Robolectric.buildActivity(WizardStep2Activity.class).setup().get().isFinishing());
        WizardStep2Activity step2 = stepTwo(dashboard);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.numberPlateTR).getVisibility());
        type(step2, R.id.yearET, "1900");
        type(step2, R.id.mileageET, "0");
        type(step2, R.id.priceET, "18500");
        type(step2, R.id.numberPlateET, "PBC-1234");
        choose(step2.findViewById(R.id.payPlanSP), "Financiamiento");
        // Choosing financing shows the extra payment rows, whose first-pay field is then required.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.secondExtraRowPayTR).getVisibility());
        click(step2, R.id.nextBT);
        await(() -> true);
        // The invalid form must not move on to the gallery.
        assertNull(nextStarted());
        assertEquals("El año debe ser mayor a 1900", error(step2, R.id.yearET));
        assertEquals("El recorrido debe ser mayor a 0", error(step2, R.id.mileageET));
        assertEquals(step2.getString(R.string.choose_min_first_pay), error(step2, R.id.minFirstPayET));

        // A new vehicle has no mileage; the payments need a quota of at least 1.
        choose(step2.findViewById(R.id.dealerTypeSP), "Nuevo");
        assertEquals("0", text(step2, R.id.mileageET));
        type(step2, R.id.yearET, "2024");
        type(step2, R.id.minFirstPayET, "5000");
        type(step2, R.id.minPayET, "0");
        type(step2, R.id.payCounts, "24");
        click(step2, R.id.nextBT);
        await(() -> true);
        assertNull(nextStarted());
        // With quota 0 the form is refused. 650 below lets it through.
        assertEquals(step2.getString(R.string.min_pay_value_needed), error(step2, R.id.minPayET));
        type(step2, R.id.minPayET, "650");
        click(step2, R.id.nextBT);

        PhotoGalleryActivity gallery = next(PhotoGalleryActivity.class);
        await(() -> new WizardVehicleHandler(gallery).getVehicle().getId() != 0);
        // The saved record must carry the plate and the payment values typed in step 2.
        JSONObject saved = vehicle(new WizardVehicleHandler(gallery).getVehicle().getId());
        assertEquals("PBC-1234", saved.getString("number_plate"));
        assertEquals(1, saved.getInt("ad_section"));
        assertEquals(3, saved.getInt("negotiable_id"));
        assertEquals(650, saved.getInt("quota"));
        assertEquals(5000, saved.getInt("advance"));
        assertEquals(24, saved.getInt("number_quota"));
    }

    @Test
    public void aRefusedSaveReturnsToTheDashboardWhoseGateThenHoldsAndTheDraftWaits() {
        Activity dashboard = logIn(CARLA, PASSWORD);
        // Waits for the dashboard to open the gate before the status changes, so only the later
        // save sees the change.
        await(this::canPublish);
        // The account is suspended after the dashboard opened the gate: the stand-in refuses the save.
        server.setDealerField(10, "status_id", 5L);
        WizardStep2Activity step2 = stepTwo(dashboard);
        type(step2, R.id.yearET, "2021");
        type(step2, R.id.mileageET, "23000");
        type(step2, R.id.priceET, "389000");
        click(step2, R.id.nextBT);
        next(PhotoGalleryActivity.class);
        // The refusal appears over the gallery, after step 2's save.
        AlertDialog refusal = dialog();
        assertEquals(step2.getString(R.string.cant_publish_message), message(refusal));
        // Confirming the refusal returns to the dashboard, which is taken as the next started
        // activity.
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(next(TabbedDashboardActivity.class), R.id.publishButton);
        // The dashboard's publish button refreshes the gate, which now stays closed.
        await(() -> !canPublish());
        WizardStep1Activity closed = next(WizardStep1Activity.class);
        AlertDialog gate = dialog();
        assertEquals(closed.getString(R.string.cant_publish__vehicles_message), message(gate));
        // Confirming the gate dialog closes step 1.
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(closed::isFinishing);

        // Paid again: the unsaved draft is offered, and continuing it brings back its fields.
        server.setDealerField(10, "status_id", 1L);
        // A new dashboard is needed to read the restored status.
        Activity paid = Robolectric.buildActivity(TabbedDashboardActivity.class).setup().get();
        await(this::canPublish);
        click(paid, R.id.publishButton);
        WizardStep1Activity step1 = next(WizardStep1Activity.class);
        RecyclerView types = step1.findViewById(R.id.typesRV);
        await(() -> types.findViewHolderForAdapterPosition(0) != null);
        // Any type will do: the draft saved before the refusal is offered first.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog draft = dialog();
        assertEquals(step1.getString(R.string.publish_has_started), ((TextView) draft.findViewById(R.id.alertTitle)).getText().toString());
        draft.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WizardStep2Activity resumed = next(WizardStep2Activity.class);
        // The resumed form shows the model and year typed before the refusal.
        assertEquals("Toyota - RAV4", text(resumed, R.id.brandModelACTV));
        assertEquals("2021", text(resumed, R.id.yearET));
    }

    private boolean canPublish() {
        return ((DealersApp) RuntimeEnvironment.getApplication()).isCanPublish();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's message from the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // Returns null when the field shows no error, so a missing error does not throw.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
