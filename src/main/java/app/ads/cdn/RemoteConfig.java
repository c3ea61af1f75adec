/*
 * Wraps a JSON object of asset path to version. getString returns "" for a missing key or a JSON
 * error, so buildUrl checks hasKey before using the value.
 */
package app.ads.cdn;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public JSONObject json;

    public RemoteConfig(JSONObject jsonObj) {
        this.json = jsonObj;
    }

    public String getString(String key) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }
}
