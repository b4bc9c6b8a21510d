// Stand-in for the ad SDK's banner: an empty frame whose loadAD answers onNoAD on the main looper.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	/**
	 * The interval is ignored here; in the SDK it sets how often the banner reloads.
	 */
	public void setRefresh(int seconds) {
	}

	public void destroy() {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		final AbstractBannerADListener adListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onNoAD(5004);
				}
			}
		});
	}
}
