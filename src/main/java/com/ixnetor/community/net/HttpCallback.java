/*
 * Callback contract for HttpClient: subclasses receive the parsed reply or an exception and may
 * return an activity for a loading dialog, while the client sets netRequestFinish and reads
 * typeToken.
 */
package com.ixnetor.community.net;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

public abstract class HttpCallback<T> implements ProgressListener{
	
	public boolean netRequestFinish ;
	public Object obj;
	public TypeToken typeToken;
	public static Handler handler;
	
	/**
	 * The shared main-looper handler is created by the first callback constructed.
	 */
	public HttpCallback(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper());
		}
	}
	
	public abstract void onSuccess(T result);
	public abstract void onFailure(Exception e);
	public void onFinish(){
	}
	public FragmentActivity getDialogContext(){
		return null;
	}

	@Override
	public void onProgress(long totalBytes, long remainingBytes, boolean done) {
	}
}
