/*
 * Holds one VehicleDetail fetched by id and runs the dealer's actions on it. The getVehicle(id,
 * listener) call stores the fetched vehicle, and most other methods then read or edit that object.
 * setAttribute, dropProperty and getAttributeByName edit or read the vehicle's attribute list by
 * type key. push turns that state into a JSON body and saves it through VehicleService. The
 * verify, highlight, unpublish and republish calls each send one request and report a
 * HandlerCallback code. A highlight counter kept in SharedPreferences under
 * "loggedDealerHighlightsRemaining" gates removing a highlight and is adjusted only after the
 * server confirms a toggle.
 */
package com.daltelin.motordealer.handler;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.Attribute;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.models.VehicleDetail;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one VehicleDetail for a screen. Most accessors assume getVehicle(id, listener) has already
 * stored a vehicle and throw on null otherwise. Listener codes are HandlerCallback.OK for success,
 * FAIL for failure and EMPTY when togglehighlight refuses without a request.
 */
public class VehicleHandler {

    /**
     * Stays null until a non-null detail arrives; a FAIL response leaves any earlier vehicle in
     * place.
     */
    private VehicleDetail vehicle;
    private Context context;

    public VehicleHandler(Context context) {
        this.context = context;
    }

    /**
     * These constants are attribute_type keys. getAttributeByName, setAttribute and dropProperty
     * match them against the vehicle's attributes without regard to case, and push passes them to
     * its helpers to look up value ids.
     */
    public static final String MODEL = "MODEL";
    public static final String PRICE = "PRICE";
    public static final String YEAR = "YEAR";
    public static final String PROVINCE = "PROVINCE";
    public static final String BRAND = "BRAND";
    public static final String DRIVE = "DRIVE";


    public static final String CC = "CC";
    public static final String MILEAGE = "MILEAGE";
    public static final String SPECIAL_TYPES = "SPECIAL_TYPE";
    public static final String SUBTYPE = "SUBTYPE";
    public static final String FUEL = "FUEL";
    public static final String TRANSMISSION = "TRANSMISSION";
    public static final String STEERING = "STEERING";
    public static final String EQUIPMENT = "EQUIPMENT";
    public static final String EXTRA = "EXTRA";
    public static final String COLOR = "COLOR";
    public static final String CURRENCY = "CURRENCY";
    public static final String LAST_DIGIT = "LAST_DIGIT";
    public static final String CITY = "CITY";
    public static final String INTERIOR = "INTERIOR";
    public static final String WINDOW = "WINDOW";
    public static final String HEATING_SYSTEM = "HEATING_SYSTEM";

    public void getVehicle(Long id, final HandlerCallback.listener listener) {
        // Requested image size: 80% of the screen width with a 4:3 ratio
        final int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives width 864 and height 864 * 3 / 4 = 648. The height
        // is computed in integer arithmetic before the floor call.
        int width = (int) Math.floor(displayWidth * 0.8);
        int height = (int) Math.floor(width * 3 / 4);

        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getVehicleDetail(new Response.Listener<VehicleDetail>() {
            @Override
            public void onResponse(VehicleDetail response) {
                // A null detail reports FAIL and does not clear a vehicle loaded earlier.
                if (response == null) {
                    listener.onResponse(HandlerCallback.FAIL);
                } else {
                    vehicle = response;
                    listener.onResponse(HandlerCallback.OK);
                }

            }
        }, uriService, context, id, width, height);
    }

    public VehicleDetail getVehicle() {
        return vehicle;
    }

