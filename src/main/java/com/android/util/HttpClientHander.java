/*
 * Wraps Apache HttpClient for GET and form POST requests that return the response body as a
 * string, asking for gzip and unpacking it when the server uses it. Callers never see exceptions:
 * failures come back as short JSON-like status strings or an empty string. Each call builds its
 * own DefaultHttpClient with 30-second connect and read timeouts. eregi_replace is a
 * case-insensitive regex replace used to put GET bodies on one line, and getParasMap wraps a
 * single value encrypted by DES3 under a key the caller chooses.
 */
package com.android.util;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Http请求
 * 
 */
public class HttpClientHander {

	/**
	 * 描述：MethodGetResponse
	 * 使用 Get 方法访问http，支持gzip压缩的响应
	 */
	public static String MethodGetResponse(String path, String parasValues) {
		String strRet = "";// 返回的页面内容
		//如果parasValues不为空
		if (parasValues != null) {
			if (!"".equals(parasValues)) {
				// parasValues is an already encoded query string without the leading question
				// mark, so "a=1&b=2" gives path?a=1&b=2; null or empty leaves the path as it is.
				path = path + "?" + parasValues;//将parasValues绑定至path后
			}
		}
		// 创建HttpGet。
		HttpGet httpRequest = new HttpGet(path);
		try {
			if (!httpRequest.containsHeader("Accept-Encoding")) {
				// 部分应用服务器是用文本压缩传输，在此识别
				httpRequest.addHeader("Accept-Encoding", "gzip");
			}

			HttpClient httpClient = new DefaultHttpClient();
			// 请求超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			// 读取超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 30000);

			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判断请求是否成功
			int resposeSatusCode = httpResponse.getStatusLine().getStatusCode();
			if (resposeSatusCode == HttpStatus.SC_OK) {

				// 读取服务器返回过来的数据
				String strResult = "";
				// 获取此实体是否返回压缩编码
				Header contentEncoding = httpResponse.getEntity()
						.getContentEncoding();

				if (contentEncoding != null) {
					// 返回的内容是否压缩
					HeaderElement[] codecs = contentEncoding.getElements();
					// Content-Encoding may list several codings; when one is gzip, the entity is
					// swapped for a decompressing wrapper before it is read, so toString sees
					// plain text.
					for (int i = 0; i < codecs.length; i++) {
						// 如果返回内容的编码是gzip
						if (codecs[i].getName().equalsIgnoreCase("gzip")) {
							httpResponse.setEntity(new GzipDecompressingEntity(
									httpResponse.getEntity()));
						}
					}
				}
				// 获取此实体的内容。
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Removes every line break, so the caller gets the body on one line.
				strResult = eregi_replace("(\r\n|\r|\n|\n\r)", "", strResult);
				strRet = strResult;
			} else {
				// A non-200 reply becomes a status-0 JSON-like string that carries the HTTP code;
				// the exceptions caught below leave strRet empty instead.
				strRet = "{'status':'0','logonDesc':'登陆失败，请检查网络连接','resposeSatusCode':'"
						+ resposeSatusCode + "'}";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(), e);
		}
		return strRet;
	}

	/**
	 * 描述：POST方法访问HTTP
	 */
	public static String MethodPostResponse(String path,
			Map<String, String> parasMap) {

		String strRet = "";// 返回POST过后URL中返出的页面
		// 创建HttpPost。
		HttpPost httpRequest = new HttpPost(path);

		// Each map entry becomes one form field; an empty map sends an empty form.
		List listParams = new ArrayList();
		for (String keyParas : parasMap.keySet()) {
			listParams.add(new BasicNameValuePair(keyParas, parasMap.get(keyParas)));
		}
		try {
			if (!httpRequest.containsHeader("Accept-Encoding")) {
				// 部分应用服务器是用文本压缩传输，在此识别
				httpRequest.addHeader("Accept-Encoding", "gzip");
			}

			// 设置字符集
			// 表单提交
			httpRequest.setEntity(new UrlEncodedFormEntity(listParams, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			// 读取超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					30000);

			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// 判断请求是否成功
			int resposeSatusCode = httpResponse.getStatusLine().getStatusCode();
			if (resposeSatusCode == HttpStatus.SC_OK) {
				// 获取此实体是否返回压缩编码
				Header contentEncoding = httpResponse.getEntity().getContentEncoding();
				if (contentEncoding != null) {
					// 返回的内容是否压缩
					HeaderElement[] codecs = contentEncoding.getElements();
					for (int i = 0; i < codecs.length; i++) {
						// 如果返回内容的编码是gzip
						if (codecs[i].getName().equalsIgnoreCase("gzip")) {
							httpResponse.setEntity(new GzipDecompressingEntity(
									httpResponse.getEntity()));
						}
					}
				}
				// 获取此实体的内容。
				strRet = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strRet = "{'status':'0','msgDesc':'请求失败','resposeSatusCode':'"
						+ resposeSatusCode + "'}";
			}
			// 释放连接
			httpClient.getConnectionManager().shutdown();
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and ClientProtocolException are IOException subclasses, so
			// they must be caught before the general Exception; a connect timeout or any other
			// failure yields status 2, a protocol error status 0.
			strRet = "{'status':'2'}";
			Log.e("msg", e.getMessage(), e);
		} catch (ClientProtocolException e) {
			strRet = "{'status':'0'}";
			Log.e("msg", e.getMessage(), e);
		} catch (Exception e) {
			strRet = "{'status':'2'}";
			Log.e("msg", e.getMessage(), e);
		}
		return strRet;
	}
	
	/** 
	 * 描述：若原字符串中存在样式字符串，则替换为指定字符（不区分大小写）
	 * @param pattern 样式字符串 
	 * @param replacement 替换字符串 
	 * @param str 原字符串 
	 */  
	public static String eregi_replace(String pattern, String replacement, String str)    
	{  
	      
	    String ret = null;  
	    // The (?i) flag makes matching case-insensitive; pattern is a regex, not a literal, so
	    // characters such as . or | keep their regex meaning. The find check only skips replaceAll
	    // when nothing matches, and the result is the same either way.
	    pattern = "(?i)" + pattern;  
	      
	    Pattern p = Pattern.compile(pattern);  
	    Matcher m = p.matcher(str);  
	    if(m.find())  
	    {  
	        ret = str.replaceAll(pattern, replacement);  
	    }else{  
	        ret = str;  
	    }  
	      
	    return ret;  
	} 
	
	public static Map<String, String> getParasMap(String paramsKey, String postData){
		Map<String, String> parasMap = new HashMap<String, String>();
		try {
			// On any failure, such as an encryption exception, the map is returned empty rather
			// than null, so callers post a form without that field.
			DES3 des3 = new DES3();
			parasMap.put(paramsKey, des3.encrypt(postData));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(), e);
		}
		return parasMap;
	}
}
