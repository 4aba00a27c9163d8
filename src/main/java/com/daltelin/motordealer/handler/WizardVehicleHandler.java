/*
 * Keeps a draft WizardVehicle as Gson JSON in SharedPreferences, stored under "wizard_vehicle_"
 * followed by the logged dealer id, and reloads it on construction. The photo methods move each
 * Photo through states: PENDING or FAILED_UPLOADING goes to UPLOADING, then UPLOADED or
 * FAILED_UPLOADING, and ASK_DELETING or FAILED_DELETING goes to DELETING, then DELETED or
 * FAILED_DELETING. Server replies arrive in callbacks that change the shared vehicle and save it
 * again. publishVehicle stores the server id on the draft, and uploads and deletes use that id in
 * their requests.
 */
package com.daltelin.motordealer.handler;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.interfaces.InterfaceUriVehicle;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.WizardVehicle;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.MultipartRequest;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WizardVehicleHandler {
    private Context context;
    private VehicleService service;
    private WizardVehicle vehicle;
    /**
     * Tag for the upload requests; deletePendingUploads cancels everything sent under this tag.
     */
    private final static String TAG = "APP";

    /**
     * When the loaded draft still has id 0, it is written back at once so the preference key holds
     * it. The upload queue is created here and must exist before uploads run or getQueue() is
     * used.
     */
    public WizardVehicleHandler(Context context) {
        this.context = context;
        getVehicleFromPreferences(context);
        if (vehicle.getId().equals(0L)) {
            setVehicle(vehicle);
        }
        service = new VehicleService();
        service.createUploadPhotosQueue(this.context);
    }

    /**
     * Example: a logged dealer id of 42 reads key "wizard_vehicle_42". An empty stored string
     * starts a fresh WizardVehicle.
     */
    private void getVehicleFromPreferences(Context context) {
        String content =
                SharedPreferencesUtil.obtainStringFromSharedPreferences(context,
                "wizard_vehicle_".concat(String.valueOf(
                        SharedPreferencesUtil.obtainLongFromSharedPreferences(context,
                                "loggedDealerId"))));

        if (content.isEmpty()) {
            vehicle = new WizardVehicle();
        } else {
            vehicle = new Gson().fromJson(content, WizardVehicle.class);
        }
    }

    /**
     * Serializes the given object under the current dealer's key but does not replace the vehicle
     * field. Every call shown passes that field.
     */
    public void setVehicle(WizardVehicle vehicle) {
        String content = new Gson().toJson(vehicle);
        Long loggedDealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context,
                "loggedDealerId");

        SharedPreferencesUtil.saveStringInSharedPreferences(context,
                "wizard_vehicle_".concat(String.valueOf(loggedDealerId)),
                content);
    }

    public WizardVehicle getVehicle() {
        return vehicle;
    }

    public List<Photo> getPhotos() {
        return vehicle.getPhotos();
    }

    /**
     * Starts one upload per photo in PENDING or FAILED_UPLOADING and marks it UPLOADING first, so
     * a second call will not resend it. parentListener fires once per finished upload; a reply
     * that cannot be parsed calls nothing and leaves the photo UPLOADING.
     */
    public void uploadPhotos(HandlerCallback.photoListener parentListener) {
        InterfaceUriVehicle uriVehicleService = new UriService();
        for (int x = 0; x < getPhotos().size(); x++) {
            if (getPhotos().get(x).getState() == Photo.PENDING ||
                    getPhotos().get(x).getState() == Photo.FAILED_UPLOADING) {
                getPhotos().get(x).setState(Photo.UPLOADING);
                final int photoIndex = x;
                // The URL uses the 1-based list position: the photo at index 0 is sent as position
                // 1.
                service.uploadPhoto(TAG,  uriVehicleService.getUploadPhotosUrl(x+1, vehicle
                                .getId()),
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The cast expects "data" to be an int-sized JSON number; anything
                            // else throws and falls into the catch below.
                            Long photoId = Long.valueOf(String.valueOf((Integer) new JSONObject(response).get("data")));
                            getPhotos().get(photoIndex).setId(photoId);
                            getPhotos().get(photoIndex).setState(Photo.UPLOADED);
                            setVehicle(vehicle);

                            parentListener.onResponse(HandlerCallback.OK, getPhotos().get(photoIndex));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Marking FAILED_UPLOADING lets the next uploadPhotos call pick this photo
                        // up again.
                        getPhotos().get(photoIndex).setState(Photo.FAILED_UPLOADING);
                        parentListener.onResponse(HandlerCallback.FAIL, null);

                        FirebaseCrashlytics.getInstance().log(":::UPLOAD PHOTO ERROR:::");
                        FirebaseCrashlytics.getInstance().setCustomKey("PHOTOS_TOTAL", getPhotos().size());
                        FirebaseCrashlytics.getInstance().setCustomKey("PHOTO_INDEX", photoIndex);
                        FirebaseCrashlytics.getInstance().setCustomKey("PHOTO_UPLOAD_ERROR_MSG", error.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(error);
                        setVehicle(vehicle);
                        error.printStackTrace();
                    }
                }, new MultipartRequest.MultipartProgressListener() {
                    @Override
                    public void transferred(long transfered, int progress) {

                    }
                }, Uri.parse(vehicle.getPhotos().get(x).getUriPath()),  context);


            }
        }
        // Saves the UPLOADING marks right away, before any reply comes in.
        setVehicle(vehicle);

    }

    /**
     * Removes every occurrence of the file_extension string resource from the path, not only a
     * trailing one.
     */
    private String fixPath(String localPath) {
        String result = localPath;
        if (result.contains(context.getResources().getString(R.string.file_extension))) {
            result = result.replace(context.getResources().getString(R.string.file_extension), "");
        }
        return result;
    }

    /**
     * Sends the current list order for the draft's id and reports FAIL only on a null reply. The
     * cast requires getPhotos to return an ArrayList.
     */
    public void reOrderPhotos(final HandlerCallback.listener listener) {

        UriService uriService = new UriService();

        service.reOrderPhotos(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            listener.onResponse(HandlerCallback.FAIL);
                        } else {
                            listener.onResponse(HandlerCallback.OK);
                        }

                    }
                }, vehicle.getId(), uriService, context, (ArrayList<Photo>) getPhotos());
        setVehicle(vehicle);
    }

    /**
     * Sends one request per photo in ASK_DELETING or FAILED_DELETING, so the listener may fire
     * several times, or never when no photo qualifies. Deleted photos stay in the list, marked
     * DELETED.
     */
    public void deletePhotos(final HandlerCallback.listener listener) {
        UriService uriService = new UriService();

        for (int x = 0; x < vehicle.getPhotos().size(); x++) {
            final Photo actual = vehicle.getPhotos().get(x);
            if (getPhotos().get(x).getState() == Photo.ASK_DELETING ||
                    vehicle.getPhotos().get(x).getState() == Photo.FAILED_DELETING) {
                getPhotos().get(x).setState(Photo.DELETING);
                final VehicleService deletePhotoService = new VehicleService();

                deletePhotoService.deletePhotos(
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response == null) {
                                    listener.onResponse(HandlerCallback.FAIL);
                                    actual.setState(Photo.FAILED_DELETING);
                                    setVehicle(vehicle);
                                } else {
                                    listener.onResponse(HandlerCallback.OK);
                                    actual.setState(Photo.DELETED);
                                    setVehicle(vehicle);
                                }

                            }
                        },actual.getId() , vehicle.getId(),uriService, context);


            }
        }
        setVehicle(vehicle);

    }

    /**
     * Requires a dealer stored under "loggedDealer", because its id is dereferenced for the
     * request.
     */
    public void publishVehicle(final HandlerCallback.listener listener) {
        UriService uriService = new UriService();
        DealerAdministrator dealer =
                SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer");
        Long loggedDealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context,
                "loggedDealerId");

        service.saveVehicle(
                new Response.Listener<Long>() {
                    @Override
                    public void onResponse(Long id) {
                        // A null id reports FAIL and an id of 0 reports EMPTY. Only any other id
                        // is stored and persisted.
                        if (id != null) {
                            if (id == 0L) {
                                listener.onResponse(HandlerCallback.EMPTY);
                            } else {
                                vehicle.setId(id);
                                setVehicle(vehicle);
                                listener.onResponse(HandlerCallback.OK);
                            }
                        } else {
                            listener.onResponse(HandlerCallback.FAIL);
                        }

                    }
                }, uriService, context, vehicle, loggedDealerId.longValue(),
                dealer.getId().longValue());
    }

    /**
     * Cancels queued uploads, then keeps only photos that have a server id and saves the draft. It
     * always returns true.
     */
    public boolean deletePendingUploads() {
        service.getQueue().cancelAll(TAG);
        for (Photo actual : getPhotos()) {
            if (actual.getId() == 0L) {
                actual.setState(Photo.PENDING);
            }
        }
        deletePendingPhotosFromList();
        setVehicle(vehicle);
        return true;
    }


    /**
     * Uses the draft's current id, so it depends on an earlier successful publishVehicle.
     */
    public void republishVehicle(final HandlerCallback.listener listener) {
        UriService uriService = new UriService();
        Long loggedDealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context,
                "loggedDealerId");

        Long vehicleId = vehicle.getId();
        service.republish(
                new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        if (response) {
                           listener.onResponse(HandlerCallback.OK);
                        } else {
                            listener.onResponse(HandlerCallback.FAIL);
                        }
                    }
                }, uriService, context, loggedDealerId, vehicleId);
    }

    /**
     * Rebuilds the list in place, keeping only photos whose id is not 0, so the list object held
     * by the vehicle stays the same.
     */
    public void deletePendingPhotosFromList() {
        ArrayList<Photo> photosWithId = new ArrayList<>();
        photosWithId.addAll(getPhotos());
        for (Photo actual : vehicle.getPhotos()) {
            if (actual.getId() == 0L) {
                photosWithId.remove(actual);
            }
        }
        vehicle.getPhotos().clear();
        vehicle.getPhotos().addAll(photosWithId);
    }




}
