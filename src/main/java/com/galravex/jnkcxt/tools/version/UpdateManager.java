/*
 * Checks a server for a newer app build, prompts the user, downloads the package to external
 * storage and launches the system installer. checkNewsVersion picks the address and calls
 * checkAppUpdate, which reads the installed version and fetches and parses the record on a worker
 * thread. A Handler then compares versions and shows the prompt. Accepting starts a second worker
 * that streams the file and reports through mHandler. One shared instance carries the context,
 * parsed record, dialogs, file paths and cancel flag between these steps, and the caller's
 * optional Handler receives numeric status codes.
 */
package com.galravex.jnkcxt.tools.version;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jnkcxt.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载更新Manager 1、向服务器请求数据，查对当前版本是否有新版本 2、html请求使用HttpClient 3、如果有更新
 * 下载新版本 =》检查SDCard => 下载 =》 更新 =》弹出更新对话框
 */
@SuppressLint("InflateParams")
public class UpdateManager {
	// 连接超时超时
	private static final int TIMEOUT_CONNECTION = 20000;
	// 读取超时
	private static final int TIMEOUT_SOCKET = 20000;

	protected static final String UTF_8 = "UTF-8";

	protected final String TAG = getClass().getSimpleName();

	private Context mContext;
	private String mPkgName;

	// 当前版本号（默认为1.0）
	public static double curVersionName = 1.0f;
	public int curVersionCode;

	public UpdateBean mUpdate;

	/* 对话框类型常量定义 */
	private static final int DIALOG_TYPE_LATEST = 0; // 当前已是最新版
	private static final int DIALOG_TYPE_FAIL = 1; // 检查更新失败
	private String updateMsg = "";
	private String apkUrl = "";
	private String savePath = "";
	private String apkFilePath = "";
	private String tmpFilePath = "";
	private String channelCode = "";
	/**
	 * Holds the enum name rather than the enum; the check worker compares it against each name to
	 * choose the parser.
	 */
	private String dataFormat = DataFormat.xml.name();// 默认以xml格式返回数据
	private String versionType="";//获取新版ydt/空冲版本号

	private Dialog noticeDialog;
	private Dialog latestOrFailDialog;
	private PublicDialog customLatestOrFailDialog;

	private Dialog downloadDialog;

	private ProgressBar mProgress;
	private TextView mTextView;

	private PublicDialog customDownDialog;

	/* 记录进度条数量 */
	private int progress;

	/* 是否取消更新 */
	private boolean interceptFlag;

	/**
	 * These are the what codes the download worker posts to mHandler to report progress,
	 * completion, missing storage or failure.
	 */
	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private static final int DOWN_NOSDCARD = 0;
	private static final int DOWN_ERROR = 3;

	private Thread downLoadThread;
	private ProgressDialog mProDialog;

	private static UpdateManager updateManager;
	
	/** 
	 * 判断以json形式获取数据还是xml形式
	 * @param dataFormat
	 */
	public void setDataFormat(DataFormat dataFormat){
		// The worker reads this value when it runs, so it must be set before checkAppUpdate for
		// that check to use it.
		this.dataFormat=dataFormat.name();
	}
	/***
	 * 获取版本更新类实例
	 * 
	 * @return
	 */
	public static UpdateManager getUpdateManager() {
		// Lazily creates the shared instance without synchronization. Every fetch clears the
		// cancel flag, so a download cancelled earlier does not stop the next one;
		// checkNewsVersion fetches twice, clearing it twice on the same instance.
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		updateManager.interceptFlag = false;
		return updateManager;
	}
	
	/** 
	 * 根据系统版本1，导诊版，2，空冲版
	 * @param systemVersion
	 */
	private void initVersionType(String systemVersion){
		// Any value other than 1 or 2 leaves versionType as it was, initially empty, and that
		// value becomes the middle part of the downloaded file name.
		if("1".equals(systemVersion)){
			versionType="qudaoydt";
		}else if("2".equals(systemVersion)){
			  versionType="kongchong";
		}
	}

	//让activity实现这个接口，可以返回当前是否是最新版，或者获取最新版版本号失败
	public static interface OnVersionListener{
		/** 
		 * 检查是否有版本更新(包括版本比较)
		 */
		public void checkFinish();
		
		/** 
		 * 检查更新失败
		 */
		public void checkFailed();
	}

