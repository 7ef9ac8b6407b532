/*
 * Parses JSON into an instance of the given class with Gson, and returns null instead of throwing
 * when the text is malformed.
 */
package app.translation.text.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
