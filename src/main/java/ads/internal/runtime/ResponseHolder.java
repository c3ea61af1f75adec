/*
 * Pairs a parsed JSON response with its ResponseConfig; the static getters read each field from a
 * given holder and throw NullPointerException for a null holder.
 */
package ads.internal.runtime;

import org.json.JSONObject;

public final class ResponseHolder {
    public final ResponseConfig config;
    public final JSONObject json;

    public ResponseHolder(JSONObject json, ResponseConfig config) {
        this.json = json;
        this.config = config;
    }

    public static ResponseConfig getConfig(ResponseHolder holder) {
        return holder.config;
    }

    public static JSONObject getJson(ResponseHolder holder) {
        return holder.json;
    }
}
