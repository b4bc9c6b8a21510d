/*
 * Shows a splash ad, then leaves. When launched directly it opens MainActivity first; when opened
 * through start(), which sets the "Splash" extra, it only finishes. The ad is requested in
 * onCreate with this activity as its listener. Its callbacks hide the placeholder image, update
 * the skip countdown, and leave on dismissal or load failure. The canSkip flag, set in onResume
 * and cleared in onPause, holds the exit back until the activity is in the foreground.
 */
package com.zenmenix.liba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmenix.bbsframework.activity.BBSActivity;
import com.zenmenix.liba.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * Splash ad activity
 */
public class SplashActivity extends BBSActivity implements SplashADListener {

    /**
     * goToMain leaves only while this is true. It is true while resumed, or after a dismissal
     * arrived while the screen was paused.
     */
    public boolean canSkip = false;

    private boolean fromActivity = false;
    private static final String SKIP_TEXT = "点击跳过 %d";

    private ViewGroup splashContainer;
    private ImageView splashHolder;
    private TextView skipView;
    private SplashAD splashAd;

    /**
     * 跳过或读秒进入主页
     */
    private void goToMain() {
        // Example: the ad is dismissed while the screen is paused, so canSkip is false and is only
        // set to true. The next onResume then finds it true and calls this method again, and this
        // time the screen leaves.
        if (this.canSkip) {
            // MainActivity is opened only for a direct launch. A caller that used start() is
            // already underneath.
            if (!this.fromActivity) {
                this.startActivity(new Intent(this, MainActivity.class));
            }

            this.finish();
        } else {
            this.canSkip = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        this.splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        this.skipView = (TextView) findViewById(R.id.skip_view);
        this.splashHolder = (ImageView) this.findViewById(R.id.splash_holder);
        this.splashAd = new SplashAD(this, splashContainer, skipView, "YOUR_GDT_APP_ID",
                "YOUR_SPLASH_POS_ID", this, 0);
        // Defaults to false, so a launch without the extra counts as a direct start.
        this.fromActivity = this.getIntent().getBooleanExtra("Splash", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are reported as handled and not passed to the base class.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ? true
                : super.onKeyDown(keyCode, event);
    }

    /**
     * 获取开屏广告成功
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        this.splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    /**
     * 开屏广告点击
     */
    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    /**
     * 广告倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds. For example, 2600 ms shows 3 and 400 ms
        // shows 0.
        this.skipView.setText(
                String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        this.goToMain();
    }

    /**
     * 广告加载失败回调，直接进入主页
     */
    @Override
    public void onNoAD(int errorCode) {
        Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + errorCode);
        // As goToMain: opened through start(), just finish back to the caller; as the launcher,
        // open MainActivity first.
        if (!this.fromActivity) {
            this.startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }

    /**
     * 前后台切换时判断是否可以跳过广告
     */
    @Override
    protected void onResume() {
        super.onResume();

        // True here when goToMain ran while paused, so the pending exit happens now.
        if (this.canSkip) {
            this.goToMain();
        }

        // Marks the screen as being in the foreground, so a dismissal from now on leaves at once.
        this.canSkip = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.canSkip = false;
    }

    /**
     * Start splash activity
     *
     * @param activity caller
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // Tells the splash to finish back to the caller instead of opening MainActivity.
        intent.putExtra("Splash", true);
        activity.startActivity(intent);
    }

}
