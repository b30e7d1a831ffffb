package com.belvavan.haoyun.common.download.services;

/** Progress of one download, reported on the main thread; url identifies the download. */
public interface IDownloadCallback {
	void onDownloadStart(String url);

	/** progress: percent done, 0-100 (only when the server gives the length). */
	void onDownloadProcess(String url, int progress);

	/** The file is complete at StorageUtils.DOWNLOAD_ROOT + fileName. */
	void onDownloadFinish(String url);

	/** errorCode: the HTTP status, or DownloadManager.ERROR_IO when the transfer failed. */
	void onDownloadError(String url, int errorCode);
}
