/*
 * Converts between JSON text and objects with one shared Gson instance, which Gson allows to be
 * used from several threads.
 */
package com.lornenia.nvpu.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /** null when json can not be read as clazz */
    public static <T> T Json2T(String json, Class<T> clazz) {
        try {
            // A syntax error, as for the text not json, is a JsonParseException and gives null;
            // empty text also gives null from Gson.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String Object2Json(Object object) {
        return gson.toJson(object);
    }
}
