package com.zenmenix.liba.thread;

import android.util.Log;

import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.util.StringUtil;

public final class ThreadPageUrl extends ParseResult {
	@Override
	public final String getPageUrl(final int n) {
		String s;
		String s2;
		String s3;
		String s4;
		if (this.getPageCount() == 0) {
			s = null;
		}
		else if (n > 0 && this.getUrl() != null) {
			s2 = this.getSourceUrl();
			if (s2 == null) {
				s2 = this.getUrl();
			}
			s3 = StringUtil.findGroup(s2, "com/t_(\\d+)_(\\d+)", 1);
			s4 = StringUtil.findGroup(s2, "com/t_(\\d+)_(\\d+)", 2);
			if (s3 != null && s4 != null) {
				s = String.format("http://www.libaclub.com/t_%s_%s_%d.htm", s3, s4, n);
				Log.i(this.getClass().getName(), s);
			}
			else {
				s = null;
			}
		}
		else {
			s = null;
		}
		return s;
	}

	@Override
	public final String getNextPageUrl() {
		// Goes one past the current page.
		return this.getPageUrl(super.getCurrentPage() + 1);
	}
}
