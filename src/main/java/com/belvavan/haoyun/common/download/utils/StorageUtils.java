package com.belvavan.haoyun.common.download.utils;

import android.os.Environment;

public class StorageUtils {
	/** Folder of downloaded files (on external storage, so the installer can read an APK there); ends with "/". */
	public static final String DOWNLOAD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/haoyun/download/";
}
