package com.welrilio.sap.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Both methods share one Gson instance, which is safe across threads; malformed JSON makes
     * JsonToObj throw JsonSyntaxException.
     */
    public static String JsonToString(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T JsonToObj(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
