/*
 * A verification-code view. getVerifyCode logs verifyCode and returns null. When retryCount is 0
 * and verifyCode is null, it adds one to its local count, logs a second time and then returns
 * null.
 */
package com.zenmenix.liba.verifycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.zenmenix.bbsframework.widget.BaseVerifyCodeView;
import com.zenmenix.liba.application.LibaClubClient;

public final class VerifyCodeView extends BaseVerifyCodeView {
    public VerifyCodeView(final Context context) {
        super(context);
    }

    @Override
    public final Bitmap getVerifyCode() {
        LibaClubClient.getInstance();
        String verifyCode = this.verifyCode;
        int retryCount = this.retryCount;
        while (true) {
            Log.i("verifycode", "getVerifyCode:" + verifyCode);
            if (retryCount != 0 || verifyCode != null) {
                return null;
            }
            retryCount++;
            verifyCode = null;
        }
    }
}
