/*
 * Holds state that every forum client shares. The user agent field lets a subclass replace the
 * string per instance, while the static getter always returns the default. Callers set a message
 * slot and read it back to tell the user something. saveCookies turns each Set-Cookie header of a
 * response into a cookie in the CookieStore the caller passes in.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.bbsframework.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;

/**
 * Base of a forum's client: the user agent its requests send, the last message for the user,
 * and cookie handling.
 */
public class BBSClient {
	private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";

	protected String userAgent = USER_AGENT;
	private String message;

	public static String getUserAgent() {
		return USER_AGENT;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String value) {
		message = value;
	}

	protected final String readEntity(HttpEntity entity, String charset) throws IOException {
		return EntityUtils.toString(entity, charset);
	}

	/**
	 * Adds each Set-Cookie of the response, with its domain, path and expiry, to the store.
	 */
	protected final void saveCookies(HttpResponse response, CookieStore store) {
		for (Header header : response.getHeaders("Set-Cookie")) {
			String[] parts = header.getValue().split(";");
			// A first segment with no '=' at all, or with '=' at index 0, has no cookie name, so
			// the header is skipped. For "sid=abc; Path=/" the name is sid and the value is abc.
			int equals = parts[0].indexOf('=');
			if (equals <= 0) {
				continue;
			}
			BasicClientCookie cookie = new BasicClientCookie(parts[0].substring(0, equals).trim(), parts[0].substring(equals + 1).trim());
			for (int i = 1; i < parts.length; i++) {
				// The attribute name is the text before the first '=', with the spaces around it
				// trimmed. Only domain, path and expires are applied; any other attribute falls
				// through the checks below.
				String name = StringUtil.findGroup(parts[i], "^\\s*([^=]+?)\\s*=", 1);
				String value = parts[i].substring(parts[i].indexOf('=') + 1).trim();
				if ("domain".equalsIgnoreCase(name)) {
					cookie.setDomain(value);
				} else if ("path".equalsIgnoreCase(name)) {
					cookie.setPath(value);
				} else if ("expires".equalsIgnoreCase(name)) {
					cookie.setExpiryDate(DateUtils.parseDate(value));
				}
			}
			store.addCookie(cookie);
		}
	}

	public void clearCookies() {
	}

	public Map getCookieMap() {
		return null;
	}
}
