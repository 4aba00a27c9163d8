// Stand-in for the OneSignal 3.x SDK, which needs play-services not served here. No push service
// reaches this machine: it keeps the tags and the opened handler, and deliverOpened feeds that handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static final Map<String, String> tags = new HashMap<>();

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void deleteTag(String key) {
        tags.remove(key);
    }

    /**
     * Returns a copy at once, while OneSignal 3.x hands the tags to a GetTagsHandler callback.
     */
    public static Map<String, String> getTags() {
        return new HashMap<>(tags);
    }

    /**
     * Hands a tapped notification carrying additionalData to the handler registered by init, if any.
     */
    public static void deliverOpened(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        /**
         * Ignored here, like the unsubscribe option below; the SDK uses them to set foreground
         * display and unsubscribing.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
