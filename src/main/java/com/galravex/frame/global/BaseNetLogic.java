/*
 * Wraps one HTTP request with an optional progress dialog and passes the result to three abstract
 * hooks that subclasses implement. A subclass sets the url and, if it wants mapped results, a bean
 * class, then calls execLogic for POST or execGetLogic for GET. Both first ask onLogicInit, then
 * build a fresh JNSmartHttp client with the configured timeout and a tokenValue header. The
 * request uses the shared callback built in init. That callback calls onLogicStart when the
 * request begins, then either onLogicSuccess with the raw or JSON-mapped response, or
 * onLogicFailure with the error message.
 */
package com.galravex.frame.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.galravex.frame.libraries.JNSmartHttp;
import com.galravex.frame.libraries.http.AjaxCallBack;
import com.galravex.frame.libraries.http.AjaxParams;
import com.galravex.frame.tools.json.JsonUtil;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.MD5Tools;
import com.galravex.frame.tools.system.TipsTool;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * BaseNetLogic 所有网络请求基类
 * 
 */
public abstract class BaseNetLogic extends JNSmartHttp {

	/**
	 * Created by init in each constructor and reused by every request this object sends, so all
	 * responses reach the same hooks.
	 */
	private AjaxCallBack<Object> ajaxCallBack = null;

	protected Context mContext = null;
	protected String url = null;
	protected Class<?> beanClazz = null;
	/**
	 * Created in the constructor from the given context; only showDialog and disMissDialog show or
	 * hide it, and the request path never touches it.
	 */
	public ProgressDialog dialog = null;
	/**
	 * Applied to each new client in execLogic and execGetLogic; it is 120 seconds unless
	 * setTimeOut changes it.
	 */
	private int timeoutMillis = 120 * 1000;
	/**
	 * Created on the constructing thread, so that thread needs a Looper; successful responses are
	 * posted through it and handled there.
	 */
	private Handler handler = null;
	/**
	 * Empty or null selects the plain post or get overload; a non-empty value only matters for
	 * requests given an AjaxParams argument.
	 */
	public String contentType = "";
	/**
	 * 构造函数方式设置
	 * 
	 * @param context
	 */
	public BaseNetLogic(Context context) {
		super();
		this.mContext = context;
		this.handler = new Handler();
		dialog = new ProgressDialog(context);
		init();
	}

	public BaseNetLogic(Context context, String url, Class<?> clazz) {
		super();
		this.mContext = context;
		this.dialog = new ProgressDialog(context);
		this.handler = new Handler();
		this.url = url;
		this.beanClazz = clazz;
		init();
	}
	
	public void setContentType(String conType) {
		this.contentType = conType;
	}
	
	public void showDialog(String msg) {
		dialog.setMessage(msg);
		dialog.show();
	}
	
	public void disMissDialog() {
		dialog.dismiss();
	}

	/**
	 * 直接配置URL
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 通过字符串资源ID配置URL
	 * 
	 * @param subUrl
	 */
	public void setUrl(int subUrl) {
		// Reads the string through the application-wide context, not mContext.
		this.url = BaseApplication.context.getString(subUrl);

	}

	/**
	 * 完全配置URL BaseURL+SubURL
	 * 
	 * @param baseUrl
	 * @param subUrl
	 */
	public void setUrl(int baseUrl, int subUrl) {
		// The two strings are joined with no separator, so a base of "A/" and a sub of "b" give
		// "A/b"; the base resource must carry any trailing slash.
		this.url = mContext.getString(baseUrl) + mContext.getString(subUrl);
	}

	/**
	 * beanClazz设置
	 * 
	 * @param beanClazz
	 */
	public void setBeanClass(Class<?> beanClazz) {
		this.beanClazz = beanClazz;
	}

