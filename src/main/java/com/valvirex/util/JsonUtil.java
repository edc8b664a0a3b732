package com.valvirex.util;

import com.google.gson.Gson;

/**
 * JSON of the configs handed to the call engine.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
