// Stand-in for Firebase Crashlytics, which can't start here without a Google project's config.
// It sends nothing anywhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String id) {
    }

    public void log(String message) {
    }

    public void setCustomKey(String key, int value) {
    }

    public void setCustomKey(String key, String value) {
    }

    /**
     * Drops the throwable, which Crashlytics would record as a non-fatal issue.
     */
    public void recordException(Throwable throwable) {
    }
}