	/**
	 * Returns true only when an active network exists, reports connected and is in state
	 * CONNECTED. Any other case, including an exception from the system service, shows a toast and
	 * returns false. The exec methods do not call it, so callers must check it themselves before
	 * sending.
	 */
	public boolean checkNetWork() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected()) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		TipsTool.showToastTips(mContext, "网络连接故障,请检查网络!");
		return false;
	}

	/**
	 * The callback must exist before any exec call, which is why both constructors run this as
	 * their last step.
	 */
	private void init() {
		ajaxCallBack = new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
				onLogicStart();
			}

			@Override
			public void onSuccess(final Object object) {
				super.onSuccess(object);
				System.out.println("联网成功：" + object.toString());
				Log.v("tag", "联网成功：" + object.toString());
		
				MyLog.d(object != null ? object.toString() : "null");
				// Success handling is posted to the handler, so onLogicSuccess runs on the
				// constructing thread. onLogicFailure below is instead called directly from
				// onFailure.
				handler.post(new Runnable() {

					Object result = null;

					@Override
					public void run() {
						if (object != null) {
							// With no bean class, the raw response object is passed on unchanged.
							if (beanClazz == null) {
								onLogicSuccess(object);
							} else {
								// The finally block makes onLogicSuccess run once either way: with
								// the mapped bean on success, or with null when parsing throws.
								try {
									result = JsonUtil.jsonToBean(
											object.toString(), beanClazz);
								} catch (JsonParseException e) {
									e.printStackTrace();
									MyLog.log(getClass(), e, e.getMessage());
								} catch (JsonMappingException e) {
									e.printStackTrace();
									MyLog.log(getClass(), e, e.getMessage());
								} catch (IOException e) {
									e.printStackTrace();
									MyLog.log(getClass(), e, e.getMessage());
								} finally {
									// 解析失败时以null回调
									onLogicSuccess(result);
								}
							}
						} else {
							onLogicSuccess(object);
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				System.out.println("联网失败：" + strMsg);
				Log.v("tag", "联网失败：" + strMsg);
				MyLog.log(getClass(), t, t.getMessage());
				MyLog.e(strMsg);
				// Subclasses get only the message string; the Throwable is logged here and not
				// passed on.
				onLogicFailure(strMsg);
			}

		};
	}

	/**
	 * 禁止覆盖,作为框架方法执行逻辑
	 * 
	 * @param params
	 */
	public final void execLogic(Object... params) {
		// A false result from onLogicInit cancels the request without any callback, before the url
		// is even checked.
		if (onLogicInit()) {
			// A missing url never reaches the caller as an exception; the error is created only to
			// be logged, and no request is sent.
			if (url == null) {
				try {
					throw new Exception("BaseLogic错误：未设置网络请求Url地址");
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.log(getClass(), e, e.getMessage());
				}
			} else {

				MyLog.d("--------------------------------");
				MyLog.d("url=" + url);
				MyLog.d("--------------------------------");
				JNSmartHttp jnSmartHttp = new JNSmartHttp();
				jnSmartHttp.configTimeout(timeoutMillis);
				// Every request carries the MD5 digest of the same fixed string as its tokenValue
				// header, so the header is identical on every call.
				String tokenValue = MD5Tools.getMd5("TOKEN_SECRET_PLACEHOLDER");
				jnSmartHttp.addHeader("tokenValue", tokenValue);
				// No arguments means a POST with no request parameters.
				if (params == null || params.length == 0) {
					jnSmartHttp.post(url, ajaxCallBack);
				} else {
					// A leading String means alternating keys and values, so execLogic("id", "7",
					// "page", "2") sends id=7 and page=2.
					if (params[0] instanceof String) {
						if (params.length % 2 != 0) {
							try {
								throw new IllegalArgumentException(
										"BaseLogic错误：请求参数格式必须键和值配对");
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.log(getClass(), e, e.getMessage());
							}
						}
						jnSmartHttp.post(url, new AjaxParams(params),
								ajaxCallBack);
					} else if (params[0] instanceof Map && params.length == 1) {
						Map<String, String> arrMap = (Map<String, String>) params[0];
						AjaxParams ajaxParams = new AjaxParams(arrMap);
						
						MyLog.d("--------------------------------");
						MyLog.d("url=" + JNSmartHttp.getUrlWithQueryString(url, ajaxParams));
						MyLog.d("--------------------------------");	
						jnSmartHttp.post(url, ajaxParams, ajaxCallBack);
	
						
					} else if (params[0] instanceof AjaxParams) {
						AjaxParams ajaxParams = (AjaxParams) params[0];
						MyLog.d("--------------------------------");
						MyLog.d("url=" + JNSmartHttp.getUrlWithQueryString(url, ajaxParams));
						MyLog.d("--------------------------------");	
						// With a content type set, the five-argument post is used, with null in
						// its second position.
						if(contentType == null || contentType.equals("")) {
							jnSmartHttp.post(url, ajaxParams, ajaxCallBack);
						} else {
							jnSmartHttp.post(url, null, ajaxParams, contentType, ajaxCallBack);
						}

					} else {
						try {
							throw new Exception("BaseLogic错误：请求参数格式错误");
						} catch (Exception e) {
							e.printStackTrace();
							MyLog.log(getClass(), e, e.getMessage());
						}
					}

				}
			}
		}
	}

	public abstract void onLogicStart();

	/**
	 * 执行逻辑初始化
	 * 
	 * @return true:初始化成功 false:初始化失败
	 */
	public boolean onLogicInit() {
		// Returning false from an override stops both execLogic and execGetLogic before any
		// request is built.
		return true;
	}

	/**
	 * 执行逻辑成功
	 * 
	 * @param result
	 */
	public abstract void onLogicSuccess(Object result);

	/**
	 * 执行逻辑失败
	 */
	public abstract void onLogicFailure(String msg);
	
	/**
	 * 设置请求超时
	 * @param second 超时秒数
	 */
	public void setTimeOut(int second) {
		// Takes seconds, so setTimeOut(30) stores 30000 ms. It only affects requests started
		// afterwards, because each exec call reads it when building its client.
		this.timeoutMillis = second * 1000;
	}
	
	/**
	 * Follows the same argument forms, url check and error logging as execLogic, but sends GET
	 * requests through the same shared callback.
	 */
	public final void execGetLogic(Object... params) {
		if (onLogicInit()) {
			if (url == null) {
				try {
					throw new Exception("BaseLogic错误：未设置网络请求Url地址");
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.log(getClass(), e, e.getMessage());
				}
			} else {

				MyLog.d("--------------------------------");
				MyLog.d("url=" + url);
				MyLog.d("--------------------------------");
				JNSmartHttp jnSmartHttp = new JNSmartHttp();
				jnSmartHttp.configTimeout(timeoutMillis);
				String tokenValue = MD5Tools.getMd5("TOKEN_SECRET_PLACEHOLDER");
				jnSmartHttp.addHeader("tokenValue", tokenValue);
				if (params == null || params.length == 0) {
					jnSmartHttp.get(url, ajaxCallBack);
				} else {
					if (params[0] instanceof String) {
						if (params.length % 2 != 0) {
							try {
								throw new IllegalArgumentException(
										"BaseLogic错误：请求参数格式必须键和值配对");
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.log(getClass(), e, e.getMessage());
							}
						}
						jnSmartHttp.get(url, new AjaxParams(params),
								ajaxCallBack);
					} else if (params[0] instanceof Map && params.length == 1) {
						Map<String, String> arrMap = (Map<String, String>) params[0];
						AjaxParams ajaxParams = new AjaxParams(arrMap);
						
						MyLog.d("--------------------------------");
						MyLog.d("url=" + JNSmartHttp.getUrlWithQueryString(url, ajaxParams));
						MyLog.d("--------------------------------");	
						jnSmartHttp.get(url, ajaxParams, ajaxCallBack);						
					} else if (params[0] instanceof AjaxParams) {
						
						AjaxParams ajaxParams = (AjaxParams) params[0];
						MyLog.d("--------------------------------");
						MyLog.d("url=" + JNSmartHttp.getUrlWithQueryString(url, ajaxParams));
						MyLog.d("--------------------------------");	
						if(contentType == null || contentType.equals("")) {
							jnSmartHttp.get(url, ajaxParams, ajaxCallBack);
						} else {
							jnSmartHttp.post(url, null, ajaxParams,contentType, ajaxCallBack);
						}

					} else {
						try {
							throw new Exception("BaseLogic错误：请求参数格式错误");
						} catch (Exception e) {
							e.printStackTrace();
							MyLog.log(getClass(), e, e.getMessage());
						}
					}

				}
			}

		}
	}
	
}
