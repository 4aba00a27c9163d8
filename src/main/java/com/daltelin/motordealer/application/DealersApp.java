/*
 * Application subclass that sets up app-wide libraries at start and holds the app's server
 * addresses in static fields. onCreate stores the application context, starts Fresco, registers a
 * tracker that forces portrait and clears Fresco's caches whenever the last started activity
 * stops, loads two properties files from assets and initializes OneSignal. Addresses come in two
 * layers: updateServerVariables reads the shared keys and, given a country, the keys prefixed with
 * that country's name, then updateServiceUrls builds each service address by appending a path from
 * the second file to the country's secure server URL. The country-based getters return whatever
 * the last update produced, so they return null until a country has been applied.
 */
package com.daltelin.motordealer.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.stetho.Stetho;
import com.daltelin.motordealer.activities.SplashScreenActivity;
import com.daltelin.motordealer.handler.OneSignalNotificationOpenedHandler;
import com.daltelin.motordealer.utils.AssetsPropertyReader;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.onesignal.OneSignal;

import java.util.Properties;

/**
 * Singleton Application Class
 */
public class DealersApp extends Application {

    private static final String TAG = "DealersApp";

    private AssetsPropertyReader assetsPropertyReader;

    private static Context context;

    //server address by default
    private static String serverUrl;
    private static String serverSecureUrl;
    private static String newVehicleSite;
    private static String apisDaltelinUrl;
    private static String phone;
    private static String currency;
    private static String motorleadServerUrl;
    private static String motorleadServerPrefix;
    private static String motorleadCountry;

    private static String conektaPublicKey;

    // terms and conditions server address
    private static String termsAndConditionsUrl;

    //obtain token server address
    private static String secureObtainTokenUrl;

    //obtain types and brand information address
    private static String typesUrl;
    private static String allTypesUrl;

    private static String brandWithModel;
    private static String stateWithCity;
    private static String userSignInUrl;
    private static String recoverPasswordUrl;
    private static String catalogUrl;
    private static String dashboardUrl;
    private static String vehicleDetailUrl;
    private static String searchDealersByUserDealerIdUrl;
    private static String uploadPhotoUrl;
    private static String deletePhotoUrl;
    private static String editPhotoUrl;
    private static String publishVehicleUrl;
    private static String findYearRangeByStatusUrl;
    private static String findModelByStatusUrl;
    private static String findBrandByStatusUrl;
    private static String listTypeByStatusUrl;
    private static String searchVehicleUrl;
    private static String countersUrl;
    private static String vehicleVerifyUrl;
    private static String vehicleHighlightUrl;
    private static String vehicleRepublishedUrl;
    private static String vehicleUnpublishedUrl;
    private static String vehicleSubtypeByModelUrl;
    private static String searchPublicationslUrl;

    /**
     * hostP holds shared and country-prefixed server keys; serviceUrlP holds service paths
     * appended to the secure server URL. Both are loaded in initializeAssets and must be set
     * before any update method runs, or those methods throw a NullPointerException.
     */
    private static Properties hostP;
    private static Properties serviceUrlP;

    /**
     * Instance state rather than static, so it is reached through the Application object and
     * starts as false in each new process.
     */
    private boolean canPublish;

    public boolean isCanPublish() {
        return canPublish;
    }

    public void setCanPublish(boolean canPublish) {
        this.canPublish = canPublish;
    }

