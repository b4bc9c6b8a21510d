package com.zenmenix.liba.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmenix.liba.R;

/**
 * Shows the bundled help page and this app's version name.
 */
public class HelpActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

		// Close this screen when the back button is tapped.
		findViewById(R.id.bbs_nav_back).setOnClickListener(
				new CloseClickListener(this));

		// Load the HTML help file from assets directory.
		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.loadUrl("file:///android_asset/Help.html");
		
		// Looking up this app's own package should not fail; if it does, the version text stays as
		// laid out.
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			TextView myText = (TextView) findViewById(R.id.textVersion);
			myText.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
