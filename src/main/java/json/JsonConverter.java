/*
 * Thin wrapper around one Gson instance. fromJson takes a reflective Type, so generic values such
 * as lists can be restored.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion over Gson, used for the favourite lists kept in preferences.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
