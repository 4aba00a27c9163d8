/*
 * Loads a Properties object from a named asset through the Context given to the constructor.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads .properties files shipped in the app's assets.
 */
public class AssetsPropertyReader {

    private static final String TAG = "AssetsPropertyReader";

    /**
     * Kept for the reader's lifetime; every getProperties call opens the assets through it.
     */
    private Context context;

    public AssetsPropertyReader(Context context) {
        this.context = context;
    }

    /**
     * A missing or unreadable file is logged and gives empty properties, so every lookup on it
     * returns null.
     */
    public Properties getProperties(String assetName) {
        // Created before the try, so a failed open or load still returns an object and never null.
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load throws part way through.
        try (InputStream inputStream = context.getAssets().open(assetName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "getProperties: " + assetName, e);
        }
        return properties;
    }
}
