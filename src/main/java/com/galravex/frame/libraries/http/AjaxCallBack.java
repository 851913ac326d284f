/*
 * Every hook is an empty default, so a subclass overrides only the ones it needs. JNSmartHttp
 * casts T to Object and passes the body String to onSuccess.
 */
package com.galravex.frame.libraries.http;

/**
 * Result callback of a JNSmartHttp request. JNSmartHttp calls it on the main thread: onStart
 * when the request is sent, then either onSuccess with the response body or onFailure.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param t the cause, never null
	 * @param strMsg the reason phrase of a non-2xx reply or the message of the error
	 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
