/*
 * Wraps the app's vehicle REST calls on top of Volley. Most public methods get a URL, and
 * sometimes a JSON body, from an InterfaceUriVehicle, build a request and add it to the shared
 * AppSingletonQueue. Replies are parsed with org.json and Gson into model objects and passed to
 * the caller's Response.Listener. On failure that listener gets null, false for the Boolean calls,
 * or 0L from one saveVehicle overload on HTTP 500. Brand lists and state/city lists are cached as
 * JSON in shared preferences together with a server timestamp, and an empty reply falls back to
 * that cache. Photo uploads run as MultipartRequestRunnable tasks on a small thread pool using
 * this object's own queue, so createUploadPhotosQueue must run before uploadPhoto.
 */
package com.daltelin.motordealer.services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.motordealer.adapters.EmptyStringToNumberTypeAdapter;
import com.daltelin.motordealer.application.AppSingletonQueue;
import com.daltelin.motordealer.assync.MultipartRequestRunnable;
import com.daltelin.motordealer.interfaces.InterfacePager;
import com.daltelin.motordealer.interfaces.InterfaceUriFilter;
import com.daltelin.motordealer.interfaces.InterfaceUriVehicle;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.Dealer;
import com.daltelin.motordealer.models.FilterVehicles;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.PublicationObject;
import com.daltelin.motordealer.models.StatusWithTypes;
import com.daltelin.motordealer.models.VehicleDetail;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.models.WizardVehicle;
import com.daltelin.motordealer.utils.JsonObjectPTTokenizedRequest;
import com.daltelin.motordealer.utils.MultipartRequest;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleService {
    /**
     * Upload pool sizing: one core thread, at most two, and threads above the core count are
     * dropped after KEEP_ALIVE_TIME units of KEEP_ALIVE_TIME_UNIT idle, here one second.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private ThreadPoolExecutor mDecodeThreadPool;
    /**
     * Unbounded queue of upload tasks. A ThreadPoolExecutor only starts threads above its core
     * size when the queue refuses a task, and a LinkedBlockingQueue with no capacity never refuses
     * one, so uploads run one after another on the single core thread.
     */
    private BlockingQueue<Runnable> mDecodeWorkQueue;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * Volley queue built by createUploadPhotosQueue and given to every MultipartRequestRunnable.
     * Every other call in this class goes through AppSingletonQueue instead. It is null until
     * createUploadPhotosQueue has run.
     */
    private RequestQueue queue;

    /**
     * Must run before uploadPhoto or getQueue, because it builds both the Volley queue and the
     * executor. Calling it again puts new instances in both fields.
     */
    public void createUploadPhotosQueue(Context con) {
        queue = Volley.newRequestQueue(con);
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        mDecodeThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,    MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,  KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
    }

    /**
     * Returns the upload queue, or null if createUploadPhotosQueue has not been called yet.
     */
    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Sends a PUT with no body to the verify URL, with the OAuth token added from preferences. Any
     * successful reply maps to true and any Volley error maps to false, and the reply's content is
     * ignored. A success status whose body is not JSON still reports false, because Volley sends a
     * JSON parse failure to the error listener.
     */
    public void verify(final Response.Listener<Boolean> listener, InterfaceUriVehicle vehicle, final Context con, long vehicleId) {
        String url = vehicle.verifyVehicle(vehicleId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(false);
            }
        });
        // The request goes to the app-wide queue, not the upload queue field, so this call works
        // without createUploadPhotosQueue.
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * POSTs to the republish URL built from the dealer and vehicle ids. As in verify, the outcome
     * is reduced to true or false.
     */
    public void republish(final Response.Listener<Boolean> listener, InterfaceUriVehicle vehicle, final Context con, long dealerId, long vehicleId) {
        String url = vehicle.republishVehicle(dealerId, vehicleId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errorResponse stays null when the error has no network response or its body
                // cannot be decoded. That exception is printed, only a decoded body is logged, and
                // false is still delivered in every case.
                String errorResponse = null;
                try {
                    errorResponse = new String(error.networkResponse.data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(errorResponse != null){
                    Log.e("Error",errorResponse);
                }
                listener.onResponse(false);
            }
        });
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Like verify, the caller learns only true on success or false on any Volley error. Whatever
     * the server replies is dropped.
     */
    public void unPublish(final Response.Listener<Boolean> listener, InterfaceUriVehicle vehicle, final Context con, long vehicleId, int reason, long price) {
        String url = vehicle.unpublishedVehicle(vehicleId);
        // The body carries the reason and the price. The URL carries only the vehicle id.
        JSONObject publicationData = vehicle.getUnPublishBody(reason, price);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.PUT, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), publicationData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(false);
            }
        }, false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * POSTs to the highlight toggle URL. The listener gets true whenever the request succeeds, so
     * the caller cannot tell from the result whether the highlight is now on or off.
     */
    public void toggleHighlight(final Response.Listener<Boolean> listener, InterfaceUriVehicle vehicle, final Context con, long dealerId, long vehicleId) {
        String url = vehicle.toggleHighlightVehicle(dealerId, vehicleId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(false);
            }
        });
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * GETs all vehicle types and sends the URL exactly as getAllTypeUrlFilter builds it, with no
     * token from preferences. Each element of the "data" array becomes one VehicleType.
     */
    public void getVehiclesTypes(final Response.Listener<ArrayList<VehicleType>> listener, InterfaceUriVehicle vehicle,final Context con) {
        String allTypeUrlFilter = vehicle.getAllTypeUrlFilter();
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, allTypeUrlFilter, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // After a JSONException the elements parsed so far are still delivered. If
                        // element 2 of 4 is malformed, the listener gets a list of two. If "data"
                        // is missing, it gets an empty list.
                        ArrayList<VehicleType> arr = new ArrayList<>();
                        try {
                            // The date pattern applies to any Date fields Gson meets. A new Gson
                            // is built for each reply, so no parser state is shared between
                            // callbacks.
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                VehicleType vt = gson.fromJson(vehicleJSON.toString(), VehicleType.class);
                                arr.add(vt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error gives null. That keeps it apart from the empty list a reply
                // without "data" produces.
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    public void getBrandWithModel(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle vehicle, final Context con, VehicleType vehicleType) {
        // Each vehicle type keeps its own cached brands and timestamp.
        final String brandsKey = "BrandData" + vehicleType.getId(), timestampKey = "brandsTimestamp" + vehicleType.getId();
        // For a type with id 3 this reads key "BrandData3", and the matching timestamp key is
        // "brandsTimestamp3".
        final String jsonString = SharedPreferencesUtil.obtainStringFromSharedPreferences(con, brandsKey);
        String url =null;
        // A cached string of five characters or fewer counts as no cache. An empty list stored as
        // "[]" (two characters) leaves url null, so no timestamp is passed and the server is asked
        // for everything.
        if((jsonString != null) && (jsonString.length() > 5)){
            url =  SharedPreferencesUtil.obtainStringFromSharedPreferences(con, timestampKey);
        }
        // url is reused. Before this line it holds the stored timestamp or null, and after it the
        // request URL built from that value and the vehicle type.
        url = vehicle.getBrandWithModel(url,vehicleType);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<GenericObjectModelWithName> arr = new ArrayList<>();
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray result = data.getJSONArray("brands");
                            // This returns before the cache-writing steps below, so neither key is
                            // rewritten. With no stored cache, jsonString is null and Gson gives
                            // null to the listener. A stored "[]" gives an empty list.
                            if (result.length() <= 0) {//No se adquirio la información más reciente, usar local.
                                Type type = new TypeToken<ArrayList<GenericObjectModelWithName>>(){}.getType();
                                Gson gson = new Gson();
                                arr = gson.fromJson(jsonString, type);
                                listener.onResponse(arr);
                                return;
                            } else {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                // The timestamp is saved before the brands are parsed. If a later
                                // element throws, the new timestamp sits beside the partial list
                                // written below.
                                String timestamp = data.getString("timestamp");
                                SharedPreferencesUtil.saveStringInSharedPreferences(con, timestampKey, timestamp);
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject vehicleJSON = result.getJSONObject(i);
                                    GenericObjectModelWithName vt = gson.fromJson(vehicleJSON.toString(), GenericObjectModelWithName.class);
                                    arr.add(vt);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Whatever was collected replaces the type's cached brands. After a parse
                        // error that can be a partial or empty list.
                        String strJs = new Gson().toJson(arr);
                        SharedPreferencesUtil.saveStringInSharedPreferences(con, brandsKey, strJs);
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            // A network or HTTP error delivers null and leaves both cache keys untouched. The
            // cached list is not returned on this path.
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Sends the photo ids from getPhotosIds as the body of a POST to the reorder URL. On success
     * the listener gets the raw reply text. On failure it gets null, after the server's error body
     * is logged when it can be decoded.
     */
    public void reOrderPhotos(final Response.Listener<String> listener, long vehicleId, InterfaceUriVehicle vehicle,  final Context con, ArrayList<Photo> arrPhotos) {
        String url = vehicle.getReOrderPhotosUrl(vehicleId);
        JSONObject photoData = vehicle.getPhotosIds(arrPhotos);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.POST, url, photoData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    // Reading networkResponse.data throws when there was no HTTP reply. The catch
                    // prints that, and null is still delivered below.
                    String errorResponse = new String( error.networkResponse.data, "UTF-8" );
                    Log.e("Error", errorResponse);
                    System.out.println("Este es el error " + errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onResponse(null);
            }
        }, false, con);
        // Added before the request is queued. Here the URL comes straight from
        // getReOrderPhotosUrl, with no token added from preferences.
        request.addAuthorizationHeader();
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Removes one photo of one vehicle. The listener gets the reply text on success or null on any
     * Volley error.
     */
    public void deletePhotos(final Response.Listener<String> listener, long photoId, long vehicleId, InterfaceUriVehicle vehicle,  final Context con) {
        String url = vehicle.getDeletePhotosUrl(vehicleId, photoId);
        // The POST carries no body. The vehicle and photo ids travel only in the URL.
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    String errorResponse = new String( error.networkResponse.data, "UTF-8" );
                    Log.e("Error", errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onResponse(null);
            }
        }, true, con);
        request.addAuthorizationHeader();
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Runs the upload off the calling thread. tag, url, the three listeners, the file Uri and the
     * upload queue go to the runnable unchanged. If createUploadPhotosQueue was never called, the
     * pool field is null and execute throws a NullPointerException.
     */
    public void uploadPhoto(String tag, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, MultipartRequest.MultipartProgressListener progressListener, Uri file, Context con) {
        MultipartRequestRunnable multiPartRequest = new MultipartRequestRunnable(tag, url, listener, errorListener, progressListener, file, con, queue);
        mDecodeThreadPool.execute(multiPartRequest);
    }

    /**
     * Same cache pattern as getBrandWithModel, but for provinces with their cities. It uses the
     * fixed key "StateData" and the timestamp key "brandsTimestamp", which has no type id suffix.
     */
    public void getStateWithCity(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle vehicle, final Context con) {
        final String jsonString = SharedPreferencesUtil.obtainStringFromSharedPreferences(con, "StateData");
        String url =null;
        if((jsonString != null) && (jsonString.length() > 5)){
            url =  SharedPreferencesUtil.obtainStringFromSharedPreferences(con, "brandsTimestamp");
        }
        url = vehicle.getStateWithCity(url);
        // A plain JsonObjectRequest with the OAuth token added to the URL. A Volley error gives
        // null and leaves "StateData" untouched.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<GenericObjectModelWithName> arr = new ArrayList<>();
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray result = data.getJSONArray("provinces");
                            // An empty "provinces" array returns the cached list as it is and
                            // skips both cache writes below.
                            if (result.length() <= 0) {//No se adquirio la información más reciente, usar local.
                                Type type = new TypeToken<ArrayList<GenericObjectModelWithName>>(){}.getType();
                                Gson gson = new Gson();
                                arr = gson.fromJson(jsonString, type);
                                listener.onResponse(arr);
                                return;
                            } else {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                String timestamp = data.getString("timestamp");
                                SharedPreferencesUtil.saveStringInSharedPreferences(con, "brandsTimestamp", timestamp);//Actualiza el timestamp
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject vehicleJSON = result.getJSONObject(i);
                                    GenericObjectModelWithName vt = gson.fromJson(vehicleJSON.toString(), GenericObjectModelWithName.class);
                                    arr.add(vt);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rewrites "StateData" with the list just parsed. The next call sends that
                        // list's timestamp and falls back to it when the server has nothing newer.
                        String strJs = new Gson().toJson(arr);
                        SharedPreferencesUtil.saveStringInSharedPreferences(con, "StateData", strJs);
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        });
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Loads catalog entries for a vehicle type. An empty "data" array gives an empty list, while a
     * missing array, a parse error or a Volley error gives null. This lets callers tell "no
     * categories" apart from "request failed".
     */
    public void getCategories(final Response.Listener<ArrayList<Catalog>> listener, InterfaceUriVehicle vehicle, final Context con, VehicleType vehicleType) {
        String url = vehicle.getCatalog(vehicleType);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<Catalog> arr = new ArrayList<>();
                        try {
                            JSONArray result = response.getJSONArray("data");
                            if (result.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject vehicleJSON = result.getJSONObject(i);
                                    Catalog vt = gson.fromJson(vehicleJSON.toString(), Catalog.class);
                                    arr.add(vt);
                                }
                                listener.onResponse(arr);
                                return;
                            } else {
                                listener.onResponse(arr);
                                return;
                            }
                        } catch (JSONException e) {
                            // A parse error is printed, and the listener gets null.
                            e.printStackTrace();
                            listener.onResponse(null);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        },false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    public void getVehicleDetail(final Response.Listener<VehicleDetail> listener, InterfaceUriVehicle vehicle, final Context con, Long vehicleId, int imageWidth, int imageHeight) {
        // The image size is only passed into the URL. It does not change how the reply is parsed.
        String url = vehicle.getVehicleDetail(vehicleId, imageWidth, imageHeight);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result = response.getJSONObject("data");
                            // length() counts the keys of the "data" object. An empty object {}
                            // delivers null, not an empty VehicleDetail.
                            if (result.length() > 0) {
                                // The adapter is registered for both boxed and primitive long, int
                                // and float because Gson matches adapters by exact type. A field
                                // declared as long does not use the adapter registered for
                                // Long.class.
                                Gson gson = new GsonBuilder()
                                        .generateNonExecutableJson()
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                        .registerTypeAdapter(Long.class, new EmptyStringToNumberTypeAdapter<Long>(Long.class))
                                        .registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter<Long>(long.class))
                                        .registerTypeAdapter(int.class, new EmptyStringToNumberTypeAdapter<Integer>(int.class))
                                        .registerTypeAdapter(Integer.class, new EmptyStringToNumberTypeAdapter<Integer>(Integer.class))
                                        .registerTypeAdapter(float.class, new EmptyStringToNumberTypeAdapter<Float>(float.class))
                                        .registerTypeAdapter(Float.class, new EmptyStringToNumberTypeAdapter<Float>(Float.class))
                                        .create();
                                // Only the "data" object, not the whole reply, is mapped onto
                                // VehicleDetail.
                                listener.onResponse(gson.fromJson(result.toString(), VehicleDetail.class));
                                return;
                            } else {
                                listener.onResponse(null);
                                return;
                            }
                        } catch (JSONException e) {
                            // A parse error is printed, and the listener gets null.
                            e.printStackTrace();
                            listener.onResponse(null);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        },false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Creates a vehicle from wizard data. The body also carries the dealer and dealer user ids and
     * the city of the dealer in session.
     */
    public void saveVehicle(final Response.Listener<Long> listener, InterfaceUriVehicle vehicle, final Context con, WizardVehicle wVehicle, long dealerId, long dealerUserId) {
        final Dealer dealerInSession = SharedPreferencesUtil.obtainDealerFromSharedPreferences(con, "loggedDealer").getDealerInSession(con);
        String url = vehicle.getPublishVehicleUrl();
        // When there is no dealer in session, city id 0L is sent instead of the call failing.
        JSONObject body = vehicle.getPublishVehicleBody(wVehicle, dealerId, dealerUserId
                ,dealerInSession != null ? dealerInSession.getCityId() : 0L);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.POST, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The new vehicle id is the "data" field. If it is missing or not
                            // numeric, the listener gets null.
                            Long id = response.getLong("data");
                            listener.onResponse(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onResponse(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // statusCode stays 0 when the error has no network response, so timeouts and
                // connection failures fall into the null branch.
                int statusCode = 0;
                try {
                    statusCode = error.networkResponse.statusCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Result encoding: the new id on success, 0L for HTTP 500, and null for any other
                // failure or an unreadable id. A 404, for example, yields null.
                if(statusCode == 500){
                    listener.onResponse(0L);

                } else {
                    listener.onResponse(null);
                }

            }
        }, false,con);
        request.addAuthorizationHeader();
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Overload that posts a body the caller has already built, with no session dealer lookup. Any
     * Volley error gives null, and there is no special 500 case as in the other overload.
     */
    public void saveVehicle(final Response.Listener<Long> listener, InterfaceUriVehicle vehicle, final Context con, final JSONObject body) {
        String url = vehicle.getPublishVehicleUrl();
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.POST, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Long id = response.getLong("data");
                            listener.onResponse(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, false, con);
        request.addAuthorizationHeader();
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Lists the dealer's publication statuses with their vehicle types for the given status ids. A
     * Volley error gives null, while a JSON error gives the items read so far.
     */
    public void getDealerPublicationStatusWithTypes(final Response.Listener<List<StatusWithTypes>> listener, InterfaceUriVehicle vehicle, final Context con, Long dealerId, int[] statusIds) {
        String url = vehicle.getTypesByStatus(dealerId, statusIds);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        List<StatusWithTypes> arr =  new ArrayList<>();
                        try {
                            // "data" is read through getString and parsed again into a JSONArray,
                            // which accepts an array sent as JSON text.
                            JSONArray publications = new JSONArray(response.getString("data"));
                            if (publications.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                for (int i = 0; i < publications.length(); i++) {
                                    JSONObject vehicleJSON = publications.getJSONObject(i);
                                    StatusWithTypes vt = gson.fromJson(vehicleJSON.toString(), StatusWithTypes.class);
                                    arr.add(vt);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a JSONException, so an empty list can mean either
                        // no publications or an unreadable reply.
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Fetches one page of the dealer's publications, filtered by status, types, brand, model and
     * year. The whole reply, not just "data", is mapped onto FilterVehicles.
     */
    public void getDealerPublications(final Response.Listener<FilterVehicles> listener, InterfaceUriVehicle vehicle, InterfaceUriFilter filter, final Context con, Long dealerId, String types, int status, InterfacePager pager, String brand, String model, Integer year) {
        String url = vehicle.getDealerPublications(dealerId, status, types, filter, brand, model, year);
        // The pager's page string is appended as it is to the filtered URL, and the result is sent
        // without a token from preferences.
        url += pager.getPageString();
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        FilterVehicles publications;
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                        // Gson parses the reply text directly, so this path has no JSONException
                        // handling and no partial list.
                        publications = gson.fromJson(response.toString(), FilterVehicles.class);
                        listener.onResponse(publications);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * The dealer id comes from the preferences key "loggedDealerId", not from a parameter.
     */
    public void listPublicationsByStatus(final Response.Listener<ArrayList<PublicationObject>> listener, InterfaceUriVehicle vehicle, final Context con) {
        String url = vehicle.getListTypesByStatusUrl(SharedPreferencesUtil.obtainLongFromSharedPreferences(con, "loggedDealerId"));
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<PublicationObject> arr =  new ArrayList<>();
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                PublicationObject vt = gson.fromJson(vehicleJSON.toString(), PublicationObject.class);
                                arr.add(vt);
                            }
                            // The listener gets the list only when every element parsed, and null
                            // after a JSONException.
                            listener.onResponse(arr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onResponse(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, false, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    public void getVehiclesTypesByUser(final Response.Listener<ArrayList<VehicleType>> listener, InterfaceUriVehicle vehicle,final Context con, int status) {
        // The user id comes from "loggedUserId", and the URL gets the access token variant instead
        // of the OAuth variant used by the dealer calls above.
        String url = vehicle.getFindTypesByStatusUrl(status, SharedPreferencesUtil.obtainLongFromSharedPreferences(con, "loggedUserId"));
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<VehicleType> arr =  new ArrayList<>();
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                VehicleType vt = gson.fromJson(vehicleJSON.toString(), VehicleType.class);
                                arr.add(vt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    public void getBrandsByType(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle vehicle, final Context con, int status, long typeId) {
        // The brand lookup is scoped by type id, status and the stored "loggedUserId".
        String url = vehicle.getFindBrandByStatusUrl(typeId, status, SharedPreferencesUtil.obtainLongFromSharedPreferences(con, "loggedUserId"));
        // Like getModelsByBrands and getSubtypeByModel, this uses the access token URL and returns
        // the partly parsed list on a JSON error.
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<GenericObjectModelWithName> arr = new ArrayList<>();
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                GenericObjectModelWithName vt = gson.fromJson(vehicleJSON.toString(), GenericObjectModelWithName.class);
                                arr.add(vt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    public void getModelsByBrands(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle vehicle, final Context con, int status, long brandId) {
        // The model lookup is scoped by brand id, status and the stored "loggedUserId".
        String url = vehicle.getFindModelByStatusUrl(brandId, status, SharedPreferencesUtil.obtainLongFromSharedPreferences(con, "loggedUserId"));
        // A Volley error gives null, and a reply without a "data" array gives an empty list.
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<GenericObjectModelWithName> arr = new ArrayList<>();
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                GenericObjectModelWithName vt = gson.fromJson(vehicleJSON.toString(), GenericObjectModelWithName.class);
                                arr.add(vt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Subtypes are looked up by model and category. Elements are parsed as GenericObjectWithValue,
     * not the name model used for brands and models.
     */
    public void getSubtypeByModel(final Response.Listener<ArrayList<GenericObjectWithValue>> listener, InterfaceUriVehicle vehicle, final Context con, long modelId, long categoryId) {
        String url = vehicle.getSubtypeByModel(modelId, categoryId);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(con, url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<GenericObjectWithValue> arr = new ArrayList<>();
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject vehicleJSON = result.getJSONObject(i);
                                GenericObjectWithValue vt = gson.fromJson(vehicleJSON.toString(), GenericObjectWithValue.class);
                                arr.add(vt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

    /**
     * Year range for a type and status. The URL is sent as getYearRangeUrl builds it, with no
     * token from preferences.
     */
    public void getYearRangeByType(final Response.Listener<ArrayList<Integer>> listener, InterfaceUriVehicle vehicle, final Context con, int status, long typeId) {
        String url = vehicle.getYearRangeUrl(typeId, status);
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Years keep the order the server sent them in. Nothing here sorts them or
                        // removes duplicates.
                        ArrayList<Integer> arr = new ArrayList<>();
                        try {
                            JSONArray result = response.getJSONArray("data");
                            for (int i = 0; i < result.length(); i++) {
                              // getInt also accepts numeric strings, so "2015" and 2015 both add
                              // 2015. An element that is not a number ends the loop, and the years
                              // read so far are still delivered.
                              arr.add(result.getInt(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(arr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true, con);
        AppSingletonQueue.getInstance(con).addToRequestQueue(request);
    }

}
