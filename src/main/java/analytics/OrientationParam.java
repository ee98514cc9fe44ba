package analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen orientation parameter.  Reported as "fl.app.orientation".
 */
public final class OrientationParam extends JsonParams {
    public final int orientation;

    /**
     * @param orientation The screen orientation. Negative values are stored as 0.
     */
    public OrientationParam(int orientation) {
        // Negatives become 0, so -90 is stored as 0; other values are kept as given.
        this.orientation = (orientation < 0) ? 0 : orientation;
    }

    /**
     * This method will construct a JSONObject from this OrientationParam.
     *
     * @return This method will return a JSONObject constructed from this OrientationParam.
     * @throws JSONException This method can throw a JSONException when storing JSON data.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        // Builds on the superclass JSON, so entries added there are kept.
        JSONObject json = super.toJson();
        json.put("fl.app.orientation", orientation);
        return json;
    }
}
