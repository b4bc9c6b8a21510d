/*
 * Talks to the forum over HTTP through a single shared instance. login posts the stored
 * credentials and an optional verification code, reads a JSON status, and on success fills a
 * persistent cookie jar with the session cookies. reply sends those cookies with a form post built
 * from the board's parameters, uses RedirectTracker to stop at the server's redirect, and inspects
 * that redirect to judge success. Both return 0 on success and -1 otherwise, leaving user-facing
 * text through setMessage. The cookie helpers read, clear or check the same jar, so login has to
 * succeed before reply can post as the user.
 */
package com.zenmenix.liba.application;

import android.util.Log;

import com.zenmenix.bbsframework.BBSClient;
import com.zenmenix.bbsframework.update.HtmlUtil;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class LibaClubClient extends BBSClient {
	private CookieStore cookieStore;
	/**
	 * Used by login and replaced whenever the constructor runs; reply builds its own client per
	 * call so it can attach a RedirectTracker.
	 */
	private static DefaultHttpClient httpClient;
	/**
	 * Shared by login and reply, so a COOKIE_STORE attribute set by one call stays in place for
	 * the next.
	 */
	private HttpContext httpContext;
	/**
	 * Cookie jar kept on the device through the app context; it holds the session that reply sends
	 * and that the cookie helpers inspect.
	 */
	private com.loopj.android.http.PersistentCookieStore cookieJar;

	private static LibaClubClient instance;

	/**
	 * Creates the one instance on first use under the class lock; that first call needs
	 * AppSettings to already hold a context, because the constructor builds the cookie jar from
	 * it.
	 */
	public static synchronized LibaClubClient getInstance() {
		if (instance == null) {
			instance = new LibaClubClient();
		}
		return instance;
	}

	public static String getBaseUrl() {
		return "http://www.libaclub.com/";
	}

	public static String getSiteUrl() {
		return "http://www.libaclub.com/";

	}

	private LibaClubClient() {
		httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();

		// Lets the login client follow a redirect chain that revisits a URL instead of failing
		// with a circular-redirect error.
		params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

		httpContext = new BasicHttpContext();
		cookieJar = new com.loopj.android.http.PersistentCookieStore(AppSettings.getInstance().getContext());
	}

	public final int reply(String comment, Board board) {
		Log.i(getClass().getName(), "reply...");
		int result = -1;
		String url = board.getUrl();

		// For a URL containing "com/t_12_345", group 1 gives boardId "12" and group 2 gives
		// threadID "345"; a URL without this shape returns -1 without setting a message.
		String boardId = StringUtil.findGroup(url,
				"com/t_(\\d+)_(\\d+)", 1);

		String threadID = StringUtil.findGroup(url,
				"com/t_(\\d+)_(\\d+)", 2);

		if (threadID == null || boardId == null)
			return result;

		if (board.getParams() == null || board == null || board.getUrl() == null) {
			setMessage("参数错误");
		} else if (board.getParams().get("quick") == null) {
			setMessage("参数错误");
		} else if (board.getParams().get("topicId") == null) {
			setMessage("参数错误");
		} else {

			// Every board parameter, including quick and topicId, is sent as a form field, and the
			// comment follows as content.
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			HttpPost httpPost = new HttpPost("http://www.libaclub.com/reply");

			httpPost.setHeader("Referer", url);
			httpPost.setHeader("Origin", "http://www.libaclub.com");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			httpPost.setHeader("User-Agent", userAgent);
			httpPost.setHeader("Accept-Encoding", "sdch");
			httpPost.setHeader("X-Requested-With", "XMLHttpRequest");

			// Points the shared context at the persistent jar so the cookies saved by login go out
			// with the post.
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieJar);

			Set<String> set = board.getParams().keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String name = iterator.next();
				String value = board.getParams().get(name);
				pairs.add(new BasicNameValuePair(name, value));
			}

			// Concatenating with "" sends the text "null" when comment is null.
			pairs.add(new BasicNameValuePair("content", comment + ""));
			try {

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
				DefaultHttpClient httpClient = new DefaultHttpClient();

				RedirectTracker tracker = new RedirectTracker(this);
				httpClient.setRedirectHandler(tracker);

				HttpResponse response = httpClient.execute(httpPost,
						httpContext);

				Log.e("response code:", "" + response.getStatusLine().getStatusCode());

				// Clears any earlier message so the check after the response only sees text from
				// this attempt.
				this.setMessage(null);
				HttpEntity entity = response.getEntity();

				// The label "zh-cn" and a missing charset are both read as gb2312; any other
				// declared charset is used as given.
				String charset = EntityUtils.getContentCharSet(entity);
				String content = null;
				try {
					if (charset != null && charset.contentEquals("zh-cn")) {
						content = readEntity(entity, "gb2312");
					} else {
						content = readEntity(entity,
								(charset == null ? "gb2312" : charset));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The per-call client is shut down once the body is read; the response status and
				// the tracker's URL stay readable afterwards.
				httpClient.getConnectionManager().shutdown();

				String redirectUrl = tracker.redirectUrl;

				// Success needs both a 302 and a recorded Location, because the tracker stops the
				// client from following the redirect.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
						&& redirectUrl != null) {

					// a redirect to an "htm#<floor>" anchor means the reply was posted
					String floorNum = StringUtil.findGroup(redirectUrl, "htm#(\\d+)", 1);

					if (floorNum != null)
						result = 0;
					else
						Log.e("response code redircetURL :", redirectUrl);

				} else {

					if (content != null) {
						Document doc = Jsoup.parse(content);
						if (doc != null) {

							// For any other outcome, the text of the first div.ui-notice-hd in the
							// returned page becomes the error message, if that element exists.
							Element element = HtmlUtil.selectFirst(doc, "div.ui-notice-hd");
							
							if (element != null)
								setMessage(element.text());

						}

					}

					result = -1;
				}

				// A generic failure message is set only when the page did not supply one.
				if (result != 0 && this.getMessage() == null) {
					setMessage("回复失败!");
				}

				Log.i(getClass().getName(), "" + content);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns 0 only when the JSON reply has status "1"; any network, charset or JSON failure
	 * leaves -1.
	 */
	public final int login(String valCode) {
		int result = -1;
		// Emptying the jar first means a failed login leaves no earlier session behind.
		cookieJar.clear();
		
		Log.i(getClass().getName(), "login...");
		HttpPost request = new HttpPost(
				"http://passport.libaclub.com/login.php");

		request.setHeader("Referer", "http://passport.libaclub.com/login.htm");
		request.setHeader("Origin", "http://passport.libaclub.com");
		request.setHeader("Accept-Encoding", "sdch");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");

		request.setHeader("User-Agent", userAgent);

		String boardPW = AppSettings.getInstance().getLoginPassword();
		String boardUserName = AppSettings.getInstance().getLoginName();

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("username", boardUserName));
		pairs.add(new BasicNameValuePair("password", boardPW));
		pairs.add(new BasicNameValuePair("auto", "1"));
		pairs.add(new BasicNameValuePair("act", "login"));
		// A null verification code is sent as an empty val_code field.
		pairs.add(new BasicNameValuePair("val_code", (valCode == null ? ""
				: valCode)));
		
		if (cookieStore != null) {
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}

		try {
			request.setEntity(new UrlEncodedFormEntity(pairs, "utf8"));
		
			HttpResponse response = httpClient.execute(request, httpContext);
			if (response != null) {
				HttpEntity entity = response.getEntity();
				String charset = EntityUtils.getContentCharSet(entity);
				String content = null;
				try {
					// Unlike reply, "zh-cn" here is read as GBK, while a missing charset still
					// falls back to gb2312.
					if (charset != null && charset.contentEquals("zh-cn")) {
						content = readEntity(entity, "GBK");
					} else {
						content = readEntity(entity,
								(charset == null ? "gb2312" : charset));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (content != null) {

					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonObject != null) {
						String message = null;
						String message2 = null;
						try {
							// The message array supplies the texts shown on failure; the second
							// entry is preferred over the first.
							JSONArray jsonArray = jsonObject
									.getJSONArray("message");

							if (jsonArray != null) {
								if (jsonArray.length() > 0)
									message = jsonArray.getString(0);
								if (jsonArray.length() > 0)
									message2 = jsonArray.getString(1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							String status = jsonObject.getString("status");
							if (status != null && status.contentEquals("1")) {
								result = 0;
								// After saveCookies, every cookie gathered in the shared client's
								// own store is also added to the jar.
								saveCookies(response, cookieJar);

								CookieStore httpCookieStore = httpClient
										.getCookieStore();
								
								List<Cookie> cookies = httpCookieStore.getCookies();
								
								for (Cookie cookie : cookies) {
									cookieJar.addCookie(cookie);
								}
							} else {
								result = -1;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (result != 0) {
							if (message2 != null) {
								setMessage(message2);
							} else if (message != null) {
								setMessage(message);
							}

						}

					}
				}
			}
			Log.i(getClass().getName(), "login done");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	@Override
	public final void clearCookies() {
		cookieJar.clear();
	}
	
	@Override
	public final Map getCookieMap()
	{
		// Builds a name-to-value map from the jar, skipping cookies whose name or value is null;
		// when two cookies share a name, the one iterated later wins, and a missing jar gives an
		// empty map.
		Map cookies = new HashMap();
		
		if (cookieJar != null) {
			
			List <Cookie> cookieList = cookieJar.getCookies();
			
			Iterator <Cookie> it = cookieList.iterator();
			
			while(it.hasNext()) {
				Cookie cookie = it.next();
				String key = cookie.getName();
				String value = cookie.getValue();
				if ((key != null) && (value != null))
					cookies.put(key, value);
			}
		}
		
		return cookies;
	}

	/**
	 * True only if the jar held at least one cookie and none had expired; expired cookies are
	 * removed along the way. Example: 3 cookies with 1 expired leaves 2, and 2 != 3 gives false
	 * with the jar now holding 2.
	 */
	public final boolean hasUnexpiredCookies() {
		List <Cookie> cookies = cookieJar.getCookies();
    	
    	int cookieSize = cookies.size();
    	
    	cookieJar.clearExpired(new Date());
    	
    	cookies = cookieJar.getCookies();
    	
    	return (cookies.size() == cookieSize) && (cookieSize > 0);
	}
}
