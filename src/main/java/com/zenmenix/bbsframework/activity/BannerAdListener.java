/*
 * Listener for the thread screen's banner ad. Of the banner events, it overrides only the no-ad
 * one, and it ignores the error code.
 */
package com.zenmenix.bbsframework.activity;

import com.qq.e.ads.banner.AbstractBannerADListener;

final class BannerAdListener extends AbstractBannerADListener {
	final BBSThreadActivity activity;

	BannerAdListener(BBSThreadActivity threadActivity) {
		this.activity = threadActivity;
	}

	@Override
	public final void onNoAD(int errorCode) {
	}
}
