// Stand-in for the ad SDK's banner callbacks.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
	public abstract void onNoAD(int errorCode);

	public void onADReceiv() {
	}
}