	/**
	 * The context and current version are set before the Handler compares anything. When isShowMsg
	 * is true and the progress or result dialog is still showing, the call returns without
	 * checking, so overlapping checks collapse into one. loginHandler receives what=1 when already
	 * latest with no dialog, 2 when an update is offered, 3 when the check failed, and 0
	 * otherwise, for example when the parsed record is null.
	 */
	@SuppressLint("HandlerLeak")
	public void checkAppUpdate(final Context context, final String url,String sysVersion, final boolean isShowMsg,OnVersionListener listener,final Handler loginHandler) {
		MyLog.d("url=" + url);
		mContext = context;
		mPkgName = context.getPackageName();
		final OnVersionListener myVersionListener = listener;
		initVersionType(sysVersion);
		getCurrentVersion(sysVersion);
		 // 显示提示对话框
		if(isShowMsg){
			  if(mProDialog == null){
				 mProDialog = ProgressDialog.show(mContext, null,context.getString(R.string.soft_version_checking), true, true);
				 mProDialog.setCancelable(false);
			  }else if(mProDialog.isShowing() || (customLatestOrFailDialog != null && customLatestOrFailDialog.isShowing())){
				 return;
			  }
		}
        
		final Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				// Runs on the thread that created this Handler. It proceeds when no progress
				// dialog exists or it is still showing, then dismisses and clears it so the next
				// check can create a fresh one.
				if (mProDialog == null || mProDialog.isShowing()) {
					if(isShowMsg && mProDialog!=null){
						mProDialog.dismiss();
						mProDialog = null;
					}
					Message message=new Message();
					if (msg.what == 1) {// 设置版本信息成功
						mUpdate = (UpdateBean) msg.obj;
						if (mUpdate != null) {
							// Both sides are doubles. An installed versionName of 1.2 parses to
							// 1.2, so a server versionCode of 1.3 offers the update, while 1.2 or
							// 1.1 counts as latest. The download address joins the request prefix
							// directly to appPath, with no separator added.
							if (curVersionName< mUpdate.versionCode) {
								apkUrl =  mUpdate.requestURL + mUpdate.appPath;
								updateMsg =  mUpdate.versionDescript;
								showCustomNoticeDialog(myVersionListener,loginHandler);
								message.what=2;
							} else {
								// 已经是最新版了
								if(isShowMsg)
									showCustomLatestOrFailDialog(DIALOG_TYPE_LATEST,myVersionListener);
								else {
									if(myVersionListener!=null)
										myVersionListener.checkFinish();
									message.what=1;
								}
							}
						}
					} else {// 版本检查失败
						 // The worker only sends 1 or 2, so this branch maps a failed fetch to
						 // status 3. checkFinish runs here after checkFailed already ran on the
						 // worker thread, and runs again if the failure dialog's button is
						 // pressed.
						 if(msg.what == 2){
							message.what=3;
						}
						// 检查更新失败
						if (isShowMsg){
							showCustomLatestOrFailDialog(DIALOG_TYPE_FAIL,myVersionListener);
						}
						 if(myVersionListener!=null){
							 myVersionListener.checkFinish();
						 }
					}
					if(loginHandler!=null){
						loginHandler.sendMessage(message);
					}
				}
			}

		};

		new Thread() {

			// Network access and parsing run off the main thread, and any exception becomes
			// what=2. checkFailed is called from this worker thread, so a listener that touches
			// views has to post to the main thread itself.
			public void run() {
				Message msg = new Message();
				try {

					UpdateBean um=null;
					// If dataFormat matches neither name, um stays null and is still reported as
					// what=1, which shows nothing and sends status 0.
					if(dataFormat.equals(DataFormat.xml.name())){
						um = UpdateBean.xml2UpdateBean(httpGet(url));
					}else if(dataFormat.equals(DataFormat.json.name())){
						JSONObject json=new JSONObject(httpGet(url));
						um = UpdateBean.json2UpdateBean(json);
					}
					msg.what = 1;
					msg.obj = um;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					if(myVersionListener!=null){
						myVersionListener.checkFailed();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**  
	 * 获取请求参数内容
	 * @return
	 * @throws JSONException
	 */
	protected String getParamContent() throws JSONException {
		JSONObject jsn = new JSONObject();
		jsn.put("channelId", channelCode);
		return jsn.toString();
	}

	/**
	 * 检查失败或已是最新版时， 显示自定义的提示对话框
	 * 
	 * @param dialogType
	 *            提示对话框类型
	 */
	private void showCustomLatestOrFailDialog(int dialogType,final OnVersionListener listener) {
		// Any earlier result dialog is dismissed first so only one stays on screen. checkAppUpdate
		// also inspects this reference and refuses a new check while it shows.
		if (customLatestOrFailDialog != null) {
			customLatestOrFailDialog.dismiss();
			customLatestOrFailDialog = null;
		}
		customLatestOrFailDialog = new PublicDialog(mContext);
		if (dialogType == DIALOG_TYPE_LATEST) {
			customLatestOrFailDialog
					.setContent("您当前已是最新版本。");
		} else if (dialogType == DIALOG_TYPE_FAIL) {
			customLatestOrFailDialog.setContent(R.string.soft_version_get_failed);
		}
		customLatestOrFailDialog.setRightButtonVisible(false);
		customLatestOrFailDialog.setLeftButton(R.string.soft_version_get_confirm);
		customLatestOrFailDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				customLatestOrFailDialog.dismiss();
				if(listener!=null){
					listener.checkFinish();
				}
			}
		});
		customLatestOrFailDialog.showDialog();
	}

	/**
	 * 检查失败或已是最新版时 显示对话框
	 * 
	 * @param dialogType
	 *            提示对话框类型
	 */
	private void showLatestOrFailDialog(int dialogType,final OnVersionListener callback) {
		if (latestOrFailDialog != null) {
			latestOrFailDialog.dismiss();
			latestOrFailDialog = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (dialogType == DIALOG_TYPE_LATEST) {
			builder.setMessage(R.string.soft_version_latest);
		} else if (dialogType == DIALOG_TYPE_FAIL) {
			builder.setMessage(R.string.soft_version_get_failed);
		}
		builder.setPositiveButton(R.string.soft_version_get_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(callback!=null){
					callback.checkFinish();
				}
			}
		});

		latestOrFailDialog = builder.create();
		latestOrFailDialog.show();
	}
	/**
	 * 获取当前客户端版本信息
	 * @param sysVersion 空冲或者导诊系统
	 */
	private void getCurrentVersion(String sysVersion){
		try {
			if(sysVersion.equals("1")){
				// System 1 parses the installed package's versionName as a double and takes
				// versionCode as is. Only the two listed exceptions are caught, which leaves the
				// previous values in place. A null sysVersion throws from the first equals.
				PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				curVersionName = StringUtil.parseDouble(info.versionName);
				curVersionCode = info.versionCode;
			}else if(sysVersion.equals("2")){
				InputStream is = mContext.getAssets().open("kc_version.txt");
				InputStreamReader inputStreamReader = new InputStreamReader(is, "gbk");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				HashMap<String, String> map = new HashMap<String, String>();
				String line;
				// System 2 reads the bundled asset as GBK text with one key=value pair per line. A
				// line such as a=b=c keeps only b. A line without an equals sign makes the [1]
				// index throw outside these catch blocks.
				while ((line = reader.readLine()) != null){
					String key = line.split("=")[0];
					String value = line.split("=")[1];
					map.put(key, value);
				}
				curVersionName = Double.parseDouble(map.get("versionName"));
				curVersionCode = Integer.parseInt(map.get("versionCode"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示客户自定义软件更新对话框
	 */
	public void showCustomNoticeDialog(final  OnVersionListener listener,final Handler loginHandler) {
		// Builds the prompt from mUpdate, so it runs only after a check has stored a record. The
		// left button starts the download and sends what=4. isNeedful 0 adds a later button that
		// reports checkFinish and sends what=5, and it blocks cancel when loginHandler is given.
		// isNeedful 1 hides the right button and blocks cancel, which leaves downloading as the
		// only way out.
		MyLog.e("showCustomNoticeDialog");

		final PublicDialog dialog = new PublicDialog(mContext);
		dialog.setTitle(R.string.soft_version_update);
		dialog.setContent("新版本("+mUpdate.versionCode+"),当前版本("+curVersionName+")\n"+mUpdate.versionDescript);
		dialog.setLeftButton(R.string.soft_version_update_now);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showCustomDownloadDialog();
				if(loginHandler!=null){
					Message message=new Message();
					message.what=4;
					loginHandler.sendMessage(message);
				}
				
			}
		});
		// 非强制更新时显示"以后再说"按钮
		if(mUpdate.isNeedful == 0) {
			dialog.setRightButton(R.string.soft_version_update_later);
			dialog.setRightButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(listener!=null){
						listener.checkFinish();
					}
					System.out.println("dialog onClick");
					if(loginHandler!=null){
						Message message=new Message();
						message.what=5;
						loginHandler.sendMessage(message);
					}
					
				}
			});
			if(loginHandler!=null){
				dialog.setDialogCancel(false);
			}
		}

		dialog.setRightButtonVisible(mUpdate.isNeedful != 1);
		if (mUpdate.isNeedful == 1) {
			dialog.setDialogCancel(false);
		}
		dialog.showDialog();
	}

	private void showNoticeDialog(final OnVersionListener callback) {

		try {
			if(mContext == null)
				return;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.soft_version_update);
			builder.setMessage(updateMsg);
			builder.setPositiveButton(R.string.soft_version_update_now, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDownloadDialog();
				}
			});
			if (mUpdate.isNeedful == 0) {
				builder.setNegativeButton(R.string.soft_version_update_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(callback!=null){
							callback.checkFinish();
						}
						dialog.dismiss();
					}
				});
			}
			Thread.sleep(5000);
			MyLog.e("show dialog");
			noticeDialog = builder.create();
			noticeDialog.setCanceledOnTouchOutside(false);
			if (mUpdate.isNeedful == 1) {
				noticeDialog.setCancelable(false);
			}
			noticeDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCustomDownloadDialog() {
		// The progress views must be assigned before downloadApk starts, because mHandler writes
		// to mProgress and mTextView on every DOWN_UPDATE. Cancel sets interceptFlag, which the
		// download loop checks after each chunk; for a forced update it also finishes every
		// activity and ends the process.
		customDownDialog = new PublicDialog(mContext);
		customDownDialog.setTitle(R.string.soft_version_download_new);
		View v = LayoutInflater.from(mContext).inflate(R.layout.soft_version_loadapk, null);
		mProgress = (ProgressBar) v.findViewById(R.id.main_loadapk_pb);
		mTextView = (TextView) v.findViewById(R.id.main_loadapk_tv_title);
		mTextView.setText(progress + "");
		customDownDialog.setContentView(v);
		customDownDialog.setRightButtonVisible(false);
		customDownDialog.setLeftButton(R.string.soft_version_get_cancel);
		customDownDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDownDialog.dismiss();
				interceptFlag = true;
				if (mUpdate.isNeedful == 1) {
					// 退出应用
					ActivityManagerUtil.getInstance().finishAllActivity();
					System.exit(0);
				}
			}
		});
		customDownDialog.setDialogCancel(false);
		customDownDialog.showDialog();
		downloadApk();
	}

	/**
	 * 显示下载进度对话框
	 */
	private void showDownloadDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.soft_version_download_new);

			final LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(R.layout.soft_version_loadapk, null);
			mProgress = (ProgressBar) v.findViewById(R.id.main_loadapk_pb);
			mTextView = (TextView) v.findViewById(R.id.main_loadapk_tv_title);
			mTextView.setText(progress + "");
			builder.setView(v);

			builder.setNegativeButton(R.string.soft_version_get_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					interceptFlag = true;
				}
			});
			downloadDialog = builder.create();
			downloadDialog.show();
			downloadApk();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Performs a blocking GET with the 20-second connect and read limits from getHttpClient and
	 * returns the body as text. Android rejects network calls on the main thread, which is why
	 * checkAppUpdate calls this from its worker.
	 */
	private String httpGet(String url) throws Exception {
		HttpClient httpClient = getHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpClient.execute(httpGet);
		return processEntity(response.getEntity());
	}

	

	private String processEntity(HttpEntity entity) throws IllegalStateException, IOException {
		// Decodes with the platform default charset and joins the lines without separators, so a
		// body spread over three lines comes back as one line.
		InputStream is = entity.getContent();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String result = "";
		result = br.readLine();
		while (result != null) {
			sb.append(result);
			result = br.readLine();
		}
		return sb.toString();
	}

	private HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_CONNECTION);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_SOCKET);
		return httpClient;
	}

	
	@SuppressLint("HandlerLeak")
	private  Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 正在下载
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				mTextView.setText(progress + "/" + mProgress.getMax());
				break;
			// 下载完成。安装apk
			case DOWN_OVER:
				if (customDownDialog != null) {
					customDownDialog.dismiss();
				}
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				// DOWN_OVER is sent only after the temporary file has been renamed, so installApk
				// finds the finished package.
				installApk();
				break;
			case DOWN_NOSDCARD:
				if (customDownDialog != null) {
					customDownDialog.dismiss();
				}
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				toastMessage(mContext, R.string.soft_version_no_sdcard);
				break;
			case DOWN_ERROR:
				if (customDownDialog != null) {
					customDownDialog.dismiss();
				}
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				toastMessage(mContext, R.string.soft_version_download_failed);
			default:
				break;
			}
		};
	};

	/**
	 * 下载apk
	 */

	private void downloadApk() {
		// Each call starts a new worker; the field keeps only the latest thread.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The file name joins the package name, versionType and the server's versionName.
				// For package a.b, type kongchong and version 2.0 it is a.b_kongchong_2.0.apk, and
				// a .tmp twin holds the download in progress.
				String apkName = mPkgName + "_"+versionType+"_" + mUpdate.versionName + ".apk";
				String tmpApk =  mPkgName + "_"+versionType+"_" + mUpdate.versionName + ".tmp";
				
				boolean sdcardExist = Environment.getExternalStorageState().equals(
	                     android.os.Environment.MEDIA_MOUNTED);   					// 判断sd卡是否存在
				if (sdcardExist){														
					// sd卡存在
					savePath = Environment.getExternalStorageDirectory() + "/" + mPkgName +"/Update/";
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String apkPath = savePath + apkName;
					String tmpPath = savePath + tmpApk;
					// Both paths must resolve to a parent that is exactly the save folder. A
					// versionName containing a path separator or .. moves the file elsewhere, so
					// the code throws and the worker reports DOWN_ERROR.
					if (!isInDirectory(file, new File(apkPath)) || !isInDirectory(file, new File(tmpPath))) {
						throw new IOException("invalid version name: " + mUpdate.versionName);
					}
					apkFilePath = apkPath;
					tmpFilePath = tmpPath;
				}
	
				// 判断apk是否已下载，已下载则直接安装
				if(apkFilePath != null && apkFilePath != ""){
					File ApkFile = new File(apkFilePath);
					if (!ApkFile.exists()) {
						File tmpFile = new File(tmpFilePath);
						FileOutputStream fos = new FileOutputStream(tmpFile);
						URL url = new URL(apkUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();

						int count = 0;
						byte buf[] = new byte[1024];

						// Each pass reads up to 1024 bytes and sets progress to count over the
						// declared length times 100, so 512 of 2048 bytes gives 25. A read of zero
						// or less ends the loop: the .tmp file is renamed to the .apk name, and
						// DOWN_OVER is sent only if the rename succeeds. interceptFlag stops the
						// loop after the current chunk and leaves the partial .tmp, which the next
						// attempt overwrites.
						do {
							int numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							progress = (int) (((float) count / length) * 100);
							// 更新进度
							mHandler.sendEmptyMessage(DOWN_UPDATE);
							
							if (numread <= 0) {
								// 下载完成，重命名文件
								if(tmpFile.renameTo(ApkFile)){
									// 通知安装
									mHandler.sendEmptyMessage(DOWN_OVER);
								}
								
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (!interceptFlag);// 点击取消就停止下载.
						fos.close();
						is.close();
					} else {
						if (customDownDialog != null) {
							customDownDialog.dismiss();
						}
						if (downloadDialog != null) {
							downloadDialog.dismiss();
						}
						installApk();
					}
				}else{
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both sides are compared in canonical form, so links and .. segments are resolved first. A
	 * path with no parent returns false.
	 */
	private boolean isInDirectory(File dir, File file) throws IOException {
		File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}

	private void installApk() {
		// Returns silently when the package file is missing. Otherwise it opens the file through a
		// file URI with the package-archive MIME type, which hands it to the system installer.
		File apkfile = new File(apkFilePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
    /** 
     * 即时显示信息，不会累积显示
     * @param msg
     */
	public static void toastMessage(Context ctx, String msg) {
        // A null context skips the toast instead of throwing.
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
	/** 
     * 即时显示信息，不会累积显示
     * @param msgResId
     */
	public static void toastMessage(Context ctx, int msgResId) {
        if (ctx != null) {
            Toast.makeText(ctx, msgResId, Toast.LENGTH_SHORT).show();
        }
    }
	/** 
	 * 检查:数据格式(json/xml),系统版本，提示框(true/false),事件
	 * @param con
	 * @param jsonorxml
	 * @param sysVersion
	 * @param needDialog
	 * @param listener
	 * @param handler
	 */
	public static void checkNewsVersion(Context con,DataFormat jsonorxml,String sysVersion,boolean needDialog,OnVersionListener listener,Handler handler){
		// Systems 1 and 2 each add their own path resource to the shared base URL. Any other value
		// leaves url empty, and getCurrentVersion then reads no installed version. The format is
		// set on the shared instance before the check starts, because the worker reads it when it
		// runs.
		String url = "";
		if("1".equals(sysVersion))
			url =con.getString(R.string.version_base_url)+ con.getString(R.string.version_url);
		else if("2".equals(sysVersion))
			url = con.getString(R.string.version_base_url)+con.getString(R.string.version_url_kongchong);
		UpdateManager.getUpdateManager().setDataFormat(jsonorxml);
		UpdateManager.getUpdateManager().checkAppUpdate(con, url,sysVersion, needDialog,listener,handler);
	}
	
	public static enum DataFormat{
		json,xml
	}

}
