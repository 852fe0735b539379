/*
 * Sends app requests through one shared OkHttpClient, resolving every URL through
 * ServerAddressManager. request posts form parameters, may serve a cached reply first, and shows a
 * per-activity loading dialog while the call runs. Replies are read on OkHttp's worker thread,
 * decoded, and parsed by Gson into the type replyType picks before enqueueing. A reply must be a
 * ServerResult to reach onSuccess; anything else ends in onFailure. Replies that report data are
 * stored raw under an MD5 of URL plus parameters, which loadCache reads back. upload builds
 * multipart bodies with optional progress wrapping, and download writes a GET response to a file.
 */
package com.ixnetor.community.net;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.db.CacheManager;
import com.ixnetor.community.db.DbBeans;
import com.ixnetor.community.helper.ServerAddressManager;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UrlUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	
	private static OkHttpClient client = new OkHttpClient.Builder().build();
	/**
	 * Loading dialogs keyed by the activity that getDialogContext returns; read and written only
	 * inside runnables posted to the main looper.
	 */
	private static Map<FragmentActivity, LoadingDialog> dialogs = new HashMap<>();
	
	/**
	 * The get overloads still POST through request with URL decoding on; by default Base64
	 * decoding is on and the cache is off.
	 */
	public static <T> CallHolder get(String url, RequestParams requestParams, final HttpCallback<T> callback) {
		return request(url, true, true, false, requestParams, callback);
	}
	
	public static <T> CallHolder get(String url, boolean isBase64, RequestParams requestParams, final HttpCallback<T> callback) {
		return request(url, isBase64, true, false, requestParams, callback);
	}
	
	public static <T> CallHolder get(String url, boolean isBase64, boolean useCache, RequestParams requestParams, final HttpCallback<T> callback) {
		return request(url, isBase64, true, useCache, requestParams, callback);
	}
	
	/**
	 * @param isBase64 返回数据先做 Base64 解码
	 * @param isUrlEncode 返回数据再做 URL 解码
	 * @param useCache 先读缓存（仅在 Base64 与 URL 解码都开启时），有数据的返回会写入缓存
	 */
	public static <T> CallHolder request(String url,boolean isBase64,boolean isUrlEncode,boolean useCache, RequestParams requestParams, final HttpCallback<T> callback) {
		// Cleared before loadCache runs so a cached reply can still be delivered; set again once
		// the network body has been decoded.
		if (callback != null) {
			callback.netRequestFinish = false;
		}
		// Resolved once and reused for the log, the request and both cache keys, so saveCache and
		// loadCache hash the same string.
		String uil = ServerAddressManager.INSTANCE.resolveUrl(url);
		// The cache is read synchronously on the calling thread before the call is enqueued, and
		// only when both decodes are on, because loadCache applies Base64 and then percent
		// decoding to the stored text.
		if (useCache && isBase64 && isUrlEncode) {
			loadCache(uil, requestParams, callback);
		}
		// The logged query string is only for display; the parameters travel in the POST body, and
		// key os2 is left out of the log.
		Logger.logDebug("请求的连接：" + requestParams.buildUrl(uil));
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, String> params = requestParams.getParams();
		for (String key : params.keySet()) {
			builder.add(key, params.get(key));
		}
		final Request request = new Request.Builder().post(builder.build()).url(uil).build();
		final Call call = client.newCall(request);
		if (callback != null) {
			if (null != callback.getDialogContext()) {
				final FragmentActivity dialogContext = callback.getDialogContext();
				// The dialog is shown on the main thread. If the same activity already has one in
				// the map, the older dialog is dismissed and replaced. Whichever request finishes
				// first then dismisses the dialog the map holds at that moment.
				HttpCallback.handler.post(new Runnable() {
					
					@Override
					public void run() {
						LoadingDialog loadingDialog = DialogUtils.showLoadingDialog((Context) dialogContext, dialogContext.getString(R.string.be_being_request_network));
						LoadingDialog previous = dialogs.put(dialogContext, loadingDialog);
						if (previous != null && previous != loadingDialog) {
							previous.dismiss();
						}
					}
				});
			}
		}
		// Resolved here on the calling thread because replyType's last fallback walks the current
		// stack for the caller's declared callback type, and the OkHttp worker thread's stack
		// would not hold those frames.
		final Type type = callback == null ? null : replyType(callback);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					dismissDialog(callback);
					callback.onFailure(e);
					callback.onFinish();
					ServerAddressManager.INSTANCE.reportException();
				}
			}

			@Override
			public void onResponse(Call call, Response p2) throws IOException {
				// Without a callback the response is only closed.
				if (callback == null) {
					p2.close();
				}
				if (callback != null) {
					// On this path onFinish runs before parsing, so it precedes onSuccess or
					// onFailure, the reverse of the failure path.
					dismissDialog(callback);
					if (callback != null) {
						callback.onFinish();
					}
					try {
						// The undecoded body is kept because the cache stores raw text and
						// loadCache does its own decoding.
						String rawData = p2.body().string();
						String responseData = rawData;
						
						// Order is Base64 decoding if isBase64, then cleaning, then percent
						// decoding if isUrlEncode.
						if(isBase64){
							responseData = JsonUtils.decodeString(responseData);
						}
						responseData = JsonUtils.cleanJsonString(responseData);
						if(isUrlEncode){
							responseData = UrlUtils.decodePercent(responseData);
						}
						if (callback != null) {
							callback.netRequestFinish = true;
						}
						Logger.logDebug("请求的返回的Json数据：" + responseData + " " + uil);
						//获取所要转化的 model类型
						Gson gson = new Gson();
						// If the decoded text is empty, Gson returns null, which fails the
						// instanceof check below and is reported through onFailure.
						Object result = gson.fromJson(responseData, type);
						
						if (result instanceof ServerResult) {
							if(useCache){
								
								// Only a reply whose httpRequestHasData is true is written, so a
								// reply without data leaves any earlier cache entry in place.
								if (((ServerResult) result).httpRequestHasData()) {
									saveCache(rawData, uil, requestParams);
								}
							}
							callback.onSuccess((T) result);
							// Reached only after onSuccess returns without throwing.
							ServerAddressManager.INSTANCE.resetExceptionCount();
						} else {
							throw new Exception("net entity must be extends BaseBean");
						}
					} catch (Exception e) {
						Logger.logException("网络框架的异常：", e);
						e.printStackTrace();
						if (callback != null) {
							callback.onFailure(e);
						}
					}
				}
			}
		});
		CallHolder callHolder = new CallHolder();
		callHolder.setCall(call);
		return callHolder;
	}

	/**
	 * Posts to the main looper. The map entry is removed in finally even if dismiss throws.
	 * getDialogContext is called again there, so it must keep returning the same activity for the
	 * entry to be found and removed.
	 */
	private static void dismissDialog(final HttpCallback callback) {
		if (callback != null) {
			new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						FragmentActivity dialogContext = callback.getDialogContext();
						if (dialogContext != null) {
							LoadingDialog loadingDialog = dialogs.get(dialogContext);
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						FragmentActivity dialogContext = callback.getDialogContext();
						if (dialogContext != null) {
							dialogs.remove(dialogContext);
						}
					}
				}
			});
		}
	}

	/**
	 * The reply type: the callback's typeToken, else the type argument its class hierarchy gives,
	 * else (a raw callback) the type argument of the callback parameter that the calling method
	 * (an ApiRequests method) declares. Runs on the caller's thread, before the call is enqueued.
	 */
	private static Type replyType(HttpCallback<?> callback) {
		if (callback.typeToken != null) {
			return callback.typeToken.getType();
		}
		// Walks from the callback's class up to HttpCallback. For example, new HttpCallback<R>(){}
		// has the generic superclass HttpCallback<R> and yields R. A class declared as Foo<T>
		// extends HttpCallback<T> is passed over because T is a type variable.
		for (Class<?> c = callback.getClass(); c != HttpCallback.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType && !(((ParameterizedType) superType).getActualTypeArguments()[0] instanceof TypeVariable)) {
				return ((ParameterizedType) superType).getActualTypeArguments()[0];
			}
		}
		// Scans frames innermost first and checks every declared method that shares a frame's
		// name, overloads included. The first HttpCallback-typed parameter with a concrete,
		// non-wildcard argument wins. The HttpCallback<T> parameters of request and get are
		// skipped because T is a type variable.
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			try {
				// Classes are looked up without being initialized, and a frame whose class cannot
				// be found is skipped.
				for (Method method : Class.forName(frame.getClassName(), false, HttpClient.class.getClassLoader()).getDeclaredMethods()) {
					if (method.getName().equals(frame.getMethodName())) {
						for (Type param : method.getGenericParameterTypes()) {
							if (param instanceof ParameterizedType && HttpCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) param).getRawType())
									&& !(((ParameterizedType) param).getActualTypeArguments()[0] instanceof TypeVariable)
									&& !(((ParameterizedType) param).getActualTypeArguments()[0] instanceof WildcardType)) {
								return ((ParameterizedType) param).getActualTypeArguments()[0];
							}
						}
					}
				}
			} catch (ClassNotFoundException e) {
			}
		}
		// With nothing found, the reply is parsed as plain ServerResult.
		return ServerResult.class;
	}

	private static void saveCache(String json, String url,RequestParams requestParams) {

		// toString leaves out os2, so requests that differ only in os2 share one cache entry; the
		// entry is stored with the current time.
		String key = Md5Util.md5(url + requestParams.toString());
		CacheManager.getInstance().put(key, json,System.currentTimeMillis());
	}

	private static <T> void loadCache(String url, RequestParams requestParams, HttpCallback<T> callback) {
		// Only ResultCallback instances can take cached data, and they receive it through deliver
		// rather than onSuccess.
		if (callback == null || !(callback instanceof ResultCallback)) {
			return;
		}
		ResultCallback<T> resultCallback = (ResultCallback<T>) callback;
		String key = Md5Util.md5(url + requestParams.toString());
		DbBeans.TimedKeyBean timedKeyBean = CacheManager.getInstance().get(key);
		if (null != timedKeyBean) {
			
			// The stored raw body is read from the entry's key field, Base64-decoded first and
			// then percent-decoded.
			String encodedData = timedKeyBean.key;
			encodedData = Base64Codec.decodeString(encodedData);
			encodedData = UrlUtils.decodePercent(encodedData);
			Type type = replyType(resultCallback);
			Gson gson = new Gson();
			T result = gson.fromJson(encodedData, type);
			// Delivery is skipped once the network reply has been decoded.
			if (!resultCallback.netRequestFinish) {
				resultCallback.deliver(result);
			}
		}
	}
	
	/**
	 * Single-key upload without progress reporting.
	 */
	public static <T> CallHolder upload(String uil, RequestParams requestParams, String postKey, String[] files, final HttpCallback<T> callback) {
		return upload(uil, requestParams, files, callback, null, postKey);
	}
	
	public static <T> CallHolder upload(String uil, RequestParams requestParams, String[] files, final HttpCallback<T> callback,ProgressListener listener,String...postKeys) {
		final Call call = buildUploadCall(uil, requestParams, files, callback, listener,postKeys);
		// Resolved before enqueueing, on the calling thread, for the same stack-walk reason as in
		// request.
		final Type type = replyType(callback);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onFailure(e);
				callback.onFinish();
			}

			@Override
			public void onResponse(Call call, Response p2) throws IOException {
				if (callback != null) {
					// There is no dialog or cache here. onFinish runs first, and the body is
					// always Base64-decoded and then percent-decoded before parsing.
					callback.onFinish();
					try {
						String responseData = p2.body().string();
						{
							responseData = UrlUtils.decodePercent(Base64Codec.decodeString(responseData));
						}
						Logger.logDebug("请求的返回的Json数据：" + responseData + " " + uil);
						//获取所要转化的 model类型
						Gson gson = new Gson();
						Object result = gson.fromJson(responseData, type);
						if (result instanceof ServerResult) {
							callback.onSuccess((T) result);
						} else {
							throw new Exception("net entity must be extends BaseBean");
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(e);
					}
				}
			}
		});
		CallHolder callHolder = new CallHolder();
		callHolder.setCall(call);
		return callHolder;
	}
	
	/**
	 * Blocking variant: execute runs on the calling thread, so every callback method is invoked
	 * there too. replyType runs after the call returns on that thread and can still see the
	 * caller's frames.
	 */
	public static <T> void uploadSync(String uil, RequestParams requestParams, String postKey, String[] files, final HttpCallback<T> callback,ProgressListener listener) {
		final Call call = buildUploadCall(uil, requestParams, files, callback, listener, postKey);
		try {
			Response p2 = call.execute();
			callback.onFinish();
			try {
				String responseData = p2.body().string();
				{
					responseData = UrlUtils.decodePercent(Base64Codec.decodeString(responseData));
				}
				Logger.logDebug("请求的返回的Json数据：" + responseData + " " + uil);
				//获取所要转化的 model类型
				Type type = replyType(callback);
				Gson gson = new Gson();
				Object result = gson.fromJson(responseData, type);
				if (result instanceof ServerResult) {
					callback.onSuccess((T) result);
				} else {
					throw new Exception("net entity must be extends BaseBean");
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailure(e);
			}
		} catch (IOException e) {
			Logger.logInfo(e.toString());
			e.printStackTrace();
			callback.onFailure(e);
			callback.onFinish();
		}
	}
	/**
	 * @param postKeys 只有一个 key 时，仅在只上传一个文件时使用该 key，多个文件则用文件名；
	 * 否则按下标与 files 对应，缺少的 key 用文件名代替
	 */
	public static <T> Call buildUploadCall(String uil, RequestParams requestParams, String[] files, final HttpCallback<T> callback,ProgressListener listener,String...postKeys) {
		// Logs the URL before resolution, with the unencoded parameter string.
		Logger.logDebug("请求的连接：" + uil + "?" + requestParams.toString());
		uil = ServerAddressManager.INSTANCE.resolveUrl(uil);
		Map<String, String> params = requestParams.getParams();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (String key : params.keySet()) {
			builder.addFormDataPart(key, params.get(key));
		}
		// With exactly one key, postKeys {"avatar"} and files {"/x/a.jpg"} give a part named
		// avatar with file name a.jpg. With two files the key is ignored and the parts are named
		// a.jpg and b.jpg. files.length counts null entries, so {"/x/a.jpg", null} also names its
		// part a.jpg.
		if (postKeys.length == 1) {
			for (String filePath : files) {
				if (filePath != null) {
					// A path without a slash gives lastIndexOf -1, so the whole path becomes the
					// file name.
					String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
					// File parts carry no media type.
					RequestBody fileBody = RequestBody.create(null, new File(filePath));
					String postKey = fileName;
					if(files.length == 1){
						postKey = postKeys[0];
					}
					if (listener == null) {
						builder.addFormDataPart(postKey, fileName, fileBody);
					} else {
						// The same listener instance is attached to every file part.
						builder.addFormDataPart(postKey, fileName,  new ProgressRequestBody(fileBody, listener));
					}
				}
			}
		} else {
			// With zero or several keys, key i names file i. Keys {front, back} with three files
			// name the third part by its file name, and an empty postKeys names every part by its
			// file name.
			for (int i = 0; i < files.length; i++) {
				String filePath = files[i];
				if (filePath != null) {
					String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
					RequestBody fileBody = RequestBody.create(null, new File(filePath));
					String postKey = fileName;
					if (i < postKeys.length) {
						postKey = postKeys[i];
					}
					if (listener == null) {
						builder.addFormDataPart(postKey, fileName, fileBody);
					} else {
						builder.addFormDataPart(postKey, fileName,  new ProgressRequestBody(fileBody, listener));
					}
				}
			}
		}
		RequestBody multiBody = builder.build();
		Request request = new Request.Builder().post(multiBody).url(uil).build();
		return client.newCall(request);
	}

	public static CallHolder download(String url, RequestParams requestParams, final String filePath, final HttpCallback callback) {
		Logger.logDebug("下载的url:" + url + "?" + requestParams.toString());
		// A blank URL returns null without invoking the callback.
		if (TextHelper.isBlank(url)) {
			return null;
		} else {
			url = ServerAddressManager.INSTANCE.resolveUrl(url);
			// Plain GET with the parameters appended unencoded through toString, os2 left out.
			Request request = new Request.Builder().url(url + "?" + requestParams.toString()).get().build();
			Call call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					callback.onFailure(e);
					callback.onFinish();
				}

				@Override
				public void onResponse(Call call, Response p2) throws IOException {
					BufferedOutputStream bos = null;
					FileOutputStream fos = null;
					File file;
					// onFinish runs before the status check, so it precedes both outcomes.
					callback.onFinish();
					ResponseBody body = p2.body();
					// A non-2xx status closes the response and fails with the code, for example
					// HTTP 404, without creating the file.
					if (!p2.isSuccessful()) {
						p2.close();
						callback.onFailure(new IOException("HTTP " + p2.code()));
						return;
					}
					Logger.logDebug("回调：二进制流大小：" + body.contentLength());
					try {
						// A filePath without a slash makes substring(0, -1) throw, and the catch
						// turns that into onFailure; missing parent directories are created.
						String substring = filePath.substring(0, filePath.lastIndexOf("/"));
						File directory = new File(substring);
						if(!directory.isDirectory()){
							directory.mkdirs();
						}
						file = new File(filePath);
						fos = new FileOutputStream(file);
						bos = new  BufferedOutputStream(fos);
						// The whole body is read into memory before it is written.
						bos.write(body.bytes());
						fos.flush();
						bos.flush();
						// onSuccess receives the written File, not a parsed ServerResult.
						callback.onSuccess(file);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(e);
						
					} finally {
						// The body is closed whether writing succeeded or not.
						body.close();
						try {
							if(fos != null){
								fos.close();
							}
							if(bos != null){
								bos.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			CallHolder callHolder = new CallHolder();
			callHolder.setCall(call);
			return callHolder;
		}
	}
	

}
