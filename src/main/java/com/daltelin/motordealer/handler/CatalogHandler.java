/*
 * Keeps in-memory catalogs, the logged dealer's paged publications and the status-to-types list,
 * filling them from VehicleService callbacks. Each pull method sends an asynchronous request, and
 * its response listener updates the shared list before notifying the caller, so the getters hand
 * out the same list instances that the callbacks later fill. Dealer-scoped requests read the
 * dealer id from shared preferences under "loggedDealerId" at call time. Publication paging
 * follows the Pager: a first-page request clears the list and later pages append to it.
 */
package com.daltelin.motordealer.handler;

import android.content.Context;

import com.android.volley.Response;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.interfaces.InterfaceUriFilter;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.FilterVehicles;
import com.daltelin.motordealer.models.StatusWithTypes;
import com.daltelin.motordealer.models.Vehicle;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.Pager;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds catalogs, dealer publications and per-status type lists. Listeners get HandlerCallback.OK
 * on success, FAIL when the service returns null and EMPTY when it returns an empty list. The
 * constants below are catalog names.
 */
public class CatalogHandler {
    public static final String PLAN = "TYPE-PLAN";
    public static final String TRANSMISSION = "TRANSMISSION";//Transmision...
    public static final String DRIVE = "DRIVE";//Traccion
    public static final String FUEL = "FUEL";//Combustible
    public static final String COLOR = "COLOR";
    public static final String SUBTYPE = "SUBTYPE";
    public static final String INTERIOR = "INTERIOR";
    public static final String HEATING = "HEATING-SYSTEM"; //Climatizador
    public static final String LAST_DIGIT = "LAST_DIGIT";
    public static final String EXTRAS = "EXTRAS";
    public static final String SPECIAL_EXTRAS = "SPECIAL-EXTRAS";
    public static final String SPECIAL_TYPES = "SPECIAL-TYPES";
    public static final String WINDOW = "WINDOW"; //Ventana
    public static final String TRACTION = "TRACTION";
    public static final String STEERING = "STEERING";//Direccion

    public static final String MILEAGE = "MILEAGE"; //Kilometraje

    public static final String PROVINCE = "PROVINCE";
    public static final String CURRENCY = "CURRENCY";


    private Context context;
    /**
     * Catalogs accumulate here because pullCatalog appends. Repeated pulls can add several entries
     * with the same name, and the lookups by name use the first one.
     */
    private List<Catalog> catalog;
    /**
     * Publications from all loaded pages, in arrival order.
     */
    private List<Vehicle> vehicleList;
    private List<StatusWithTypes> statusTypesList;
    private UriService uriService;
    private VehicleService vehicleService;
    private FilterVehicles filterVehicles;
    /**
     * Tracks the current page and, after each non-empty publications response, the total page
     * count.
     */
    private Pager pager;
    private VehicleType vehicleType;

    /**
     * The three lists start empty and are never set to null afterwards.
     */
    public CatalogHandler(Context context) {
        this.context = context;
        this.uriService = new UriService();
        this.vehicleService = new VehicleService();
        this.pager = new Pager();
        if (this.catalog == null)
            this.catalog = new ArrayList<>();

        if (this.statusTypesList == null)
            this.statusTypesList = new ArrayList<>();

        if (this.vehicleList == null)
            this.vehicleList = new ArrayList<>();

    }

    public void pullCatalog(final HandlerCallback.listener listener, VehicleType type) {
        if (this.vehicleType != null && this.vehicleType != null && this.vehicleType.getId() == this.vehicleType.getId())
            listener.onResponse(HandlerCallback.OK);
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();

        // Categories for the given type are fetched asynchronously, and this listener runs later,
        // when the response arrives.
        vehicleService.getCategories(new Response.Listener<ArrayList<Catalog>>() {
            @Override
            public void onResponse(ArrayList<Catalog> response) {
                if (response == null) {
                    listener.onResponse(HandlerCallback.FAIL);
                    return;
                }
                // An empty list still falls through to the append and the OK call, so the listener
                // is called twice: EMPTY, then OK.
                if (response.size() == 0) {
                    listener.onResponse(HandlerCallback.EMPTY);
                }
                catalog.addAll(response);
                listener.onResponse(HandlerCallback.OK);
            }
        }, uriService, context, type);
    }


