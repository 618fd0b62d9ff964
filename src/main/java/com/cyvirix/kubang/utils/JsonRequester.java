/*
 * Sends form POSTs or GETs through Apache DefaultHttpClient, with a fresh client per request and
 * 15-second connect and read timeouts. It reads the body, decompressing gzip or deflate when the
 * response header says so. requestJson parses the body into a JSONObject and turns common failures
 * into synthetic codes instead of throwing. The codes are "-1" for no connected network, "408" for
 * timeout, socket, DNS and SSL errors, "302" for a bare 302 body, and "9999" for unparsable text.
 * requestString and requestBytes use @SneakyThrows, so their IOExceptions escape undeclared.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvirix.kubang.KzhuoApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLException;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequester
{
	/**
	 * Used both to encode POST form fields and to decode text responses.
	 */
	public static String charset = "UTF-8";
	
	/**
	 * 获取HttpResponse
	 */
	private static HttpResponse executePost(String url,List<NameValuePair> params,boolean isUseGZIP) throws IOException
	{
		BasicHttpParams httpParameters = new BasicHttpParams();
		applyTimeouts(httpParameters);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(url);
    	httppost.setEntity(new UrlEncodedFormEntity(params,charset));
    	// The compression and User-Agent headers are sent only when the flag is set; requestJson
    	// always passes true here, whatever its own caller's flag is.
    	if(isUseGZIP)
    	{
    		httppost.addHeader("Accept-Encoding", "gzip,deflate");
            httppost.addHeader("User-Agent", "KZUS/" + AppUtils.getVersionName(KzhuoApplication.getInstance()));
    	}
    	return httpclient.execute(httppost);
	}
	private static HttpResponse executeGet(String url,boolean isUseGZIP) throws IOException
	{
		BasicHttpParams httpParameters = new BasicHttpParams();
		applyTimeouts(httpParameters);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet =new HttpGet(url);
    	if(isUseGZIP)
    	{
    		httpGet.addHeader("Accept-Encoding", "gzip,deflate");
            httpGet.addHeader("User-Agent", "KZUS/" + AppUtils.getVersionName(KzhuoApplication.getInstance()));
    	}
    	
    	return httpclient.execute(httpGet);
	}

	private static void applyTimeouts(HttpParams httpParameters)
	{
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there is no
	 * ConnectivityManager.
	 */
	public static boolean isNetworkConnected(Context context) 
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else { 	
			 	NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) { 
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static JSONObject postJson(String url,List<NameValuePair> params,boolean isUseGZIP,String operation) throws JSONException 
	{
		// Method 0 means POST; any other value means GET.
		return requestJson(0,url,params,isUseGZIP,operation);
	}
	public static JSONObject getJson(String url,boolean isUseGZIP,String operation) throws JSONException 
	{
		return requestJson(1,url,null,isUseGZIP,operation);
	}
	public static JSONObject requestJson(int method,String url,List<NameValuePair> params,boolean isUseGZIP,String operation) throws JSONException 
	{
		if (!isNetworkConnected(KzhuoApplication.getInstance())) 
		{
			// org.json's lenient parser accepts unquoted keys, so this yields code "-1".
			return new JSONObject("{code:\"-1\"}");
		}
		
		// This default survives when a timeout-type exception is swallowed below.
		String result = "{code:\"408\"}";
		JSONObject json; 
		try {
			result=requestString(method,url,params,true,operation);
		} catch (Exception e) {
			// requestString throws undeclared checked exceptions; only these are handled here
			if (e instanceof SSLException) {
				 // SSL failures also carry a message alongside code 408; any exception type not
				 // listed is rethrown.
				 result = "{code:\"408\",msg:\"SSL证书错误\"}"; 
			} else if (!(e instanceof TimeoutException) && !(e instanceof SocketTimeoutException)
					&& !(e instanceof SocketException) && !(e instanceof UnknownHostException)
					&& !(e instanceof ConnectTimeoutException)) {
				throw e;
			}
		}

		// The body is trimmed first, so "302\n" also matches.
		if ("302".equals(result.trim())) {
			result = "{code:\"302\"}";
		}
		
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			// Text that is not JSON becomes {"code":"9999"} instead of an exception.
			json=new JSONObject();
			json.put("code","9999");
			e.printStackTrace();
		}
		return json;
	}
	
	@SneakyThrows
	public static String requestString(int method,String url,List<NameValuePair> params,boolean isUseGZIP,String operation) 
	{
		 
		HttpResponse httpResp;
		if(method==0)
		{
			httpResp = executePost(url,params,isUseGZIP);
		}
		else
		{
			httpResp = executeGet(url,isUseGZIP);
		}
		
		String result="";
 
			InputStream is = null;
			GZIPInputStream gzip = null;
			StringBuilder sb = new StringBuilder();
			try
			{
				is = httpResp.getEntity().getContent();
				boolean isContentEncodingGzip = false;
            	// Only a header whose whole value is "gzip" or "deflate" (case-insensitive) picks
            	// a decoder; a combined value such as "gzip, deflate" matches neither.
            	Header[] contentEncodingHeaders = httpResp.getHeaders("Content-Encoding");
				if (contentEncodingHeaders != null)
            		for (Header header : contentEncodingHeaders)
					{
                		if (header != null && "gzip".equalsIgnoreCase(header.getValue()))
						{
                			isContentEncodingGzip = true;
							break;
                		}
                		if (header != null && "deflate".equalsIgnoreCase(header.getValue()))
						{
                			is = new InflaterInputStream(is);
							break;
                		}
					}  
				if (isContentEncodingGzip)
				{
					gzip = new GZIPInputStream(is);
					is = gzip;
                }
				  
				BufferedReader reader;
					// readLine drops line terminators, so a multi-line body is joined without
					// newlines.
					reader = new BufferedReader(
						new InputStreamReader(is, charset), 8);
				 
				String line;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
			}
			finally
			{
				// Closing the gzip wrapper also closes the stream beneath it; is then points to
				// the same gzip object and is closed again.
				if(gzip!=null)
				{
					gzip.close();
				}
				if (is != null)
				{
					is.close();
				}
			}

			result = sb.toString();
			
			if(operation!=null)
			{
				// The full body is logged under the operation name, but only when one is given.
				AnalyticsHelper.addLogEntry(operation,result);
			}
		 
		return result;
		
	}
	
	@SneakyThrows
	public static byte[] requestBytes(int method,String url,List<NameValuePair> params,boolean isUseGZIP,String operation) 
	{
		HttpResponse httpResp;
		if(method==0)
		{
			httpResp = executePost(url,params,isUseGZIP);
		}
		else
		{
			httpResp = executeGet(url,isUseGZIP);
		}
			
 
		InputStream is = null;
		GZIPInputStream gzip = null;
		try
		{
			is = httpResp.getEntity().getContent();
			boolean isContentEncodingGzip = false;
        	Header[] contentEncodingHeaders = httpResp.getHeaders("Content-Encoding");
			if (contentEncodingHeaders != null)
        		for (Header header : contentEncodingHeaders)
				{
            		if (header != null && "gzip".equalsIgnoreCase(header.getValue()))
					{
            			isContentEncodingGzip = true;
						break;
            		}
				}  
			if (isContentEncodingGzip)
			{
				gzip = new GZIPInputStream(is);
				is = gzip;
            }
			  
			 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			byte[]buf=new byte[1024];
			int len=buf.length;
			while (true) 
			{
				// Reads in 1024-byte chunks until read returns -1.
				len=is.read(buf); 
				if (len==-1) 
				{
					break; 
				}
				baos.write(buf, 0, len); 
			} 
			return baos.toByteArray();		
		}
		finally
		{
			if(gzip!=null)
			{
				gzip.close();
			}
			if (is != null)
			{
				is.close();
			}
		}
	}
 
}
