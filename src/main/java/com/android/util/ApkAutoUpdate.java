/*
 * Checks a server for a version code newer than the installed package's and, if one exists, offers
 * an update dialog, then downloads the package to a temp file and launches the installer on it.
 * Running the thread calls check, which prepares a Looper on that thread so the dialog can be
 * shown there; the dialog's buttons and dismissal are handled by listener objects that receive
 * this instance. startDownload must run before downloadFile because it sets fileName and
 * extension, and showWaitDialog must have created progressDialog before a download finishes, since
 * downloadFile closes it.
 */
package com.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现Apk程序的检测更新功能
 * 
 */
public class ApkAutoUpdate extends Thread {
	// 当前上下文
	public Activity activity = null;
	// 当前版本编号
	public int versionCode = 0;
	// 当前版本名称
	public String versionName = "";
	// 版本检测的URL
	private String versionUrl;
	// 下载APK文件的URL
	String downloadUrl;
	// 显示进度的对话框对象
	ProgressDialog progressDialog;
	// 最后下载URL
	private String lastUrl = "";
	// 临时文件路径
	private String tempFilePath = "";
	// 扩展名
	private String extension = "";
	// 文件名
	private String fileName = "";

	/**
	 * 构造函数
	 */
	public ApkAutoUpdate(Activity activity, String versionUrl,
			String downloadUrl) {
		this.activity = activity;
		this.versionUrl = versionUrl;
		this.downloadUrl = downloadUrl;
		// Reads the installed versionCode and versionName at construction so check can compare
		// against them; if the package lookup fails they keep their initial values.
		this.getCurrentVersion();
	}

	/** 描述：安装APK */
	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = getMimeType(file);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file), type);
		// 跳转
		activity.startActivity(intent);
	}

	/**
	 * 描述：启动程序下载线程，
	 */
	void startDownload(final String urlKey) {
		// Both parts come from downloadUrl, not urlKey: for ".../files/app-1.2.apk" the text after
		// the last dot gives extension "apk", and the text between the last slash and the last dot
		// gives fileName "app-1.2".
		extension = downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1,
				downloadUrl.length()).toLowerCase();
		fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
				downloadUrl.lastIndexOf("."));

		try {
			// lastUrl remembers the previous key, so a repeated request for the same key runs
			// downloadFile directly on the calling thread; a new DownloadTask thread is started on
			// every call either way.
			if (urlKey.equals(lastUrl)) {
				downloadFile(urlKey);
			}
			lastUrl = urlKey;
			DownloadTask task = new DownloadTask(this, urlKey);
			new Thread(task).start();

		} catch (Exception e) {
			e.printStackTrace();
			// 取消显示下载对话框
			progressDialog.cancel();
			progressDialog.dismiss();
		}
	}

	/**
	 * 描述：根据文件后缀名获得对应的MIME类型。
	 */
	private String getMimeType(File file) {
		String type = "*";
		String fName = file.getName();
		/* 获取文件的后缀名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		// 在MIME和文件类型的匹配表中找到对应的MIME类型。
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// 非apk文件使用通配子类型
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * 描述：从服务器端下载相应的文件。
	 */
	void downloadFile(String path) throws Exception {
		Log.i("msg", "getDataSource()");
		// Only http and https URLs are fetched; any other string is logged and no file is written.
		if (URLUtil.isNetworkUrl(path)) {
			URL url = new URL(path);
			URLConnection cn = url.openConnection();
			cn.connect();
			InputStream stream = cn.getInputStream();
			if (stream == null) {
				throw new RuntimeException("stream is null");
			}
			// File.createTempFile rejects a prefix shorter than three characters with
			// IllegalArgumentException, so fileName from startDownload must be at least that long;
			// the absolute path is kept for delFile.
			File temp = File.createTempFile(fileName, "." + extension);
			tempFilePath = temp.getAbsolutePath();

			FileOutputStream out = new FileOutputStream(temp);

			byte[] buf = new byte[128];
			int len;

			// read returns -1 at the end of the stream, which ends the loop; each pass copies up
			// to 128 bytes.
			while ((len = stream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			Log.i("msg", "getDataSource() Download  ok...");
			// 取消显示进度条
			progressDialog.cancel();
			progressDialog.dismiss();
			// 安装程序
			openFile(temp);

			try {
				stream.close();
			} catch (Exception e) {
				Log.e("msg", "getDataSource() error: " + e.getMessage(), e);
			}
		} else {
			Log.i("msg", "getDataSource() It's a wrong URL!");
		}
	}

	/**
	 * 描述：检测是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network; any exception while querying is
			// also reported as no network.
			if (ni != null && ni.isConnected()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 描述：检测版本更新信息
	 * 
	 */
	public void check() {
		if (isNetworkAvailable(activity)) {
			// getNewVersionCode yields 0 when the request or the JSON parse fails, which is not
			// greater than an installed code of 0 or more, so no dialog opens; with installed 5
			// and server 6 the dialog is shown, with server 5 the method returns.
			int newver = getNewVersionCode(versionUrl);
			if (newver <= versionCode)
				return;
		} else {
			return;
		}
		// 在当前线程准备Looper后弹出更新对话框，loop()处理消息直到对话框都关闭
		Looper.prepare();
		showUpdateDialog();
		Looper.loop();
	}

	/** 描述:删除临时文件 */
	public void delFile() {
		Log.i("msg", "The TempFile(" + tempFilePath + ") was deleted.");
		// 得到临时文件
		File oldFile = new File(tempFilePath);
		// tempFilePath is set only by downloadFile, so this deletes the downloaded package only
		// after a download has created it.
		if (oldFile.exists()) {
			oldFile.delete();
		}
	}

	// 通过包管理器获得该APK的版本信息
	public void getCurrentVersion() {
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionCode = pinfo.versionCode;
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：检查 当前服务器上的apk最新版本信息。
	 */
	public int getNewVersionCode(String path) {
		int newcode = 0;
		// 请求参数（空）
		Map<String, String> parasMap = new HashMap<String, String>();
		// 返回json字符串
		String json = HttpClientHander.MethodPostResponse(path, parasMap);
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("version_code")) {
				newcode = jsonObj.getInt("version_code");
			}
		} catch (JSONException e) {
			Log.e("msg", e.getMessage(), e);
			e.printStackTrace();
		}
		return newcode;
	}

	/** 描述:线程run() */
	public void run() {
		check();
	}

	/** 描述:弹出 是否安装提示 对话框 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("程序更新");
		builder.setMessage("检测到最新版本的程序，是否更新?");
		builder.setPositiveButton("是", new ConfirmUpdateListener(this));
		builder.setNegativeButton("否", new CancelUpdateListener(this));
		builder.setOnDismissListener(new UpdateDismissListener(this));
		builder.show();
	}

	/** 描述：显示正在更新程序对话框。 */
	public void showWaitDialog() {
		// 实例化
		progressDialog = new ProgressDialog(activity);
		// 设置提示消息
		progressDialog.setMessage("正在更新程序，请稍等...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// The dismiss listener is attached here but not in showWaitDialog_voiceApk.
		progressDialog.setOnDismissListener(new UpdateDismissListener(this));
		// 显示对话框
		progressDialog.show();
	}

	/** 描述：显示正在下载语音搜索插件对话框。 */
	public void showWaitDialog_voiceApk() {
		// 实例化
		progressDialog = new ProgressDialog(activity);
		// 设置提示消息
		progressDialog.setMessage("正在下载语音搜索插件，请稍等...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// 显示对话框
		progressDialog.show();
	}

}
