/*
 * Background task that fetches an XML update descriptor and decides whether a newer build exists.
 * It stores any message on the Updater and, on the UI side, hands the download URL and message to
 * the Updater's listener. Updater.context must be set before it runs, because the installed
 * versionCode is read from it.
 */
package com.zenmenix.bbsframework.update;

import com.zenmenix.bbsframework.data.task.BackgroundTask;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

final class CheckUpdateTask extends BackgroundTask {

	// 获取最新的升级地址
	private static String fetchUpdateUrl(Updater updater, String... params) {
		String url = params[0];
		InputStream inputStream = null;

		int latestVersion = 0;
		String updateUrl = null;
		try {
			inputStream = HttpUtil.openStream(url);
			if (inputStream != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 禁止DOCTYPE以防外部实体注入，解析器不支持该特性时忽略
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(inputStream);

				NodeList nodeList = dom.getElementsByTagName("version");
				if (nodeList != null && nodeList.getLength() > 0) {
					latestVersion = Integer.parseInt(nodeList.item(0).getTextContent());
				}
				// The message is cleared first so a stale message from an earlier check is not
				// reported.
				updater.message = null;
				nodeList = dom.getElementsByTagName("message");
				if (nodeList != null && nodeList.getLength() > 0) {
					updater.message = nodeList.item(0).getTextContent();
				}
				if (latestVersion > Updater.context.getPackageManager().getPackageInfo(Updater.context.getPackageName(), 0).versionCode) {
					nodeList = dom.getElementsByTagName("url");
					if (nodeList != null && nodeList.getLength() > 0) {
						updateUrl = nodeList.item(0).getTextContent();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return updateUrl;
	}

	public CheckUpdateTask(Updater updater) {
		super(updater);

	}

	/**
	 * 后台执行,比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
	 */
	@Override
	protected final Object doInBackground(Object observable, Object... params) {
		return fetchUpdateUrl((Updater) observable, (String[]) params);
	}

	@Override
	protected final void onPostExecute(Object observable, Object result) {
		Updater updater = (Updater) observable;
		String updateUrl = (String) result;
		super.onPostExecute(updater, updateUrl);
		// The listener is called only when a newer version was found; with no update or an error,
		// nothing is reported.
		if (updater.listener != null && updateUrl != null) {
			updater.listener.onUpdateAvailable(updateUrl, updater.message);
		}

	}
}
