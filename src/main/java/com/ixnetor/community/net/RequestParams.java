/*
 * Collects request parameters as a string map for HttpClient. HttpClient sends them as a form or
 * multipart body, builds log and download query strings from them, and hashes toString into cache
 * keys.
 */
package com.ixnetor.community.net;

import android.net.Uri;
import android.text.TextUtils;

import com.ixnetor.community.util.TextHelper;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
	
	private Map<String,String> params = new HashMap<>();
	
	public RequestParams(){
	}
	
	public void add(String key,String value){
		putIfNotEmpty(key, value);
	}
	public void add(String key,int value){
		putIfNotEmpty(key, value+"");
	}
	public void set(String key,String value){
		putIfNotEmpty(key, value);
	}
	public void add(String key,long value){
		putIfNotEmpty(key, value+"");
	}
	public void set(String key,int value){
		putIfNotEmpty(key, value+"");
	}
	public Map<String,String> getParams(){
		return params;
	}
	
	/**
	 * Empty keys are dropped, values pass through TextHelper.emptyIfBlank, and a repeated key
	 * overwrites the earlier value.
	 */
	private void putIfNotEmpty(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			params.put(key, TextHelper.emptyIfBlank(value));
		}
	}

	public String buildUrl(String url) {
		StringBuilder result = new StringBuilder();
		for (String key : params.keySet()) {
			if (!key.equals("os2")) {
				result.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
			}
		}
		// Key os2 is left out here and in toString. For example, {a=1, b=x y} gives
		// url?a=1&b=x%20y in HashMap order, and no parameters give url?.
		return url + "?" + (result.length() > 0 ? result.substring(0, result.length() - 1) : result.toString());
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (String key : params.keySet()) {
			if (!key.equals("os2")) {
				result.append(key).append("=").append(params.get(key)).append("&");
			}
		}
		return result.length() > 0 ? result.substring(0, result.length() - 1) : result.toString();
	}

}
