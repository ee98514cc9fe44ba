package analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session property parameter with a name and a value.
 */
public final class SessionPropertyParam extends JsonParams {
    public String name;
    public String value;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // With org.json, a null name or value makes put remove that key instead of storing it.
        json.put("fl.session.property.param.name", name);
        json.put("fl.session.property.param.value", value);
        return json;
    }
}
