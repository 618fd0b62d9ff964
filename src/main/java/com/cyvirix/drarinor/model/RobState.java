package com.cyvirix.drarinor.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回抢状态
 */
public class RobState implements Serializable
{
	public int robedCount;
	public String tableId;
	public JSONObject subData;
	
	private HashMap<Class,Object> subObject=new HashMap<Class,Object>();
	// Parses subData into the given type once and caches the result per type
	public <T> T paseSubData(Class<T> type)
	{
		Object parsed=subObject.get(type);
		if(parsed==null)
		{
			try 
			{
				// If subData is null, the exception is caught and null is returned. Failures are
				// not cached, so the next call parses again.
				parsed=new Gson().fromJson(subData.toString(), type);
				if(parsed!=null)
				{
					subObject.put(type, parsed);
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}	
		}
		return (T) parsed;
	}
}
