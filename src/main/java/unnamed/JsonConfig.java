/*
 * Parses a JSON string once and reads string values from it by key. A missing key or a failed read
 * returns null instead of throwing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON configuration class.
 */
public class JsonConfig {

    JSONObject json;

    public JsonConfig(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
    }

    public String getString(String key) {
        String value = null;
        if (json.has(key)) {
            try {
                // A read that throws is logged and yields null, just like an absent key.
                value = json.getString(key);
            } catch (JSONException ex) {
                Logger.log(LogLevel.ERROR, JsonConfig.class.getName(),"Error during getString operation",ex);
            }
        }

        return value;

    }

    @Override
    public String toString() {
        return json.toString();
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }

}
