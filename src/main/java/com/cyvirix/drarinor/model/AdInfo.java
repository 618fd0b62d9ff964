/*
 * Ad model whose public fields hold the ad's display and payout data, while the PushAction getters
 * read only the optional subData JSON set through setSubJsonData. Until that setter runs, those
 * getters return 0, null or "" defaults. toJSON turns the declared fields into a JSON object by
 * reflection.
 */
package com.cyvirix.drarinor.model;

import com.cyvirix.kubang.utils.PushAction;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class AdInfo implements PushAction,Serializable 
{
	public int strength;
	public int grabAmount;
	public int dailyAmt;
	public String callBack;
	public String adId;
	public String adTitle;
	public String sayWord;
	public int wapType;
	public String showType;
	public int bStyle;
	public boolean shareBonus;
	public String adText;
	public String wapUrl;
	public String bText;
	public String bTextRobed;
	
	public void setSubJsonData(JSONObject subData)
	{
		this.subData=subData;
	}
	
	private JSONObject subData;
	
	//扩展字段
	@Override
	public int getFunType() 
	{
		return subData!=null?subData.optInt("jumpType"):0;
	}
	@Override
	public String getWapUrl() 
	{		
		return subData!=null?subData.optString("wapUrl"):null;
	}
	@Override
	public String getUserId() 
	{
		return subData!=null?subData.optString("userId"):null;
	}
	@Override
	public String getHxId() 
	{
		return subData!=null?subData.optString("hxId"):null;
	}
	@Override
	public String getProviderId() 
	{
		return subData!=null?subData.optString("providerId"):null;
	}
	@Override
	public String getGameId() 
	{
		return subData!=null?subData.optString("gameId"):null;
	}
	@Override
	public String getTopicId() 
	{
		// Unlike the other string getters, this one falls back to "" rather than null when subData
		// is unset.
		return subData!=null?subData.optString("topicId"):"";
	}
	@Override
	public Map getcommentID()
	{
		return null;
	}
	
	// Puts every declared field with a non-empty value into a JSON object
	public JSONObject toJSON()
	{
		JSONObject json=new JSONObject();
		try
		{
			// Declared fields include the private subData, so it is written too once set.
			Field[] fields=getClass().getDeclaredFields();
			Field field;
			Object value;
			for(int i=0;i<fields.length;i++)
			{
				field=fields[i];
				value=field.get(this);
				// Only null and empty strings are skipped; a primitive 0 or false becomes "0" or
				// "false", which is non-empty and so is kept.
				if(value!=null&&value.toString().length()!=0)
				{
					json.put(field.getName(), value);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}
}
