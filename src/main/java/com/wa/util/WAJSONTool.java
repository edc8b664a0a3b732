package com.wa.util;

import com.google.gson.Gson;

public class WAJSONTool {
	private static final String TAG = "WarfLib:WAJSONTool";
	private static final Gson gson = new Gson();

	// null when json is null or cannot be parsed
	public static <T> T parseObject(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Throwable e) {
			WALog.e(TAG, "parseObject Throwable:" + WAUtils.CaughtException(e));
			return null;
		}
	}

	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}
}
