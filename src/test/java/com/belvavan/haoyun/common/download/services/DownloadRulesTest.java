/*
 * Checks that a download failing with HTTP 404 calls start, then error, both on the main looper
 * and with the URL it was given. It also checks that the file already at the target path keeps its
 * contents and that no ".part" file is left. Events are collected in call order, and waitFor polls
 * until two have arrived.
 */
package com.belvavan.haoyun.common.download.services;

import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.belvavan.haoyun.common.download.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

	@Test
	public void aFailedDownloadReportsItsStatusOnTheMainThreadAndKeepsTheOldFile() throws Exception {
		// Uses the server's file route instead of its API route; the assertion below expects this
		// name to give 404.
		String url = server().baseUrl().replace("/api/", "/files/") + "missing.apk";
		File old = new File(StorageUtils.DOWNLOAD_ROOT + "kept.apk");
		old.getParentFile().mkdirs();
		// Writes "old" first, so the test can show that a failed download neither overwrites nor
		// deletes an existing file.
		Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		List<String> events = new ArrayList<String>();
		DownloadManager.getInstance(RuntimeEnvironment.getApplication()).add(url, "kept.apk", true, new IDownloadCallback() {
			@Override
			public void onDownloadStart(String u) {
				events.add("start " + onMain());
			}

			@Override
			public void onDownloadProcess(String u, int progress) {
				events.add("process");
			}

			@Override
			public void onDownloadFinish(String u) {
				events.add("finish");
			}

			@Override
			public void onDownloadError(String u, int errorCode) {
				events.add("error " + errorCode + " " + onMain() + " " + u.equals(url));
			}
		});
		// A process or finish call among the first two events makes the equality check below fail.
		waitFor("the error", () -> events.size() == 2);
		assertEquals(Arrays.asList("start true", "error 404 true true"), events);
		assertEquals("old", new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(old.getPath() + ".part").exists());
	}

	/**
	 * On a thread with no looper, myLooper() gives null, so this is false.
	 */
	private static boolean onMain() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
