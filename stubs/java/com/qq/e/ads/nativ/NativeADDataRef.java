// Stand-in for the ad SDK's native ad data; the stand-in SDK never hands one out.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
	String getImgUrl();

	String getTitle();

	String getDesc();

	void onExposured(View view);

	void onClicked(View view);
}
