/*
 * Converts between JSON text and Java objects through one shared Gson instance; every Type
 * overload ends in fromJson(String, Type), so they differ only in name.
 */
package beltaria.ghana.main.util.g;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 工具类. The Type overloads return what the caller assigns to, e.g.
 * {@code List<EMBankCard> cards = GsonTools.fromJson(json, new TypeToken<List<EMBankCard>>(){}.getType());}
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // A List of cls is built as a runtime Type because erasure leaves no
        // List<EMBankCard>.class; e.g. fromJsonList(json, EMBankCard.class) yields EMBankCard
        // elements rather than Gson's default maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> T fromJsonList(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T jsonToList(String json, Type type) {
        return fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
