/*
 * Wraps a third-party analytics agent so that setup, app and activity lifecycle hooks, page
 * tracking, custom events and error reports all go through static calls that catch and print their
 * own exceptions. init must run first: it configures the agent and creates the shared log list.
 * Page starts and ends are appended to that bounded list. reportError attaches the list to every
 * stack trace it sends, once as an arrow-joined page trail and once as a per-entry dump.
 * currentPage holds the one page treated as open.
 */
package com.cyvirix.kubang.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.analytics.agent.AnalyticsConfig;
import com.analytics.agent.AnalyticsAgent;

public class AnalyticsHelper {
	/**
	 * Joins entry names in getPageTrace, giving for example "Home（pageStart）->Home（pageEnd）".
	 */
	private static final StringBuffer separator = new StringBuffer("->");
	/**
	 * Shared history of page events as name/timestamp pairs. It stays null until init succeeds, so
	 * addLogEntry before then only prints the caught exception.
	 */
	private static LinkedList<BasicNameValuePair> logEntries;
	public static void init(Context context){
		// The channel lookup has its own try, so a failure there still lets the agent be
		// configured below.
		try {
			AnalyticsConfig.setChannel(AppUtils.getChannelName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			AnalyticsAgent.setCatchUncaughtExceptions(false);
			AnalyticsAgent.setTrackingEnabled(false);
			AnalyticsAgent.initialize(context);
			AnalyticsAgent.setLogEnabled(false);
			
			AnalyticsConfig.setAppKey(AppConfig.getServerEnvironment().analyticsKey);
			// Created last, so if any agent call above throws, the log list stays null.
			logEntries = new LinkedList<BasicNameValuePair>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onAppResume(Context context){
		try {
			AnalyticsAgent.initialize(context);
			AnalyticsConfig.setChannel(AppUtils.getChannelName(context));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Activity 启动
	public static void onActivityResume(Activity activity) {
		try {
			AnalyticsAgent.onResume(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Activity 关闭
	public static void onActivityPause(Activity activity) {
		try {
			AnalyticsAgent.onPause(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String currentPage = null;
	public static void pageStart(String pageName) {
		try {
			// Ends any page still open so at most one page is open at a time; calling
			// pageStart("B") while "A" is open records A's end before B's start.
			if (currentPage != null) {
				pageEnd(currentPage);
			}
			
			AnalyticsAgent.onPageStart(pageName);
			currentPage = pageName;
			addLogEntry(pageName + "（pageStart）",AppUtils.currentTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pageEnd(String pageName) {
		try {
			AnalyticsAgent.onPageEnd(pageName);
			// Cleared for whatever name is passed, not only when it matches currentPage.
			currentPage = null;
			addLogEntry(pageName + "（pageEnd）",AppUtils.currentTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPageStart(String pageName) {
		pageStart(pageName);
	}

	public static void onPageEnd(String pageName) {
		pageEnd(pageName);
	}

	public static void onEvent(Context context, String eventId) {
		recordEvent(context, eventId);
	}

	public static void recordEvent(Context context, String eventId) {
		try {
			AnalyticsAgent.onEvent(context, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void recordEventWithParams(Context context, String eventId,
			Map<String, String> attributes) {
		try {
			AnalyticsAgent.onEventWithAttributes(context, eventId, attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportError(Context context,Throwable e, String text) {
		// 可以将错误信息，提前做个聚合，然后输出。
		PrintWriter writer = null;
		try {
			StringBuffer buff = new StringBuffer();
			// Caller text, if any, goes first on its own line.
			if (text != null && text.length() > 0) {
				buff.append(text+"\r\n");
			}

			StringWriter result = new StringWriter();
			writer = new PrintWriter(result);
			e.printStackTrace(writer);
			// Walks the cause chain and appends each cause's own trace after the top-level one.
			Throwable cause = e.getCause();
			while (cause != null) {
				cause.printStackTrace(writer);
				cause = cause.getCause();
			}
			writer.close();

			buff.append(result.toString());
			// After the traces come the page trail and then the full entry dump, so the report
			// carries the recent page events.
			buff.append("\r\nLogStack \r\n");
			buff.append(getPageTrace());
			buff.append("\r\n");
			buff.append(getLogDump());
			text = buff.toString();
			AnalyticsAgent.reportError(context, text);
		} catch (Exception ee) {
			ee.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

	}

	public static void addLogEntry(String key, String value) {
		try {
			// Caps the history: once it holds 21 entries the oldest is dropped before adding, so
			// it never exceeds 21.
			if(logEntries.size()>20){
				logEntries.removeFirst();
			}
			logEntries.add(new BasicNameValuePair(key, value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getPageTrace(){
		StringBuffer sb=new StringBuffer();
		// Returns an empty string when there is no history; otherwise names are joined with "->"
		// and the last one ends with CRLF.
		if(logEntries == null || logEntries.isEmpty()){
			return sb.toString();
		}
		int count=logEntries.size();
		for(int i=0;i<count-1;i++){
			sb.append(logEntries.get(i).getName()+separator);
		}
		sb.append(logEntries.get(count-1).getName()+"\r\n");
		return sb.toString();
	}
	
	public static String getLogDump(){
		StringBuffer sb	=new StringBuffer();
		if(logEntries == null){
			return sb.toString();
		}
		int count=logEntries.size();
		for(int i=0;i<count;i++){
			BasicNameValuePair pair=logEntries.get(i);
			String value=pair.getValue();
			// Long values are replaced by their length, so a 350-character value prints as
			// "toolang_350". Each entry renders as "<name:", CRLF, value, "/>".
			if(value != null && value.length()>200){
				value = "toolang_"+value.length();
			}
			sb.append("<"+pair.getName()+":\r\n"+value+"/>\r\n");
		}
		return sb.toString();
	}
	
	public static void onAppPause(Context context) {
		try {
			AnalyticsAgent.onAppPause(context);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	public static void validateText(String text){
		if(!TextUtils.isEmpty(text)){
			
		}
	}
	
	public static void reserved(){
	}
	
}
