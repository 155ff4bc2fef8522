package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over fastjson.
 */
public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> c) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return JSON.parseObject(json, c);
	}

	/**
	 * An empty list for empty text, so callers can add the result without a check.
	 */
	public static <T> List<T> getObjectsList(String json, Class<T> c) {
		List<T> list = null;
		if (json != null && json.trim().length() > 0) {
			list = JSON.parseArray(json, c);
		}
		return list != null ? list : new ArrayList<T>();
	}

	/**
	 * The value of key as text (objects and arrays as JSON text); null for empty or non-JSON text
	 * or a missing key.
	 */
	public static String getStr(String json, String key) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			JSONObject obj = JSON.parseObject(json);
			Object value = obj == null ? null : obj.get(key);
			if (value == null) {
				return null;
			}
			return value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
