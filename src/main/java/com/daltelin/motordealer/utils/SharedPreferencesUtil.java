/*
 * Static helpers over one private SharedPreferences file named by the packageName string resource.
 * They provide typed save and obtain pairs, a Gson JSON round trip for DealerAdministrator, and
 * two builders that append stored credentials to a URL as query parameters. Every write uses
 * commit, so the value is written synchronously before the call returns.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.DealerAdministrator;

public class SharedPreferencesUtil {

    /**
     * For example, "cars" becomes "cars?token=T&userId=7" and "cars?a=1" becomes
     * "cars?a=1&token=T&userId=7". Values are appended without URL encoding, and a missing user id
     * is written as 0.
     */
    public static String obtainUrlWithOauthTokenFromPreferences(Context context, String newUrl){

        StringBuilder newUrlBuilder = new StringBuilder(newUrl);

        String loggedUserToken = obtainStringFromSharedPreferences(context, "loggedUserToken");
        Long loggedUserId = obtainLongFromSharedPreferences(context, "loggedUserId");

        // if it's first URL param or not
        if (newUrlBuilder.toString().contains("?")) {
            newUrlBuilder.append("&");
        } else {
            newUrlBuilder.append("?");
        }

        // adds token=x&userId=y
        newUrlBuilder
                .append("token=")
                .append(loggedUserToken)
                .append("&userId=")
                .append(String.valueOf(loggedUserId));

        // Logs the URL as passed in, before the token and user id were appended.
        Log.d("URL-ENDPOINT", newUrl);

        return newUrlBuilder.toString();
    }


    /**
     * Uses the same separator rule as above, appending access_token with the value stored under
     * accessToken.
     */
    public static String obtainUrlWithAccessTokenFromPreferences(Context context, String newUrl){

        StringBuilder newUrlBuilder = new StringBuilder(newUrl);

        String accessToken = obtainStringFromSharedPreferences(context, "accessToken");

        // if it's first URL param or not
        if (newUrlBuilder.toString().contains("?")) {
            newUrlBuilder.append("&");
        } else {
            newUrlBuilder.append("?");
        }

        // adds access_token=[accessToken]
        newUrlBuilder
                .append("access_token=")
                .append(accessToken);

        Log.d("URL-ENDPOINT", newUrl);

        return newUrlBuilder.toString();
    }

    public static void saveStringInSharedPreferences(Context context, String key, String value){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit blocks until the value is on disk, and its boolean result is not returned to the
        // caller.
        editor.commit();
    }

    public static void saveLongInSharedPreferences(Context context, String key, long value){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveBooleanInSharedPreferences(Context context, String key, boolean value){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys return the defaults given here (empty string, 0 or false), so absence and a
     * stored default look alike.
     */
    public static String obtainStringFromSharedPreferences(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }

    /**
     * getLong returns a primitive that is boxed to Long, so this never returns null.
     */
    public static Long obtainLongFromSharedPreferences(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        return sharedPref.getLong(key, 0);
    }

    public static boolean obtainBooleanFromSharedPreferences(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public static void saveDealerInSharedPreferences(Context context, String key, DealerAdministrator dealerAdministrator){
        // Both directions use createGsonObject, so dates are written and read with the same
        // pattern.
        String dealerAdministratorString = createGsonObject().toJson(dealerAdministrator);
        saveStringInSharedPreferences(context, key, dealerAdministratorString);
    }

    public static DealerAdministrator obtainDealerFromSharedPreferences(Context context, String key){
        String dealerAdministratorString = obtainStringFromSharedPreferences(context, key);
        Gson gson = createGsonObject();
        return gson.fromJson(dealerAdministratorString,DealerAdministrator.class);
    }

    /**
     * Creates gson object with date format
     * @return gson object
     */
    private static Gson createGsonObject() {
        // Dates use a 'T' between date and time, and Z stands for a numeric zone offset such as
        // +0100.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }

}
