/*
 * Shows a prompt that says the installed version is too low, cannot be cancelled, and on
 * confirmation downloads the package at the URL given to setDownLoadUrl. show builds the
 * AlertDialog on first use and reuses it after that. When the download starts, a progress dialog
 * that cannot be cancelled replaces the prompt. On error the progress dialog closes and the prompt
 * returns. On finish the system installer opens on the file and the progress dialog closes.
 * setDownLoadUrl must be called before the button is tapped.
 */
package com.belvavan.haoyun.business.driver.home.version;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.download.services.DownloadManager;
import com.belvavan.haoyun.common.download.services.IDownloadCallback;
import com.belvavan.haoyun.common.download.utils.StorageUtils;

import java.io.File;

public class ForceUpdateDialog {

	/**
	 * The finished file's path is built by plain concatenation with fileName, so this directory
	 * string must end with a separator.
	 */
	private static final String FILEPATH = StorageUtils.DOWNLOAD_ROOT;

	private String fileName;

	private Context mContext;

	private AlertDialog dialog;

	private AlertDialog.Builder builder;

	private ProgressDialog mProgressDialog;

	private String downLoadUrl;

	protected LinearLayout mContentView;
	private TextView mContentText;

	public ForceUpdateDialog(Context context) {
		this.mContext = context;
	}

	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentText = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentText.setText("您的版本过低，请更新");
	}

	private void initDialog() {

		builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(loadContentView());
		// The update is mandatory: back and taps outside don't close the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				// The file name is whatever follows the last slash, e.g. "a/b/v2.apk" gives
				// "v2.apk". A URL with no slash gives the whole string, because lastIndexOf
				// returns -1.
				fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1, downLoadUrl.length());
				DownloadManager downLoad = DownloadManager.getInstance(mContext);
				downLoad.add(downLoadUrl, fileName, true, new IDownloadCallback() {

					@Override
					public void onDownloadStart(String arg0) {
						Log.d("download", "start");
						// The prompt closes before progress is shown. The progress dialog is
						// created only once and is reused on later attempts.
						dismiss();
						if (mProgressDialog == null) {
							mProgressDialog = new ProgressDialog(mContext);
							mProgressDialog.setTitle("正在更新");
							mProgressDialog.setMessage("正在更新，请等待");
							mProgressDialog.setCancelable(false);
						}
						mProgressDialog.show();
					}

					@Override
					public void onDownloadProcess(String arg0, int arg1) {
						Log.d("download", "onDownloadProcess");
					}

					@Override
					public void onDownloadFinish(String arg0) {
						Log.d("download", "onDownloadFinish");
						// The path must match where the download manager wrote fileName under
						// FILEPATH, or the installer gets a file that is not there.
						File file = new File(FILEPATH + fileName);
						installApk(file);
					}

					@Override
					public void onDownloadError(String arg0, int arg1) {
						Log.d("download", "onDownloadError");
						// The update dialog comes back so the driver can try again.
						mProgressDialog.dismiss();
						show();
					}
				});

			}
		});

		dialog = builder.create();
	}

	/**
	 * Only the first call builds the dialog. Later calls, including the one made after a download
	 * error, show the same instance.
	 */
	public void show() {
		if (dialog == null) {
			initDialog();
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Hands the APK to whichever activity handles the package-archive MIME type. mProgressDialog
	 * must already exist here, as it does once onDownloadStart has run.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
		mProgressDialog.dismiss();
	}

	public void setDownLoadUrl(String mDownLoadUrl) {
		this.downLoadUrl = mDownLoadUrl;
	}

}
