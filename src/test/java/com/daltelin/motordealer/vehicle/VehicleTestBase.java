package com.daltelin.motordealer.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.CustomPhotoGalleryActivity;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helpers for the vehicle jobs: the stand-in's view of a vehicle and a user's picks in forms. */
public abstract class VehicleTestBase extends AppTestBase {
    static final String CARLA = "carla@standin.test", PASSWORD = "Prueba123";

    // Robolectric calls a spinner's listener on every setSelection; a phone does only when the
    // selection changes, after layout (WizardStep2's condition listener selects its own row).
    @Before
    public void spinnersAsOnAPhone() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // System properties are shared by the whole JVM, so this is cleared after each test to
        // keep it from reaching other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** GET on the stand-in with the app's token; the reply's body. */
    static byte[] get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            // Sends the token the app stored after login, so a request succeeds only while a
            // session exists.
            c.setRequestProperty("Authorization", SharedPreferencesUtil.obtainStringFromSharedPreferences(RuntimeEnvironment.getApplication(), "accessToken"));
            // For statuses of 400 and above, the body comes from the error stream, so callers can
            // inspect not-found replies instead of catching an exception. I/O failures become
            // AssertionErrors.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The vehicle as the stand-in serves it to the edit screen. */
    static JSONObject vehicle(long id) throws Exception {
        // The server wraps the vehicle in a "data" object.
        return new JSONObject(new String(get("/api/vehicles/" + id), "UTF-8")).getJSONObject("data");
    }

    private static int rowOf(AutoCompleteTextView field, String brand, String model) {
        // Matches a suggestion whose name is the brand and whose first child is the model; only
        // the first child is checked. Returns -1 while the field has no adapter or no row matches.
        for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
            GenericObjectModelWithName b = (GenericObjectModelWithName) field.getAdapter().getItem(i);
            if (brand.equals(b.getName()) && b.getChildList() != null && model.equals(b.getChildList().get(0).getName())) return i;
        }
        return -1;
    }

    /** Types a model and picks its "Brand - Model" suggestion, as a tap would. */
    static void pickModel(Activity activity, AutoCompleteTextView field, String brand, String model) {
        // As a user would, types once the brands have loaded: text typed before they arrive is
        // filtered against none.
        await(() -> activity.findViewById(R.id.brandModelPB).getVisibility() == View.GONE);
        field.requestFocus();
        field.setText(model);
        // The suggestions are filtered off the main thread: wait for the row itself.
        int[] row = {-1};
        await(() -> (row[0] = rowOf(field, brand, model)) >= 0);
        field.showDropDown();
        // The row is looked up again after the drop-down shows, so setListSelection uses the
        // position the list currently holds.
        await(() -> (row[0] = rowOf(field, brand, model)) >= 0);
        field.setListSelection(row[0]);
        await(() -> true);
        // Commits the selected list row into the field, as a tap on the suggestion would.
        field.performCompletion();
        // Robolectric's activity reports the focused view only when told; a phone asks the window.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
    }

    /** Selects the spinner row whose text is this, as a tap on it would. */
    static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object row = spinner.getItemAtPosition(i);
            // Rows of GenericObjectWithValue are compared by getValue and other rows by toString.
            // The first match wins, and no match fails the test.
            if (text.equals(row instanceof GenericObjectWithValue ? ((GenericObjectWithValue) row).getValue() : row.toString())) {
                spinner.setSelection(i);
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Starts the activity that the app started for a result, lets the user act, and hands its result back. */
    interface User<T> {
        void acts(T screen) throws Exception;
    }

    static <T extends Activity> T forResult(Activity caller, Class<T> type, User<T> user) throws Exception {
        // Takes the intent the caller started last and checks it targets the expected activity
        // before building that activity from it.
        Intent request = nextStarted();
        assertEquals(type.getName(), request.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, request).setup();
        T screen = controller.get();
        user.acts(screen);
        // Does not return until the screen finishes, whether that comes from the callback or from
        // the screen's own work.
        await(screen::isFinishing);
        // Tears the screen down before the result reaches the caller, as happens when the caller
        // comes back to the front.
        controller.pause().stop().destroy();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Taps a photo of a grid with a finger, which selects it: only a cell that shows takes the touch. */
    static void tap(RecyclerView grid, int position) {
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // A child's left and top are in the grid's coordinates, so the cell's centre can be passed
        // straight to the grid's dispatchTouchEvent.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, which is read as a tap rather than a long
        // press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
    }

    /** In the photo screen: opens the device's pictures and picks the rows at these positions (newest first). */
    static void addFromDevice(Activity photos, int... rows) throws Exception {
        // Granted first, so the picker can list the device's pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(photos, R.id.galleryFAB);
        forResult(photos, CustomPhotoGalleryActivity.class, picker -> {
            RecyclerView grid = picker.findViewById(R.id.imageRV);
            for (int row : rows) tap(grid, row);
            picker.getWindow().getDecorView().findViewById(R.id.btnOK).performClick();
        });
    }

    /** In the photo screen: takes a photo with the device's camera app, which writes this shot. */
    static void takePhoto(Activity photos, byte[] shot) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Registers an activity for ACTION_IMAGE_CAPTURE with the default category, so the app's
        // capture intent resolves to it.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(photos, R.id.cameraFAB);
        Intent request = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // Writes the shot into the uri the app passed as EXTRA_OUTPUT, as a camera app would. It
        // then reports RESULT_OK with no data intent, so the app must read the photo from that
        // uri.
        try (OutputStream out = app.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(shot);
        }
        shadowOf(photos).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** Opens a vehicle's edit screen as the listing does and waits for its data and catalogues. */
    static CompleteVehicleActivity edit(long vehicleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteVehicleActivity.class).putExtra("vehicle_id", vehicleId);
        CompleteVehicleActivity edit = Robolectric.buildActivity(CompleteVehicleActivity.class, intent).setup().get();
        // The edit screen shows its content once the vehicle has loaded, and hides the
        // payment-plan progress bar once that catalogue has loaded. Both are awaited so callers
        // start from a filled form.
        await(() -> edit.findViewById(R.id.content).getVisibility() == View.VISIBLE
                && edit.findViewById(R.id.payPlanPB).getVisibility() == View.GONE);
        return edit;
    }
}
