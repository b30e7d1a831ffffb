/*
 * Offers an optional update through a two-button dialog built on CommonBaseDialog. The overridden
 * hooks supply the content view, the button labels and the click handlers. Cancel closes the
 * prompt. Download fetches the package at the URL given to setDownLoadUrl and opens the system
 * installer when the file is complete. No progress is shown: the start, progress and error
 * callbacks only log.
 */
package com.belvavan.haoyun.business.driver.home.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;
import com.belvavan.haoyun.common.download.services.DownloadManager;
import com.belvavan.haoyun.common.download.services.IDownloadCallback;
import com.belvavan.haoyun.common.download.utils.StorageUtils;

import java.io.File;

public class UpdateAppDialog extends CommonBaseDialog{

	private static final String FILEPATH = StorageUtils.DOWNLOAD_ROOT;
		
	private String fileName; 
	
	private Context mContext;
	
    private LinearLayout mContentView;  
    
    private TextView mPromptText;
    
    public UpdateAppDialog(Context context) {
		super(context);
		mContext = context;
	}
    
	@Override
	protected View loadContentView() {
		// The view is inflated again on every call, so each call returns a new view and replaces
		// the stored text view.
		prepareContentView();
        return mContentView;
	}

	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mPromptText = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mPromptText.setText("有新版本，是否下载");
	}
	
	@Override
	protected String getLeftButtonText() {
		return "取消"; 
	}

	@Override
	protected String getRightButtonText() {
		return "下载";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	@Override
	protected void onRightButtonClick() {
		
		// Takes the name after the last slash, e.g. "files/app-2.apk" yields "app-2.apk". The same
		// name is later appended to FILEPATH to find the finished file.
		fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/")+1, downLoadUrl.length());
		DownloadManager  downLoad = DownloadManager.getInstance(mContext);     
        // Only onDownloadFinish acts on the result. An error is logged and nothing else changes,
        // so tapping download again starts a new attempt.
        downLoad.add(downLoadUrl, fileName, true, new IDownloadCallback() {

			@Override
			public void onDownloadStart(String arg0) {
				Log.d("download","start");
			}

			@Override
			public void onDownloadProcess(String arg0, int arg1) {
				Log.d("download","onDownloadProcess");
			}

			@Override
			public void onDownloadFinish(String arg0) {
				Log.d("download","onDownloadFinish");
				File file = new File(FILEPATH+fileName);
	            installApk(file);
			}

			@Override
			public void onDownloadError(String arg0, int arg1) {
				Log.d("download","onDownloadError");
			}
		});
	}
	
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
    
    /**
     * Must be set before the download button is tapped, because onRightButtonClick reads it
     * directly.
     */
    private String downLoadUrl;
    
    public void setDownLoadUrl(String mDownLoadUrl){
    	downLoadUrl = mDownLoadUrl;
    }
}
