package com.ixnetor.community.net;

/**
 * An HttpCallback whose results are handed to the main looper: onSuccess, onFailure and onFinish
 * arrive on OkHttp's threads and post mainThreadOnSuccess, mainThreadOnFail and
 * mainThreadOnFinish through the shared handler, in the order HttpClient calls them.
 */
public abstract class MainThreadCallback<T> extends HttpCallback<T> {

	/** A value the caller keeps with the request (such as the file it uploads) for the callback to use. */
	public String argu1;

	@Override
	public void onSuccess(final T result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainThreadOnSuccess(result);
			}
		});
	}

	@Override
	public void onFailure(Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainThreadOnFail();
			}
		});
	}

	@Override
	public void onFinish() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainThreadOnFinish();
			}
		});
	}

	public void mainThreadOnSuccess(T result) {
	}

	public void mainThreadOnFail() {
	}

	public void mainThreadOnFinish() {
	}
}
