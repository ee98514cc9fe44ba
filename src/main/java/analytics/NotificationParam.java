package analytics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notification parameter. It holds the key of a notification item and whether it is enabled.
 * The parameter is inserted as ("fl.notification.key": "the key of the notification item"
 * "fl.notification.enabled": "true/false"); the key is left out when it is empty.
 */
public final class NotificationParam extends JsonParams {
    public final String key;
    public final boolean enabled;

    /**
     * This constructor will instantiate a <code>NotificationParam</code>.
     *
     * @param key     Represents the notification key.
     * @param enabled Represents the notification value.
     */
    public NotificationParam(String key, boolean enabled) {
        // The key may be null; toJson() then leaves out the key entry.
        this.key = key;
        this.enabled = enabled;
    }

    /**
     * This method will construct a JSONObject from this NotificationParam.
     *
     * @return This method will return a JSONObject constructed from this NotificationParam.
     * @throws JSONException This method can throw a JSONException when storing JSON data.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        // Builds on the superclass JSON, so its entries stay alongside the notification entries.
        JSONObject json = super.toJson();

        // TextUtils.isEmpty is true for both null and "", so neither adds a key entry, while the
        // enabled entry is always written.
        if (!TextUtils.isEmpty(key)) {
            json.put("fl.notification.key", key);
        }
        json.put("fl.notification.enabled", enabled);

        return json;
    }
}
