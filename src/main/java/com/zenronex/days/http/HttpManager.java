/*
 * Runs GET and POST requests from HttpUtil on AsyncTask threads and hands the text result back to
 * a ResultCallback on the main thread. get and post store the callback and start a task.
 * onPreExecute checks connectivity and either shows the optional ProgressDialog or cancels the
 * task and reports failure. onPostExecute dismisses the dialog and calls onSuccess for a non-empty
 * result, or onFailure otherwise. The showProgress flag gates both the dialog and the failure
 * toasts.
 */
package com.zenronex.days.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenronex.days.R;
import com.zenronex.days.common.NetworkUtils;
import com.zenronex.days.common.ToastUtils;

import java.util.HashMap;

public class HttpManager {
	/** 上下文环境*/
	private Context mContext;
	private ProgressDialog progressDialog;
	private boolean showProgress;
	public HttpManager(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * With showProgress set, the dialog is built here once, with the loading message, and touching
	 * outside it does not dismiss it; with the other constructor showProgress stays false and no
	 * dialog exists.
	 */
	public HttpManager(Context mContext,boolean showProgress) {
		this.mContext = mContext;
		this.showProgress = showProgress;
		if (showProgress){
			if (progressDialog == null) {
				progressDialog=new ProgressDialog(mContext);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(mContext.getString(R.string.loading));
			}
		}
	}
    /**
     * Shared by both task types; tasks read it when they finish, so each result goes to the
     * callback stored by the most recent get or post on this manager.
     */
    private ResultCallback callback;
    /**
     * 【功能描述】GET方式获取接口数据
     * @param url 接口地址
     * @param callback  回调
     */
	public void get(String url, ResultCallback callback) {
        this.callback = callback;
		new GetTask(url).execute();
	}

    /**
     * 【功能描述】POST方式获取接口数据
     * @param url 接口地址
	 * @param params 参数集合
     * @param callback 回调
     */
	public void post(String url, HashMap<String, String> params, ResultCallback callback) {
        this.callback = callback;
		new PostTask(url, params).execute();
	}
    class PostTask extends AsyncTask<String, Void, String> {
        private String url;
        private HashMap<String, String> params;
		public PostTask(String url, HashMap<String, String> params) {
            this.url = url;
            this.params = params;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
                return HttpUtil.post(url, this.params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so the
			// onFailure below is the only callback for an offline request.
			if (NetworkUtils.isNetworkAvailable(mContext)) {
				if (showProgress && progressDialog != null) {
					progressDialog.show();
				}
			} else {
				if (showProgress) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.net_not_available));
				}
				this.cancel(true);
                if (callback != null) {
                    callback.onFailure();
                }
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Short-circuiting means the context is cast to Activity only when a showing dialog
			// must be dismissed; in that case the context has to be an Activity.
			if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
				progressDialog.dismiss();
			}
			// HttpUtil returns null on any failure, and TextUtils.isEmpty treats null and an empty
			// string alike, so both lead to onFailure.
			if (!TextUtils.isEmpty(result)) {
                if (callback != null) {
                    // An exception thrown by onSuccess is printed and does not turn into a call to
                    // onFailure.
                    try {
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			} else {
				if (showProgress) {
                    Toast.makeText(mContext, mContext.getString(R.string.net_connect_failed), Toast.LENGTH_SHORT).show();
				}
                if (callback != null) {
                    callback.onFailure();
                }
			}
		}
	}

    class GetTask extends AsyncTask<String, Void, String> {
        private String url;
        public GetTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return HttpUtil.get(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                }
            } else {
                if (showProgress) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.net_not_available));
                }
                this.cancel(true);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(result)) {
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (showProgress) {
                    Toast.makeText(mContext, mContext.getString(R.string.net_connect_failed), Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }
    public interface ResultCallback {
        void onSuccess(String result);
        void onFailure();
    }
}
