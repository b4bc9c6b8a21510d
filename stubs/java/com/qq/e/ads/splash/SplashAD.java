// Stand-in for the ad SDK's splash ad: there is no ad service, so the request made by the
// constructor always answers onNoAD on the main looper after the constructor returns.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class SplashAD {
	/**
	 * Nothing is shown in the container; the SDK displays its ad there.
	 */
	public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
			final SplashADListener listener, int fetchDelay) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onNoAD(5004);
			}
		});
	}
}
