/*
 * Redirect handler that reply installs on its per-call client, exposing the last 302 Location
 * through the public redirectUrl field for reading after execute returns.
 */
package com.zenmenix.liba.application;

import android.util.Log;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

// Records the Location of a 302 response and never follows the redirect.
public final class RedirectTracker extends DefaultRedirectHandler {
	/**
	 * Stays null when no 302 arrives, which reply treats as failure.
	 */
	public String redirectUrl;

	final LibaClubClient owner;

	public RedirectTracker(LibaClubClient owner) {
		super();
		this.owner = owner;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) {
		return null;
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		Log.e("isRedirectRequested_response code:", ""
				+ response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
			Header[] locationHeader = response.getHeaders("Location");
			if (locationHeader != null)
				for (int i = 0; i < locationHeader.length; i++) {

					String location = locationHeader[i].getValue();
					// Every Location value overwrites the field, and the loop stops at the first
					// one longer than one character, so that value is kept.
					redirectUrl = location;

					if (location != null && location.length() > 1) {
						return false;
					}
				}

			return false;
		}

		return false;

	}
}
