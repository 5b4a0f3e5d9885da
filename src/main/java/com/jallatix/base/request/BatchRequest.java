/*
 * Downloads one or more URLs to local files as a batch. The constructors build FileDownloadRequest
 * tasks that all share this owner. start() attaches one BatchCallback to every task and queues
 * each one with the scheduler. Each task writes the body to a sibling ".tmp" file, optionally
 * checks it, and then renames it over the target. It reports through the callback, which counts
 * completions in completedCount and notifies the BatchListener. The callbacks read the listener
 * field when they fire, so it must be set before start() for early results to reach it.
 */
package com.jallatix.base.request;

import android.text.TextUtils;

import com.jallatix.base.IoUtils;
import com.jallatix.base.file.FileUtils;
import com.jallatix.base.hash.FileHashes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public final class BatchRequest {
	public static interface BatchListener {
		public void onItemResult(String result, String url);
		public void onAllCompleted();
	}
	BatchListener listener;
	ArrayList<FileDownloadRequest> tasks;
	int completedCount;
	private AdEventListener callback;
	public BatchRequest() {
		tasks = new ArrayList<FileDownloadRequest>();
		completedCount = 0;
		callback = new BatchCallback(this);
	}
	public BatchRequest(String url, String targetPath) {
		tasks = new ArrayList<FileDownloadRequest>();
		completedCount = 0;
		callback = new BatchCallback(this);
		FileDownloadRequest request = new FileDownloadRequest(this, url, targetPath);
		tasks.add(request);
	}
	/**
	 * If the two lists differ in length, no task is created, so start() does nothing and
	 * onAllCompleted never fires.
	 */
	public BatchRequest(ArrayList<String> urls,ArrayList<String> targetPaths){
		tasks = new ArrayList<FileDownloadRequest>();
		completedCount = 0;
		callback = new BatchCallback(this);
		if(urls.size() == targetPaths.size()){
			for(int i =0; i<urls.size();i++){
				FileDownloadRequest request = new FileDownloadRequest(this, urls.get(i), targetPaths.get(i));
				tasks.add(request);
			}
		}
	}
	/**
	 * execute() only queues the task. The downloads run on scheduler threads and report later
	 * through the callback.
	 */
	public final void start(){
		for (int i = 0; i < tasks.size(); i++) {
			tasks.get(i).setListener(callback);
			tasks.get(i).execute();
		}
	}
	public final void setListener(BatchListener listener) {
		this.listener = listener;
	}

	public static final class FileDownloadRequest extends HttpGetRequest {
		private FileDownloadRequest(BatchRequest owner, String url,
				JSONObject params, String targetPath, int priority,
				boolean readResponse, int timeoutSeconds, int maxRetries,
				String md5, String charset, boolean useDiskCache,
				int serverChecksum) {
			// Every download uses priority 300, does not read the body, has a 5 second timeout and
			// sends no extra headers, whatever is passed in those parameters.
			super(url, null, 300, false, 5, charset);
			this.owner = owner;
			// Mode 0 skips the unzip step in handleResponse, which runs only for mode 1.
			this.cacheMode = 0;
			this.targetFile = new File(targetPath);
			// The temp file sits beside the target, so for /data/a.zip it is /data/a.zip.tmp and
			// the final rename stays within one directory.
			this.tempFile = new File(this.targetFile.getParent(), this.targetFile.getName() + ".tmp");
			this.expectedMd5 = md5;
			this.expectedChecksum = serverChecksum;
			this.useLocalCache = useDiskCache;
			if (!this.targetFile.getParentFile().exists()) {
				this.targetFile.getParentFile().mkdirs();
			}
		}
		public FileDownloadRequest(BatchRequest owner, String url, String targetPath) {
			// Plain downloads skip the MD5 and checksum checks and pass useDiskCache false, so
			// run() reuses a target file that already exists instead of downloading again.
			this(owner, url, null, targetPath, 300,
					false, 5, 0, null, "UTF-8", false, 0);
		}
		public FileDownloadRequest(BatchRequest owner, String url,
				String targetPath, String md5, boolean allowPartialDownloads,
				int serverChecksum) {
			// Verified downloads pass useDiskCache true, so run() always downloads, even when the
			// target exists. allowPartialDownloads is not used.
			this(owner, url, null, targetPath, 300,
					false, 5, 0, md5, "UTF-8", true, serverChecksum);
		}
		final BatchRequest owner;
		protected File targetFile;
		protected File tempFile;
		protected boolean resumable;
		protected String expectedMd5;
		protected int cacheMode;
		protected int expectedChecksum;
		protected boolean useLocalCache;
		@Override
		public final HttpURLConnection openConnection() throws IOException {
			HttpURLConnection connection = super.openConnection();
			// A temp file left by an earlier attempt is deleted and resumable is cleared, so each
			// download starts from an empty file.
			if (this.tempFile.exists()) {
				this.tempFile.delete();
			}
			this.resumable = false;
			return connection;
		}
		@Override
		public final void handleResponse(HttpURLConnection connection) {
			Exception exceptionError = null;
			OutputStream fileOutputStream = null;
			boolean success = false;
			JSONObject resultData = new JSONObject();
			if (connection != null) {
				try {
					final int responseCode = connection.getResponseCode();
					if (responseCode == 200) {
						final InputStream in = connection.getInputStream();
						resultData.put("stateCode", responseCode);
						if (!this.tempFile.getParentFile().exists()) {
							this.tempFile.getParentFile().mkdirs();
						}
						if (!this.tempFile.exists()) {
							this.tempFile.createNewFile();
						}
						if (this.resumable && responseCode != 206) {
							this.tempFile.delete();
							this.tempFile.createNewFile();
						}
						// Opening the stream truncates the file, so the temp file holds only this
						// response's bytes.
						fileOutputStream = new FileOutputStream(this.tempFile);
						byte[] buffer = new byte[4096];
						int bytesRead = 0;
						StringBuilder responseString = new StringBuilder();
						while ((bytesRead = in.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, bytesRead);
						}
						fileOutputStream.flush();
						// The MD5 is checked first when one is given, then the integer checksum
						// when it is nonzero. The target is replaced only after every enabled
						// check passes. With no MD5, the checksum is not checked at all.
						if (!TextUtils.isEmpty(this.expectedMd5)) {
							success = this.expectedMd5.equalsIgnoreCase(FileHashes.md5(this.tempFile.getAbsolutePath()));
							if (success) {
								if (this.expectedChecksum == 0) { // 0 means no checksum check
									this.targetFile.delete();
									success = this.tempFile.renameTo(this.targetFile);
								} else {
									final int checksum = FileHashes.checksum(this.tempFile.getAbsolutePath());
									success = checksum == this.expectedChecksum;
									if (success) {
										this.targetFile.delete();
										success = this.tempFile.renameTo(this.targetFile);
									}
								}
							}
						} else {
							this.targetFile.delete();
							success = this.tempFile.renameTo(this.targetFile);
						}
						
						// A failed check or rename is turned into an exception, so the catch below
						// records it and the temp file is deleted.
						if (!success) {
						    resultData.put("stateCode", 400);
							throw new RuntimeException("download file fail");
						}else {
							if (this.cacheMode == 1) {
								FileUtils.unzip(this.targetFile, this.targetFile.getParentFile());
							}
						}
						if (this.readBody && responseCode == 200) {
							resultData.put("response", responseString);
						}
						addResponseHeaders(resultData, connection.getHeaderFields());
					}else{
					    	// Any status other than 200, including 206, is reported through
					    	// onHttpError with its code. The return skips the temp cleanup and
					    	// reportError below.
					    	onHttpError(responseCode, connection);
						return;
					}
				}catch (Exception e) {
					exceptionError = e;
					success = false;
				}finally {
					IoUtils.closeQuietly(fileOutputStream);
				}
			}else {
				success = false;
			}
			if (!success) {
				this.tempFile.delete();
			}
			if (success) {
				this.onSuccess(resultData);
			}else{
				String errorInfo = "resource:" + new Throwable().getStackTrace()[0].getLineNumber();
				this.reportError(exceptionError, errorInfo);
			}
		}
		@Override
		public final void run() {
			// A download happens when useLocalCache is true or the target is missing. Otherwise
			// the existing file counts as a success: its modification time is refreshed and
			// stateCode 200 is reported without network access.
			if (this.useLocalCache || !this.targetFile.exists()) {
				super.run();
			}else{
				this.targetFile.setLastModified(System.currentTimeMillis());
				JSONObject resultData = new JSONObject();
				// Errors while building the result are ignored, so onSuccess still fires.
				try {
					resultData.put("stateCode", 200);
					if (this.readBody) {
						resultData.put("response", FileUtils
										.readText(this.targetFile));
					}
				} catch (Exception e) {
				}
				this.onSuccess(resultData);
			}
		}
	}
}