    /**
     * Without a loaded vehicle this only shows a toast and never calls the listener, so callers
     * cannot wait on a callback in that case.
     */
    public void verified(final HandlerCallback.listener listener) {
        if (vehicle != null) {
            verify(vehicle.getId(), listener);
        } else {
            Toast.makeText(context,
                    context.getString(R.string.loading_wait_and_retry_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips the loaded-vehicle check and verifies the given id directly.
     */
    public void verified(long id, final HandlerCallback.listener listener) {
        verify(id, listener);
    }

    public void togglehighlighted(final HandlerCallback.listener listener) {
        if (vehicle != null) {
            // The plan is flipped locally before the request is sent. As in the two-argument
            // form, add is true when a highlight is taken off (its slot comes back).
            vehicle.setPlan(vehicle.getPlan().equals("GOLD") ? "STANDAR" : "GOLD");
            // Example: a plan of "GOLD" becomes "STANDAR", so add is true, and a confirmed toggle
            // raises the local counter by one.
            togglehighlighted(vehicle.getId(), !vehicle.getPlan().equals("GOLD"), listener);
        } else {
            Toast.makeText(context,
                    context.getString(R.string.loading_wait_and_retry_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * add true means a highlight is being taken off and its slot returned; add false needs a free
     * slot, otherwise EMPTY is reported.
     */
    public void togglehighlighted(long id, boolean add, final HandlerCallback.listener listener) {
        togglehighlight(id, add, listener);
    }


    /**
     * Passes reason and price to the service unchanged; the result comes back as OK or FAIL.
     */
    public void unpublished(long id, final HandlerCallback.listener listener, int reason, long price) {
        unpublish(id, listener, reason, price);
    }

    /**
     * Like verified, this shows a toast and skips the listener when no vehicle is loaded.
     */
    public void republished(final HandlerCallback.listener listener) {
        if (vehicle != null) {

            republish(vehicle.getId(), listener);
        } else {
            Toast.makeText(context,
                    context.getString(R.string.loading_wait_and_retry_again), Toast.LENGTH_SHORT).show();
        }
    }

    public void republished(long id, final HandlerCallback.listener listener)
    {
        republish(id, listener);
    }

    /**
     * The comparison ignores case but not surrounding spaces. When no vehicle is loaded or no type
     * matches, a new Attribute(name, name) is returned instead of null, so callers always get an
     * object back.
     */
    public Attribute getAttributeByName(String name) {

        if (vehicle != null) {
            for (Attribute attribute : vehicle.getAttributes()) {
                if (attribute.getAttribute_type().toLowerCase().equals(name.toLowerCase())) {
                    return attribute;
                }
            }
        }
        return new Attribute(name, name);

    }

    /**
     * Matching trims and lowercases both types. A match is removed and the new attribute is
     * appended, so a replaced attribute moves to the end of the list. When nothing matches, the
     * attribute is simply added. Requires a loaded vehicle.
     */
    public void setAttribute(Attribute attribute) {
        boolean itemNotFound = true;

        for (int x = 0; x < vehicle.getAttributes().size(); x++) {
            if (vehicle.getAttributes().get(x).getAttribute_type().toLowerCase().trim()
                    .equals(attribute.getAttribute_type().toLowerCase().trim())) {
                vehicle.getAttributes().remove(x);
                vehicle.getAttributes().add(attribute);
                itemNotFound = false;
            }
        }

        if (itemNotFound) {
            vehicle.getAttributes().add(attribute);
        }
    }

    /**
     * For each attribute whose trimmed type matches regardless of case, removes the first value
     * whose getValue equals valueToDrop exactly. Example: COLOR values "Red" and "Blue" with
     * valueToDrop "Blue" removes position 1. The break leaves only the inner loop, so other
     * matching attributes are still searched. Requires a loaded vehicle.
     */
    public void dropProperty(String attributeToDrop, String valueToDrop) {


        for (int x = 0; x < vehicle.getAttributes().size(); x++) {
            Attribute attribute = vehicle.getAttributes().get(x);
            if (attribute.getAttribute_type().toLowerCase().trim()
                    .equals(attributeToDrop.toLowerCase().trim())) {
                for (int y = 0; y < attribute.getValue().size(); y++) {
                    GenericObjectWithValue value = attribute.getValue().get(y);
                    if (value.getValue().equals(valueToDrop)) {
                        vehicle.getAttributes().get(x).removeElementByPosition(y);
                        break;

                    }
                }
            }
        }
    }

    /**
     * True once getVehicle(id, listener) has stored a detail.
     */
    public boolean isLoad() {
        return vehicle != null;
    }

    public void setAdSection(Long adSection) {
        vehicle.setAdSection(adSection);
    }

    public Long getAdSection() {
        return vehicle.getAdSection();
    }

    public void setDescription(String description) {
        vehicle.setDescription(description);
    }

    public String getDescription() {
        return vehicle.getDescription();
    }

    public List<String> getImages() {
        return vehicle.getImages();
    }


    /**
     * Builds the save body from the loaded vehicle plus the session dealer, then sends it. The
     * listener gets OK for any non-null id and FAIL for null. The returned id is not stored on the
     * vehicle.
     */
    public void push(final HandlerCallback.listener listener) {
        JSONObject vehicleAttrs = new JSONObject();
        // The city comes from the session dealer stored under "loggedDealer", not from the
        // vehicle's CITY attribute.
        Dealer dealer = SharedPreferencesUtil.obtainDealerFromSharedPreferences(context, "loggedDealer").getDealerInSession(context);
        try {
            addAttributeToObject(vehicleAttrs, "id", Long.valueOf(vehicle.getId()));
            addAttributeToObject(vehicleAttrs, "typeId", Long.valueOf(vehicle.getType()));
            addAttributeToObject(vehicleAttrs, "provinceId", PROVINCE);
            // With no session dealer this writes an empty string. Otherwise it writes the dealer's
            // city id as text.
            vehicleAttrs.put("cityId", String.valueOf(dealer != null ? Long.valueOf(dealer.getCityId()) : ""));

            // Each String-keyed call writes only the first value's id of that attribute and leaves
            // the key out when there is none.
            addAttributeToObject(vehicleAttrs, "subtypeId", SUBTYPE);
            addAttributeToObject(vehicleAttrs, "brandId", BRAND);
            addAttributeToObject(vehicleAttrs, "modelId", MODEL);
            addAttributeToObject(vehicleAttrs, "builtYear", YEAR);
            addAttributeToObject(vehicleAttrs, "price", PRICE);
            addAttributeToObject(vehicleAttrs, "negotiable", Long.valueOf(vehicle.getNegotiable_id()));
            addAttributeToObject(vehicleAttrs, "mileageTypeId", Long.valueOf(vehicle.getMileage_type_id()));
            addAttributeToObject(vehicleAttrs, "cc", CC);
            addAttributeToObject(vehicleAttrs, "steeringId", STEERING);
            addAttributeToObject(vehicleAttrs, "mileage", MILEAGE);
            addAttributeToObject(vehicleAttrs, "driveId", DRIVE);
            addAttributeToObject(vehicleAttrs, "currencyId", vehicle.getCurrency_id());
            addAttributeToObject(vehicleAttrs, "transmissionId", TRANSMISSION);
            addAttributeToObject(vehicleAttrs, "fuelId", FUEL);
            addAttributeToObject(vehicleAttrs, "heatingSystemId", HEATING_SYSTEM);
            addAttributeToObject(vehicleAttrs, "windowId", WINDOW);
            addAttributeToObject(vehicleAttrs, "interiorId", INTERIOR);
            addAttributeToObject(vehicleAttrs, "colorId", COLOR);
            addAttributeToObject(vehicleAttrs, "numberPlateLastDigit", LAST_DIGIT);
            // getDealerId dereferences vehicle.getDealer(), so the loaded detail must carry a
            // dealer.
            addAttributeToObject(vehicleAttrs, "dealerId", getDealerId());
            addAttributeToObject(vehicleAttrs, "dealerUserId", getUserDealerId());
            // These values are put directly rather than through the attribute helpers, so they do
            // not depend on attribute lookups.
            vehicleAttrs.put("provider", "mobile-android");
            vehicleAttrs.put("version", vehicle.getVersion());
            vehicleAttrs.put("adSection", vehicle.getAdSection());
            // The array helpers always write the key, with an empty array when the attribute has
            // no values.
            addArrayAttributeToObject(vehicleAttrs, "extras", EQUIPMENT);
            addArrayAttributeToObject(vehicleAttrs, "specialExtras", EXTRA);
            addArrayAttributeToObject(vehicleAttrs, "specialTypes", SPECIAL_TYPES);
            vehicleAttrs.put("numberQuota", vehicle.getNumber_quota());
            vehicleAttrs.put("quota", vehicle.getQuota());
            vehicleAttrs.put("advance", vehicle.getAdvance());
            vehicleAttrs.put("description", vehicle.getDescription());
            // The original price is sent only when the dealer discount is active; otherwise 0 is
            // sent.
            vehicleAttrs.put("priceOriginal",
                    vehicle.isDealerDiscountActivated() ? vehicle.getPriceOriginal().longValue() : 0L);
            vehicleAttrs.put("numberPlate", vehicle.getNumber_plate());
            // The plan string maps to a 0/1 highlight flag: "GOLD" gives 1 and any other plan
            // gives 0.
            if (vehicle.getPlan().equals("GOLD")) {
                vehicleAttrs.put("highlight", 1);
            } else {
                vehicleAttrs.put("highlight", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UriService uriService = new UriService();
        VehicleService vehicleService = new VehicleService();

        vehicleService.saveVehicle(new Response.Listener<Long>() {
            @Override
            public void onResponse(Long id) {
                if (id != null) {
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, vehicleAttrs);

    }


    /**
     * Only the first value's id is written, and it is skipped when null or -1. Example: COLOR with
     * ids 7 and 9 writes colorId 7. An empty value list adds no key.
     */
    private void addAttributeToObject(JSONObject vehicleAttrs,
                                      String name, String attribute_type) throws JSONException {
        Attribute attribute = getAttributeByName(attribute_type);
        if (attribute.getValue() != null) {

            if (attribute.getValue().size() > 0) {
                if (attribute.getValue().get(0).getId() != null && !attribute.getValue().get(0).getId().equals(-1L)) {
                    vehicleAttrs.put(name, attribute.getValue().get(0).getId());
                }
            } else if (attribute.getValue().size() > 1) {
                List<Long> equipmentIds = new ArrayList<>();
                for (GenericObjectWithValue equipment : attribute.getValue()) {
                    equipmentIds.add(equipment.getId());
                }
                vehicleAttrs.put(name, equipmentIds);
            }
        }
    }

    /**
     * Throws when no vehicle is loaded or the vehicle has no dealer.
     */
    public Long getDealerId() {
        return vehicle.getDealer().getId();
    }

    /**
     * Falls back to 0 when no vehicle or no user is present, so push always sends a dealerUserId.
     */
    public Long getUserDealerId() {
        return (vehicle != null && vehicle.getUser() != null) ? vehicle.getUser().getId() : Long.valueOf(0L);
    }

    /**
     * Writes the value as given. On Android's org.json a null value removes the key instead of
     * writing null.
     */
    private void addAttributeToObject(JSONObject vehicleAttrs,
                                      String name, Long value) throws JSONException {
        vehicleAttrs.put(name, value);
    }

    /**
     * Collects every value's id in list order. Example: EQUIPMENT with ids 3 and 5 becomes [3,5].
     */
    private void addArrayAttributeToObject(JSONObject vehicleAttrs,
                                           String name, String attributeType) throws JSONException {
        Attribute attribute = getAttributeByName(attributeType);
        JSONArray jsonArray = new JSONArray();
        if (attribute.getValue() != null) {
            for (GenericObjectWithValue value : attribute.getValue()) {
                jsonArray.put(value.getId());
            }
        }
        vehicleAttrs.put(name, jsonArray);
    }

    /**
     * The service's Boolean answer becomes OK for true and FAIL for false.
     */
    private void verify(long id, final HandlerCallback.listener listener) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.verify(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, id);
    }

    private void togglehighlight(long id, final boolean add, final HandlerCallback.listener listener) {

        // The dealer id comes from stored preferences rather than from the vehicle, and both ids
        // go to the service.
        Long idDealer = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");

        // A call with add false is refused with EMPTY, without any request, when the stored
        // highlight counter is not above zero.
        if (!add && !dealerCanHighlightVehicles()) {
            listener.onResponse(HandlerCallback.EMPTY);
        } else {
            VehicleService vehicleService = new VehicleService();
            UriService uriService = new UriService();

            vehicleService.toggleHighlight(new Response.Listener<Boolean>() {
                      @Override
                      public void onResponse(Boolean response) {

                          // The local counter follows only a toggle the server reports done.
                          if (response) {
                              if (add) {
                                  addOneToHighlightRemaining();
                              } else {
                                  removeOneToHighlightRemaining();
                              }
                              listener.onResponse(HandlerCallback.OK);
                          } else {
                              listener.onResponse(HandlerCallback.FAIL);
                          }
                      }
                  }
                    , uriService, context, idDealer, id);
        }
    }

    /**
     * A true answer reports OK and false reports FAIL; the loaded vehicle is not changed here.
     */
    private void unpublish(long id, final HandlerCallback.listener listener, int reason, long price) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();

        vehicleService.unPublish(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, id, reason, price);
    }

    /**
     * Like togglehighlight, this sends the dealer id read from preferences along with the vehicle
     * id.
     */
    private void republish(long id, final HandlerCallback.listener listener) {
        Long idDealer = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.republish(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    listener.onResponse(HandlerCallback.OK);
                } else {
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        }, uriService, context, idDealer, id);
    }

    /**
     * Example: a stored counter of 0 returns false, which makes togglehighlight refuse a call with
     * add false.
     */
    public boolean dealerCanHighlightVehicles() {
        Long remaining = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        return remaining > 0;
    }

    /**
     * Read, change and write back without locking, so two overlapping confirmations each apply
     * their own step on whatever value they read.
     */
    public void addOneToHighlightRemaining() {
        Long remaining = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        remaining++;
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerHighlightsRemaining", remaining);
    }

    public void removeOneToHighlightRemaining() {
        Long remaining = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        remaining--;
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedDealerHighlightsRemaining", remaining);
    }


    /**
     * Narrows the id to int before storing it. Does nothing when no vehicle is loaded.
     */
    public void setNegotiable(long negotiable_id) {
        if (vehicle != null) {
            vehicle.setNegotiable_id((int) negotiable_id);
        }

    }


}
