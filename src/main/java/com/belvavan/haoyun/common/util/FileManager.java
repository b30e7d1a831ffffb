package com.belvavan.haoyun.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileManager {
	private static final String TAG = "FileManager";

	/**
	 * Reads the whole stream as UTF-8 text and closes it. On a read error the text read so far
	 * is returned, never null.
	 */
	public static String readFile(InputStream in) {
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
		try {
			reader = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			DLog.e(TAG, "readFile failed", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				} else {
					in.close();
				}
			} catch (IOException e) {
				// nothing left to do
			}
		}
		return sb.toString();
	}
}
