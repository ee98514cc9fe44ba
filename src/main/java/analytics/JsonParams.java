package analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the parameters reported as JSON.
 */
public abstract class JsonParams {
    /**
     * @return A new JSONObject to which subclasses add their entries.
     * @throws JSONException Not thrown here; subclasses may throw it when storing JSON data.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
