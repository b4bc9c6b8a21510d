// Stand-in for the ad SDK's native ad loader: every loadAD answers onNoAD on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class NativeAD {
	public interface NativeAdListener {
		void onADLoaded(List ads);

		void onNoAD(int errorCode);

		void onADStatusChanged(NativeADDataRef adData);

		void onADError(NativeADDataRef adData, int errorCode);
	}

	private final NativeAdListener listener;

	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		this.listener = listener;
	}

	/**
	 * The count is ignored here; the SDK uses it as the number of ads to request.
	 */
	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onNoAD(5004);
				}
			}
		});
	}
}