    /**
     * Matching ignores case and surrounding spaces, so " Color " finds a catalog named "COLOR".
     * Returns the first match, or null if none matches.
     */
    public Catalog getCatalogByName(String name) {
        for (Catalog cat : this.catalog) {
            if (cat.getName().toLowerCase().trim().equals(name.toLowerCase().trim()))
                return cat;
        }
        return null;
    }

    /**
     * A matching entry is removed and the new one appended, so the replacement moves to the end of
     * the list. If no name matches, nothing is added.
     */
    public void setCatalog(Catalog catalog) {
        for (int j = 0; j < this.catalog.size(); j++) {
            if (this.catalog.get(j).getName().toLowerCase().trim().equals(catalog.getName().toLowerCase().trim())) {
                this.catalog.remove(j);
                this.catalog.add(catalog);
            }
        }
    }

    /**
     * True only when the first catalog with this name has at least one attribute. A name that is
     * present but has a null or empty attribute list gives false.
     */
    public boolean hasThisCatalog(String name) {
        if (this.catalog != null) {
            for (Catalog cat : this.catalog) {
                if (cat.getName().toLowerCase().trim().equals(name.toLowerCase().trim())) {
                    // only the first catalog with this name is considered
                    return cat.getAttibutes() != null && cat.getAttibutes().size() > 0;
                }
            }
        }
        return false;
    }

    /**
     * True once any pull has added at least one catalog, whatever its vehicle type.
     */
    public boolean isLoad() {
        return this.catalog != null && this.catalog.size() > 0;
    }

    public List<Catalog> getCatalog() {
        return catalog;
    }

    public void pullTypesByStatus(int[] status, final HandlerCallback.listener listener) {
        Long dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");
        vehicleService.getDealerPublicationStatusWithTypes(new Response.Listener<List<StatusWithTypes>>() {
            @Override
            public void onResponse(List<StatusWithTypes> response) {
                if (response == null) {
                    listener.onResponse(HandlerCallback.FAIL);
                } else if (response.size() == 0) {
                    listener.onResponse(HandlerCallback.EMPTY);
                } else {
                    // The list is replaced only on a non-empty response; FAIL and EMPTY keep the
                    // previous contents.
                    statusTypesList.clear();
                    statusTypesList.addAll(response);
                    listener.onResponse(HandlerCallback.OK);
                }
            }
        }, uriService, context, dealerId, status);
    }

    public void getDealerPublications(int status, String typeName, InterfaceUriFilter uriFilter, final HandlerCallback.listener listener, String brand, String model, Integer year) {
        Long dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");
        // Page 1 starts a fresh result set and other pages append to what earlier calls loaded.
        // For example, pages 1 and then 2 with 20 vehicles each leave 40 in the list.
        if (pager.getThisPage() == 1)
            vehicleList.clear();
        vehicleService.getDealerPublications(new Response.Listener<FilterVehicles>() {
            @Override
            public void onResponse(FilterVehicles response) {
                // On an empty vehicle list, the list, the stored response and the page count stay
                // unchanged.
                if (response == null)
                    listener.onResponse(HandlerCallback.FAIL);
                else if (response.getData().getVehicleList().size() == 0)
                    listener.onResponse(HandlerCallback.EMPTY);
                else {
                    filterVehicles = response;
                    vehicleList.addAll(response.getData().getVehicleList());
                    // The total page count is taken from the most recent non-empty response.
                    pager.setTotalPages(filterVehicles.getTotalPages());
                    listener.onResponse(HandlerCallback.OK);
                }
            }
        }, uriService, uriFilter, context, dealerId, typeName, status, pager, brand, model, year);
    }

    /**
     * Returns the live list that later responses append to or clear, so callers see those changes.
     */
    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public List<StatusWithTypes> getStatusTypesList() {
        return statusTypesList;
    }

    public Pager getPager() {
        return pager;
    }
}
