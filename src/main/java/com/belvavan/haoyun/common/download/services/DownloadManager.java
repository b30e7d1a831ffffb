/*
 * A process-wide downloader. add() queues a task on a single worker thread, so downloads run one
 * at a time in the order they were added. Each task posts start, then either reports an existing
 * file as finished or streams the body into a ".part" file and renames it into place. Any failure
 * deletes the partial file and posts an error. Every callback goes through one main-thread
 * Handler, so a download's callbacks arrive in the order they were posted.
 */
package com.belvavan.haoyun.common.download.services;

import android.content.Context;
import android.os.Handler;

import com.belvavan.haoyun.common.download.utils.StorageUtils;
import com.belvavan.haoyun.common.util.DLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files into StorageUtils.DOWNLOAD_ROOT, one after another on a worker thread. The
 * callbacks run on the main thread.
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";
	/** Error code when the transfer failed without an HTTP error status. */
	public static final int ERROR_IO = -1;
	private static final int TIMEOUT = 30000;
	/**
	 * Created on the first getInstance call; later calls reuse it and ignore their context.
	 */
	private static DownloadManager sInstance;

	private final Handler mHandler;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private DownloadManager(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Synchronized so two threads calling at once cannot create two instances with two worker
	 * threads.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadManager(context);
		}
		return sInstance;
	}

	/**
	 * Queues the download of url to StorageUtils.DOWNLOAD_ROOT + fileName. With overwrite false an
	 * existing file of that name is kept and reported finished at once.
	 */
	public void add(final String url, final String fileName, final boolean overwrite, final IDownloadCallback callback) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// fileName is appended to the root as is; a name containing "/" lands in a
				// subfolder, which mkdirs creates.
				download(url, new File(StorageUtils.DOWNLOAD_ROOT + fileName), overwrite, callback);
			}
		});
	}

	private void download(final String url, File file, boolean overwrite, final IDownloadCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onDownloadStart(url);
			}
		});
		// An existing file with overwrite false gets start then finish, with no progress calls.
		if (file.exists() && !overwrite) {
			finish(url, callback);
			return;
		}
		// Writing to ".part" means the existence check above never takes a half-finished download
		// for a complete file.
		File part = new File(file.getPath() + ".part");
		// Stays ERROR_IO unless the status check below replaces it, so every other failure reports
		// -1.
		int error = ERROR_IO;
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Integer division lets 200–299 pass. For 304, 304/100 is 3, so it fails and reports
			// 304.
			if (conn.getResponseCode() / 100 != 2) {
				error = conn.getResponseCode();
				throw new IOException("HTTP " + error);
			}
			// This is -1 when the server sends no length; the length > 0 test below then skips all
			// progress calls.
			long length = conn.getContentLength();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				long done = 0;
				int last = -1;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					// Posts only when the whole percent changes. For 1,000,000 bytes read in
					// 8192-byte chunks, about 123 reads give at most 101 posts. last starts at -1,
					// so the first read always posts. done*100 is a long product.
					if (length > 0 && done * 100 / length != last) {
						last = (int) (done * 100 / length);
						final int percent = last;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onDownloadProcess(url, percent);
							}
						});
					}
				}
			}
			// The old file is removed first because File.renameTo may fail when the target exists
			// on some platforms.
			file.delete();
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
			finish(url, callback);
		} catch (Exception e) {
			DLog.d(TAG, "download " + url + " failed: " + e);
			// Dropping the partial file makes the next attempt start from byte zero.
			part.delete();
			final int code = error;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDownloadError(url, code);
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void finish(final String url, final IDownloadCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onDownloadFinish(url);
			}
		});
	}
}
