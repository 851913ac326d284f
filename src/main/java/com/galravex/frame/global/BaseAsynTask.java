/*
 * Template for background work. The work runs in doLogic, which subclasses supply; before it runs,
 * onStart is called and a progress dialog is shown unless disabled. When it finishes, the result
 * goes to an optional callback and the dialog is dismissed. Cancelling dismisses the dialog
 * without calling the callback.
 */
package com.galravex.frame.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseAsynTask extends AsyncTask<Object, String, Object> {

	protected Context context = null;

	private String message = null;
	
	private ITaskCallback taskCallback = null;

	private ProgressDialog progressDialog = null;
	
	private boolean haveProgressDialog = true;
	
	private boolean cancelable = false;

	public BaseAsynTask(Context context) {
		this(context, null, null);
	}

	public BaseAsynTask(Context context, String message) {
		this(context, message, null);
	}

	public BaseAsynTask(Context context, ITaskCallback taskCallback) {
		this(context, null, taskCallback);
	}
	
	public BaseAsynTask(Context context, String message, ITaskCallback taskCallback) {
		this.context = context;
		this.message = message;
		this.taskCallback = taskCallback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doLogic(params);
	}
	
	protected abstract Object doLogic(Object... params);

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		onStart();
		// setHaveProgressDialog has effect only if called before execute, since the dialog is
		// built here.
		if (haveProgressDialog) {
			progressDialog = new ProgressDialog(context);
			if (message != null) {
				progressDialog.setMessage(message);
			}
			// cancelable is false, so the back key does not close the dialog.
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
		}
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The callback runs on the main thread before the dialog is dismissed.
		if (taskCallback != null) {
			taskCallback.callback(result);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void onStart() {
		
	}

	public boolean isHaveProgressDialog() {
		return haveProgressDialog;
	}

	public void setHaveProgressDialog(boolean haveProgressDialog) {
		this.haveProgressDialog = haveProgressDialog;
	}

	public ITaskCallback getTaskCallback() {
		return taskCallback;
	}

	public void setTaskCallback(ITaskCallback taskCallback) {
		this.taskCallback = taskCallback;
	}
}
