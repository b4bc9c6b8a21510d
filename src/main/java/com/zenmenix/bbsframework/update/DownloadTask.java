/*
 * Background task that downloads a package file into the download folder on external storage,
 * showing a progress dialog while it runs. The saved file name then goes to the Updater's
 * listener. It runs after onPreExecute has shown the dialog, and onPostExecute dismisses it.
 */
package com.zenmenix.bbsframework.update;

import android.app.ProgressDialog;
import android.os.Environment;

import com.zenmenix.bbsframework.data.task.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 后台线程下载
 */

final class DownloadTask extends BackgroundTask {
	ProgressDialog progressDialog = null;
	/**
	 * One client per task, reconfigured with timeouts on each download.
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();

	public DownloadTask(Updater updater) {
		super(updater);
	}

	/**
	 * 下载文件并保存，如果成功返回文件名，没有下载则返回null。
	 */
	private String downloadFile(String... params) {

		File file = null;
		HttpParams httpParameters = new BasicHttpParams();
		// Five seconds to connect and ten seconds between reads; a timeout lands in the catch and
		// gives null.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpClient.setParams(httpParameters);

		String url = params[0];

		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			// Only a response typed as an Android package is saved; any other content type returns
			// null without writing a file.
			boolean isApk = entity.getContentType().getValue().equalsIgnoreCase("application/vnd.android.package-archive");
			if (isApk) {
				// The name is everything after the last slash of the URL, so a URL ending in
				// update.apk saves as download/update.apk and overwrites any earlier file of that
				// name.
				String filename = url.substring(url.lastIndexOf('/') + 1);
				String path = Environment.getExternalStorageDirectory() + "/download/";
				File dirPath = new File(path);
				dirPath.mkdirs();
				file = new File(dirPath, filename);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					entity.writeTo(fos);
				} finally {
					fos.close();
				}
				// Returns just the file name, not the full path; the caller must rebuild the path
				// under the download folder.
				return filename;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a partial package is no update
			if (file != null) {
				file.delete();
			}
		}

		return null;

	}

	/**
	 * 后台执行,比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
	 */
	@Override
	protected final Object doInBackground(Object observable, Object... params) {
		return downloadFile((String[]) params);
	}

	// 初始化 preExecute
	@Override
	protected final void onPreExecute(Object observable) {
		super.onPreExecute(observable);
		// Indeterminate dialog shown on Updater.context, which must be an activity context for the
		// dialog to show.
		progressDialog = ProgressDialog.show(Updater.context, "正在下载...", "亲，一眨眼就好了，请不要关闭。", true);
	}

	// 结束 执行完后，返回给该函数
	@Override
	protected final void onPostExecute(Object observable, Object result) {
		Updater updater = (Updater) observable;
		String filename = (String) result;
		super.onPostExecute(updater, filename);

		// The listener is told even when the download failed, and gets a null filename then.
		if (updater.listener != null) {
			updater.listener.onDownloadComplete(filename);
		}

		progressDialog.dismiss();
	}
}