    /**
     * Set in onCreate; this returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return DealersApp.context;
    }

    static {
        // The static initializer runs once when the class loads, before onCreate; this turns on
        // AppCompat's support for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // An empty builder yields a VM policy with no checks enabled, and setting it replaces
        // whatever VM policy was in place.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the OneSignal setup below, which passes this context to the
        // notification-opened handler.
        DealersApp.context = getApplicationContext();
        Fresco.initialize(this);

        // The tracker forces portrait on each created activity and clears Fresco caches when the
        // app goes to the background.
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());

        // Stetho is started only when isDevelop returns true; the method shown returns false.
        if (isDevelop()) {
            Stetho.initializeWithDefaults(this);
        }

        //assets manager for properties.
        initializeAssets();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(context))
                .init();
    }


    /**
     * Initialize Assets manager objects
     */
    private void initializeAssets() {
        //The assets manager is used to read a .properties file.
        assetsPropertyReader = new AssetsPropertyReader(this);//create a object to Open & Read Properties file from assets.
        // Both files must be loaded before the default update that follows, which reads hostP and,
        // once a country is set, serviceUrlP.
        hostP = assetsPropertyReader.getProperties("server.properties");//get properties object.
        serviceUrlP = assetsPropertyReader.getProperties("serviceUrl.properties");//get properties object.

        // Default.
        updateServerVariables(null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install makes the secondary dex files loadable on platforms without native
        // multidex support, and it runs here so those classes are reachable before onCreate.
        MultiDex.install(this);
    }

    /**
     * Update server url base.
     *
     * @param country
     */
    public static void updateServerUrlsByProperties(Context context, String country) {

        // The country is saved under userSelectedCountry, the key checkforRecoverUrl reads back. A
        // null country saves nothing and refreshes only the shared keys, leaving the country-based
        // addresses as they were.
        if (country != null)
            SharedPreferencesUtil.saveStringInSharedPreferences(context, "userSelectedCountry", country);

        updateServerVariables(country);
    }

    public static void checkforRecoverUrl(Context context) {
        // A null address, or one of length 0 or 1, counts as missing; the country saved by
        // updateServerUrlsByProperties is then applied again.
        if (serverUrl == null || serverUrl.length() <= 1) {
            String userCountry = SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "userSelectedCountry");
            DealersApp.updateServerVariables(userCountry);

            // If the saved country still yields no address, for example when none was ever saved
            // so null is passed and serverUrl stays null, the splash screen is started.
            // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an activity, and
            // CLEAR_TOP closes activities above an existing splash instance in the task.
            if (serverUrl == null || serverUrl.length() <= 1) {
                Intent intent = new Intent(context, SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Update server destination to default/country.
     *
     * @param country
     */
    private static void updateServerVariables(String country) {

        // These shared keys, including the Conekta key, are read on every call, with or without a
        // country.
        apisDaltelinUrl = hostP.getProperty("server.apis.daltelin.com.url");
        motorleadServerUrl = hostP.getProperty("server.motorlead.url");
        motorleadServerPrefix = hostP.getProperty("server.motorlead.prefix");

        conektaPublicKey = hostP.getProperty("conekta.public.key");

        if (country != null) {
            // Country keys are the country name plus a suffix, so country X reads X.server.url,
            // X.server.secure.url and so on; a name with no matching keys sets these fields to
            // null.
            serverUrl = hostP.getProperty(country.concat(".server.url"));
            serverSecureUrl = hostP.getProperty(country.concat(".server.secure.url"));
            newVehicleSite = hostP.getProperty(country.concat(".server.new.vehicles.site"));
            phone = hostP.getProperty(country.concat(".phone"));
            currency = hostP.getProperty(country.concat(".currency"));
            motorleadCountry = hostP.getProperty(country.concat(".motorlead.country"));

            // Service addresses are rebuilt only when a country is given, since each depends on
            // serverSecureUrl.
            updateServiceUrls();
        }
    }

    public static String getServerSecureUrlByCountryName(String country) {
        // Looks up another country's secure address without changing the stored fields; a null
        // country throws from concat.
        return hostP.getProperty(country.concat(".server.secure.url"));
    }


    private static void updateServiceUrls() {

        //added service values
        termsAndConditionsUrl = serverSecureUrl + serviceUrlP.getProperty("service.terms.and.conditions.url");
        // Each address is the secure server URL followed by a path from serviceUrl.properties;
        // string concatenation turns a null on either side into the text null rather than failing.
        secureObtainTokenUrl = serverSecureUrl + serviceUrlP.getProperty("service.access_token.url");
        typesUrl = serverSecureUrl + serviceUrlP.getProperty("service.types.url");
        allTypesUrl = serverSecureUrl + serviceUrlP.getProperty("service.all.types.url");
        brandWithModel = serverSecureUrl + serviceUrlP.getProperty("brand.with.mode");
        stateWithCity = serverSecureUrl + serviceUrlP.getProperty("state.with.city");
        userSignInUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.sign_in.url");
        recoverPasswordUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.recover.password.url");
        catalogUrl = serverSecureUrl + serviceUrlP.getProperty("service.catalog");
        dashboardUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.dashboard.url");
        vehicleDetailUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.detail.url");
        searchDealersByUserDealerIdUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.search.dealers");
        uploadPhotoUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.upload.image");
        deletePhotoUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.remove.image");
        editPhotoUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.edit.image");
        publishVehicleUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.publish.vehicle");
        searchVehicleUrl = serverSecureUrl + serviceUrlP.getProperty("service.dealer.search.type.url");
        vehicleVerifyUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.verify.url");
        vehicleHighlightUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.togglehighlight.url");
        vehicleRepublishedUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.republished.url");
        vehicleUnpublishedUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.unpublished.url");
        listTypeByStatusUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.id.find.types.autocomplete");
        findBrandByStatusUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.id.find.brands");
        findModelByStatusUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.id.find.models");
        findYearRangeByStatusUrl = serverSecureUrl + serviceUrlP.getProperty("service.user.id.find.year.range");
        vehicleSubtypeByModelUrl = serverSecureUrl + serviceUrlP.getProperty("service.vehicle.subtype.by.model.url");
        searchPublicationslUrl = serverSecureUrl + serviceUrlP.getProperty("service.dealer.search.publications.url");

        countersUrl = serverSecureUrl + serviceUrlP.getProperty("service.counters");
    }

    /**
     * @return term and conditions url address.
     */
    public static String termsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    /**
     * @return access token url address
     */
    public static String secureObtainTokenUrl() {
        return secureObtainTokenUrl;
    }

    /**
     * @return get type url address.
     */
    public static String getTypesUrl() {
        return typesUrl;
    }

    public static String getBrandWithModel() {
        return brandWithModel;
    }

    /**
     * @return recover password server path url address
     */
    public static String recoverPasswordUrl() {
        return recoverPasswordUrl;
    }

    public static String uploadPhotoUrl() {
        return uploadPhotoUrl;
    }

    public static String deletePhotoUrl() {
        return deletePhotoUrl;
    }

    public static String editPhotoUrl() {
        return editPhotoUrl;
    }

    /**
     * @return dealer sign in url address
     */
    public static String userSignInUrl() {
        return userSignInUrl;
    }

    public static String getStateWithCity() {
        return stateWithCity;
    }

    public static String getCatalogUrl() {
        return catalogUrl;
    }

    public static String dashboardUrl() {
        return dashboardUrl;
    }

    public static String getVehicleDetailUrl() {
        return vehicleDetailUrl;
    }

    public static String searchDealersByUserDealerIdUrl() {
        return searchDealersByUserDealerIdUrl;
    }

    public static String publishVehicleUrl() {
        return publishVehicleUrl;
    }

    public static String findYearRangeByStatusUrl() {
        return findYearRangeByStatusUrl;
    }

    public static String findModelByStatusUrl() {
        return findModelByStatusUrl;
    }

    public static String findBrandByStatusUrl() {
        return findBrandByStatusUrl;
    }

    public static String listTypeByStatusUrl() {
        return listTypeByStatusUrl;
    }

    /**
     * Returns searchVehicleUrl, the address built from the service.dealer.search.type.url key.
     */
    public static String getDealerPublicationsUrl() {
        return searchVehicleUrl;
    }

    public static String getVehicleVerifyUrl() {
        return vehicleVerifyUrl;
    }

    public static String getVehicleHighlightUrl() {
        return vehicleHighlightUrl;
    }

    public static String getVehicleRepublishedUrl() {
        return vehicleRepublishedUrl;
    }

    public static String getVehicleUnpublishedUrl() {
        return vehicleUnpublishedUrl;
    }

    public static String getAllTypesUrl() {
        return allTypesUrl;
    }

    public static String getVehicleSubtypeByModelUrl() {
        return vehicleSubtypeByModelUrl;
    }

    public static String searchPublicationslUrl() {
        return searchPublicationslUrl;
    }

    public static String getServerSecureUrl() {
        return serverSecureUrl;
    }

    public static String getApisNamespace() {
        return serverSecureUrl.replace("https://", "");
    }

    public static String getPhone() {
        return phone;
    }

    public static String getCurrency() {
        return currency;
    }

    /**
     * Clears Fresco's memory and disk caches; the lifecycle tracker calls this when the app goes
     * to the background.
     */
    private void clearFrescoImagesCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }

    public static String getCountersUrl() {
        return countersUrl;
    }

    public static String getMotorleadServerUrl() {
        return motorleadServerUrl;
    }

    public static String getMotorleadServerPrefix() {
        return motorleadServerPrefix;
    }

    public static String getMotorleadCountry() {
        return motorleadCountry;
    }

    public static String getConektaPublicKey() {
        return conektaPublicKey;
    }

    public static boolean isDevelop() {
        return false;
    }

    /**
     * Inner class, so it can call the enclosing app's clearFrescoImagesCache. numStarted counts
     * activities between onActivityStarted and onActivityStopped: a change from 0 to 1 marks
     * entering the foreground and a return to 0 marks leaving it. Because a new activity starts
     * before the old one stops, moving between screens keeps the count above 0.
     */
    class AppLifecycleTracker implements ActivityLifecycleCallbacks {

        private int numStarted = 0;
        private long userEnteredTime;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every activity is locked to portrait as it is created, whatever its manifest says.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (numStarted == 0) {
                // app went to foreground
                userEnteredTime = System.currentTimeMillis();
                // The entry time is kept so the background log can report how long the app stayed
                // in the foreground.
                Log.d(TAG, "onActivityStarted: " + userEnteredTime);
            }
            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            numStarted--;
            if (numStarted == 0) {
                // app went to background
                long timeSpent = System.currentTimeMillis() - userEnteredTime;
                // Time is logged in seconds, for example 12500 ms spent logs 12.5.
                Log.d(TAG, "onActivityStopped: " + (double) timeSpent / 1000);
                // Cached images are dropped each time the last started activity stops.
                clearFrescoImagesCache();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
