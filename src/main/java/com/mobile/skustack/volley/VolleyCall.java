/*
 * Base for one Volley network call whose subclass supplies the request and acts as both its
 * success and error listener. execute runs onPreExecute, then buildRequest, then queues the
 * request under getTag through VolleyController. initLoadingDialog can show the shared
 * ProgressDialogInstance dialog, and onResponse and onErrorResponse dismiss it when auto dismiss
 * is on. Cancelling and the status queries go through mRequest, which this class only reads, so
 * they depend on a subclass assigning it.
 */
package com.mobile.skustack.volley;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.JsonUtils;

public abstract class VolleyCall<T> implements Response.Listener<T>, Response.ErrorListener {

	public static final String DEFAULT_TAG = VolleyController.TAG;

	protected Context mContext;
	protected Object mTag;
	protected boolean mIsShowProgressDialog;
	protected boolean mIsAutoDismissProgressDialog;
	protected Request mRequest;

	/**
	 * The shorter constructors fill in DEFAULT_TAG, true for showing the dialog and true for auto
	 * dismiss, and all of them end in the four-argument constructor.
	 */
	public VolleyCall(Context mContext) {
		this(mContext, DEFAULT_TAG);
	}

	public VolleyCall(Context mContext, String mTag) {
		this(mContext, mTag, true);
	}

	public VolleyCall(Context mContext, String mTag, boolean mIsShowProgressDialog) {
		this(mContext, mTag, mIsShowProgressDialog, true);
	}

	public VolleyCall(Context mContext, boolean mIsShowProgressDialog) {
		this(mContext, mIsShowProgressDialog, true);
	}

	public VolleyCall(Context mContext, boolean mIsShowProgressDialog, boolean mIsAutoDismissProgressDialog) {
		this(mContext, DEFAULT_TAG, mIsShowProgressDialog, mIsAutoDismissProgressDialog);
	}

	public VolleyCall(Context mContext, String mTag, boolean mIsShowProgressDialog, boolean mIsAutoDismissProgressDialog) {
		super();
		this.mContext = mContext;
		this.mTag = mTag;
		this.mIsShowProgressDialog = mIsShowProgressDialog;
		this.mIsAutoDismissProgressDialog = mIsAutoDismissProgressDialog;
	}

	public abstract void onPreExecute();

	public abstract Request buildRequest();

	/**
	 * While mRequest is still null, the NullPointerException is caught and logged, so cancelling
	 * before a request is stored does nothing.
	 */
	public void cancelRequest(){
		try {
			mRequest.cancel();
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e, "We could not cancel the Volley Request because mRequest is null.");
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	protected void dismissLoadingDialog(){
		ProgressDialogInstance.getInstance().dismiss();
	}

	/**
	 * The request built here is queued but not stored in mRequest.
	 */
	public void execute() {
		onPreExecute();
		Request request = buildRequest();
		VolleyController.getInstance().addToRequestQueue(request, getTag());
	}

	protected void initLoadingDialog(String title, String message){
		// Cancelling the dialog and dismissing it both cancel the request, so closing the loading
		// dialog by either route stops the call.
		ProgressDialogInstance.getInstance().show(mContext, title, message, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				cancelRequest();
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
				cancelRequest();
			}
		});
	}

	/**
	 * Returns false both when no response was delivered and when mRequest is null or the call
	 * throws, so false alone does not prove that a request exists.
	 */
	public boolean hasRequestHadResponseDelivered(){
		try {
			return mRequest.hasHadResponseDelivered();
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e, "We could determine if the Volley Request response has been been delivered because mRequest is null.");
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return false;
	}

	public boolean isRequestCanceled(){
		try {
			return mRequest.isCanceled();
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e, "We could determine if the Volley Request has been canceled because mRequest is null.");
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return false;
	}

	@Override
	public void onResponse(T response) {
		printResult(response);
		if (mIsAutoDismissProgressDialog) {
			ProgressDialogInstance.getInstance().dismiss();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is dismissed before any logging, so it closes even if one of the log calls
		// below throws.
		if (mIsAutoDismissProgressDialog){
			ProgressDialogInstance.getInstance().dismiss();
		}
		error.printStackTrace();
		Log.e("Volly Error", "Error: " + error.getLocalizedMessage());
		Trace.printStackTrace(getClass(), error);
	}

	protected void printResult(T response){ printResult(response, true); }

	/**
	 * Any exception, such as a null response failing on toString, is caught and printed, so
	 * logging never interrupts onResponse.
	 */
	protected void printResult(T response, boolean showInPage){
		try {
			if (showInPage) {
				ConsoleLogger.showInPage(getClass(), "response:\n\n:" + JsonUtils.formatJson(response.toString()));
			} else {
				ConsoleLogger.infoConsole(getClass(), "response:\n\n:" + JsonUtils.formatJson(response.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isIsAutoDismissProgressDialog() {
		return mIsAutoDismissProgressDialog;
	}

	public void setIsAutoDismissProgressDialog(boolean mIsAutoDismissProgressDialog) {
		this.mIsAutoDismissProgressDialog = mIsAutoDismissProgressDialog;
	}

	public boolean isIsShowProgressDialog() {
		return mIsShowProgressDialog;
	}

	public void setIsShowProgressDialog(boolean mIsShowProgressDialog) {
		this.mIsShowProgressDialog = mIsShowProgressDialog;
	}

	public Request getRequest(){
		return mRequest;
	}

	public void setTag(Object tag){
		mTag = tag;
	}

	/**
	 * A null tag, including one set through setTag(null), is replaced with DEFAULT_TAG on first
	 * read, so execute always queues the request with a non-null tag.
	 */
	public Object getTag(){
		if(mTag == null){
			setTag(DEFAULT_TAG);
		}
		return mTag;
	}

}
