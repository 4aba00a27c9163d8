/*
 * Checks the photo gallery reached from a vehicle's edit screen against the server's copy of the
 * vehicle. Each test opens the edit screen, taps the photo button and runs the gallery inside
 * forResult, so the gallery's result intent reaches the edit screen. Afterwards the test waits
 * until the server's list of image_objects ids equals the ids in that result. The helpers read the
 * gallery's photo list through WizardVehicleHandler and the server's list through vehicle().
 */
package com.daltelin.motordealer.vehicle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CompleteVehicleActivity;
import com.daltelin.motordealer.activities.CustomPhotoGalleryActivity;
import com.daltelin.motordealer.activities.PhotoGalleryActivity;
import com.daltelin.motordealer.adapters.ImageRecyclerAdapter;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.handlers.SimpleItemTouchHelperCallback;
import com.daltelin.motordealer.models.Photo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PhotosTest extends VehicleTestBase {

    /**
     * Builds a new WizardVehicleHandler on every call, so each read inside an await sees the
     * gallery's current list and not an earlier snapshot.
     */
    private static List<Photo> photos(Activity gallery) {
        return new WizardVehicleHandler(gallery).getPhotos();
    }

    private static boolean allUploaded(Activity gallery) {
        // An id of 0 marks a photo that has no server id yet. An empty list counts as all
        // uploaded.
        for (Photo p : photos(gallery)) if (p.getId() == 0) return false;
        return true;
    }

    /**
     * Keeps list order, because the tests compare ordered lists of ids.
     */
    private static List<Long> ids(List<Photo> photos) {
        List<Long> ids = new ArrayList<>();
        for (Photo p : photos) ids.add(p.getId());
        return ids;
    }

    /**
     * Returns the ids in the order the server lists image_objects, which is the order compared
     * with the gallery's result.
     */
    private static List<Long> serverIds(long vehicleId) throws Exception {
        JSONArray objects = vehicle(vehicleId).getJSONArray("image_objects");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) ids.add(objects.getJSONObject(i).getLong("id"));
        return ids;
    }

    private static void action(Activity gallery, int id) {
        // Searches the whole decor view, so the lookup also finds action buttons outside the
        // activity's content view. The await with an always-true condition follows the pattern
        // these helpers use after every input, before the next check.
        gallery.getWindow().getDecorView().findViewById(id).performClick();
        await(() -> true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the photos
    public void photosComeFromTheDeviceAndTheCameraAndAreOrderedAndDeleted() throws Exception {
        // Pictures are listed newest first, so row 0 in addFromDevice below is picture 2, which is
        // what the check on expected.get(1) compares.
        DeviceMedia.install(DeviceMedia.picture(1), DeviceMedia.picture(2));
        logIn(CARLA, PASSWORD);
        CompleteVehicleActivity edit = edit(501);
        // Captured before any change, so the final order and the deleted photo can be checked
        // against the three seeded ids.
        List<Long> seeded = serverIds(501);
        click(edit, R.id.photoIV);
        PhotoGalleryActivity done = forResult(edit, PhotoGalleryActivity.class, gallery -> {
            RecyclerView grid = gallery.findViewById(R.id.imageRV);
            assertEquals(3, grid.getAdapter().getItemCount());
            // Only the first photo is marked as the main one, and each photo's image arrives.
            for (int i = 0; i < 3; i++) {
                // Copied into an effectively final local so the await lambda can use it.
                int position = i;
                await(() -> grid.findViewHolderForAdapterPosition(position) != null);
                View cell = grid.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(i == 0, cell.findViewById(R.id.layoutMainItem).isShown());
                await(() -> ((SimpleDraweeView) cell.findViewById(R.id.imgThumb)).getHierarchy().hasImage());
            }
            addFromDevice(gallery, 0);
            takePhoto(gallery, DeviceMedia.picture(9));
            // The picker's own camera: its grid keeps one spacing when it comes back to the front,
            // and its photo is returned though the phone closed the app while the camera was open.
            click(gallery, R.id.galleryFAB);
            Intent pick = nextStarted();
            ActivityController<CustomPhotoGalleryActivity> picker = Robolectric.buildActivity(CustomPhotoGalleryActivity.class, pick).setup();
            picker.pause().stop().restart().start().resume();
            // One decoration after the stop, restart and resume cycle shows the spacing is not
            // added again each time the picker resumes.
            assertEquals(1, ((RecyclerView) picker.get().findViewById(R.id.imageRV)).getItemDecorationCount());
            click(picker.get(), R.id.btnCamera);
            Intent capture = nextStarted();
            Bundle state = new Bundle();
            // Saving state and destroying the picker, then building a new one from the same intent
            // and that state, mimics the process being killed while the camera is open.
            picker.pause().stop().saveInstanceState(state).destroy();
            CustomPhotoGalleryActivity again = Robolectric.buildActivity(CustomPhotoGalleryActivity.class, pick).setup(state).get();
            shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
            // The picker must return the same uri it gave the camera as EXTRA_OUTPUT.
            assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(again).getResultIntent().getParcelableExtra("uri_photo"));
            // The picker's result is not passed back to the gallery here, so the count is 5: three
            // seeded photos, the device picture and the camera shot, in that order.
            await(() -> photos(gallery).size() == 5 && allUploaded(gallery));
            // Drag the device's picture onto the second place.
            await(() -> grid.findViewHolderForAdapterPosition(3) != null);
            // Moves position 3 (the device picture) to position 1. Given the assertions below, the
            // list becomes s0, device, s2, s1, cam, where s0, s1 and s2 are the seeded ids in
            // order and cam is the camera shot.
            new SimpleItemTouchHelperCallback((ImageRecyclerAdapter) grid.getAdapter())
                    .onMove(grid, grid.findViewHolderForAdapterPosition(3), grid.findViewHolderForAdapterPosition(1));
            // The camera's photo becomes the main one; the seeded first photo is deleted.
            tap(grid, 4);
            action(gallery, R.id.mainBtn);
            tap(grid, 1);
            action(gallery, R.id.deleteBtn);
            // Closes the gallery; forResult then waits for it to finish and delivers its result to
            // the edit screen.
            gallery.onBackPressed();
        });
        List<Long> expected = ids(shadowOf(done).getResultIntent().getParcelableArrayListExtra("new_profile_image"));
        // Saving on the server is asynchronous, so this polls. serverIds throws a checked
        // exception, which is rethrown as an AssertionError so the test fails.
        await(() -> {
            try {
                return expected.equals(serverIds(501));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(List.of(seeded.get(2), seeded.get(1)), expected.subList(2, 4));
        assertArrayEquals(DeviceMedia.picture(9), get("/images/" + expected.get(0)));
        assertArrayEquals(DeviceMedia.picture(2), get("/images/" + expected.get(1)));
        // get reads the error stream for failing statuses, so a deleted image's path returns a
        // body with the not-found text instead of throwing.
        assertTrue(new String(get("/images/" + seeded.get(0)), "UTF-8").contains("Foto no encontrada"));
    }

    @Test
    public void uploadsThatFailAreRetriedWhileTheScreenWaitsForThem() throws Exception {
        // Eleven pictures, one more than the picker takes here, so the last tap raises the limit
        // toast.
        byte[][] pictures = new byte[11][];
        for (int i = 0; i < pictures.length; i++) pictures[i] = DeviceMedia.picture(20 + i);
        DeviceMedia.install(pictures);
        logIn(CARLA, PASSWORD);
        CompleteVehicleActivity edit = edit(508);
        click(edit, R.id.photoIV);
        PhotoGalleryActivity done = forResult(edit, PhotoGalleryActivity.class, gallery -> {
            RecyclerView grid = gallery.findViewById(R.id.imageRV);
            // A published vehicle keeps at least one photo.
            tap(grid, 0);
            action(gallery, R.id.deleteBtn);
            assertEquals(gallery.getString(R.string.cannot_delete_all_photos), ShadowToast.getTextOfLatestToast());
            // Refused because it is the only photo.
            assertEquals(1, grid.getAdapter().getItemCount());

            // The pictures can't be read for now: their uploads fail and are sent again.
            DeviceMedia.readable = false;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            click(gallery, R.id.galleryFAB);
            forResult(gallery, CustomPhotoGalleryActivity.class, picker -> {
                RecyclerView rows = picker.findViewById(R.id.imageRV);
                for (int row = 0; row < 11; row++) tap(rows, row);
                assertEquals(picker.getString(R.string.selected_photos_limit_excedeed), ShadowToast.getTextOfLatestToast());
                picker.getWindow().getDecorView().findViewById(R.id.btnOK).performClick();
            });
            // One existing photo plus nine accepted picks; the tenth and eleventh taps hit the
            // limit.
            assertEquals(10, grid.getAdapter().getItemCount());
            // A failed upload waits a moment before it is sent again.
            await(() -> {
                int failed = 0;
                for (Photo p : photos(gallery)) if (p.getState() == Photo.FAILED_UPLOADING) failed++;
                return failed == 9;
            });
            // Nine failed uploads read at least nine times. More than 12 reads shows that some
            // uploads were read again after failing.
            await(() -> DeviceMedia.reads > 12);

            // Back is pressed while uploads are still pending: the gallery stays open and shows
            // its progress instead of finishing.
            gallery.onBackPressed();
            await(() -> true);
            assertEquals(View.VISIBLE, gallery.findViewById(R.id.navigationProgress).getVisibility());
            assertEquals(gallery.getString(R.string.remainingPhotosText) + " 1/10", ((TextView) gallery.findViewById(R.id.remainingPhotos)).getText().toString());
            assertFalse(gallery.isFinishing());
            // Once reads succeed, the retries upload the photos. forResult then waits for the
            // gallery to finish by itself, because back is not pressed again.
            DeviceMedia.readable = true;
        });
        List<Long> returned = ids(shadowOf(done).getResultIntent().getParcelableArrayListExtra("new_profile_image"));
        assertEquals(10, returned.size());
        // No photo may come back without a server id.
        assertFalse(returned.contains(0L));
        await(() -> {
            try {
                return returned.equals(serverIds(508));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
