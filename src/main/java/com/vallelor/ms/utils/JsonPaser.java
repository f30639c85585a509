/*
 * Turns JSON text into the app's bean classes using fastjson, as a typed list or as a single
 * object the caller has to cast.
 */
package com.vallelor.ms.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Maps JSON onto the app's beans through their getters and setters.
 */
public class JsonPaser {

	public static <T> List<T> getArrayDatas(Class<T> clazz, String json) {
		return JSON.parseArray(json, clazz);
	}

	public static Object getObjectDatas(Class<?> clazz, String json) {
		return JSON.parseObject(json, clazz);
	}
}
