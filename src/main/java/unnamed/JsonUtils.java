/*
 * Parses JSON text into the given type with one shared Gson. Null or empty input, or any parse
 * exception (printed), yields null.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        T saved = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                saved = GSON.fromJson(json, type);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return saved;
    }
}
