/*
 * Builds an instance of a given class from a JSONObject by reflection. Each declared field of the
 * class and its superclasses is set from the JSON value of the same name, converted according to
 * the field's type. A field that fails to set is skipped. The whole result is null only when an
 * argument is null or instantiation fails.
 */
package com.cyvirix.kubang.utils;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json数据
 */
public class JsonUtil
{
	/**
	 * Missing keys still overwrite fields with opt defaults, such as an empty string, 0, NaN or
	 * false, rather than keeping the constructor's values.
	 */
	public static <T> T parseJson (JSONObject json, Class<T> clazz)
	{
		T model = null;
		if (json == null || clazz == null)
		{
			return model;
		}
		try
		{
			// Requires an accessible no-argument constructor; otherwise the method returns null.
			model = clazz.newInstance();
			do
			{
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++)
				{
					try
					{
						Field field = fields[i];
						field.setAccessible(true);
						Object value = getValue(json, field.getName(), field.getType());
						field.set(model, value);
					}
					catch (Exception e)
					{
						continue;
					}
				}
				clazz = (Class<T>) clazz.getSuperclass();
			}
			while (clazz != null);
		}
		catch (Exception e)
		{
			model = null;
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 获取value值
	 */
	private static <T> T getValue (JSONObject json, String name, Class<T> type)
	{
		if (json == null || name == null || type == null)
		{
			return null;
		}
		Object value = null;
		if (type == Object.class)
		{
			value = json.opt(name);
		}
		else if (type.isAssignableFrom(String.class))
		{
			// isAssignableFrom also matches CharSequence, Comparable and Serializable fields, so
			// those receive the string value too.
			value = json.optString(name);
		}
		else if (type == Integer.class || type == int.class)
		{
			value = json.optInt(name);
		}
		else if (type.isAssignableFrom(Double.class) || type == double.class)
		{
			// A missing or non-numeric key gives NaN for double fields, while int and long fields
			// get 0.
			value = json.optDouble(name);
		}
		else if (type.isAssignableFrom(Long.class) || type == long.class)
		{
			value = json.optLong(name);
		}
		else if (type.isAssignableFrom(JSONObject.class))
		{
			value = json.optJSONObject(name);
		}
		else if (type.isAssignableFrom(JSONArray.class))
		{
			value = json.optJSONArray(name);
		}
		else if (type.isAssignableFrom(Boolean.class) || type == boolean.class)
		{
			value = json.optBoolean(name);
		}
		else
		{
			value = json.opt(name);
		}
		if (value == null)
		{
			value = null;
		}
		return (T) value;
	}
}
