/*
 * Logs in through the shared client on a background thread with a progress dialog. It then acts on
 * the activity handed to the base task: it opens the reply screen, asks for a verify code, or
 * shows the client's message.
 */
package com.zenmenix.liba.activity;

import android.app.ProgressDialog;

import com.zenmenix.bbsframework.data.task.BackgroundTask;
import com.zenmenix.liba.application.LibaClubClient;
import com.zenmenix.liba.verifycode.VerifyCodeView;

final class ThreadLoadTask extends BackgroundTask {

	private ProgressDialog dialog;

	public ThreadLoadTask(ThreadActivity act) {
		super(act);
	}

	@Override
	protected final Object doInBackground(Object activity, Object[] params) {
		// Login to BBS
		String code = ((String[]) params)[0];
		// The code is null on the first try and holds the user's input on a retry from
		// ReplyCallback.
		return LibaClubClient.getInstance().login(code);
	}

	@Override
	protected final void onPreExecute(Object activity) {
		super.onPreExecute(activity);

		// A new dialog is created on each run and dismissed in onPostExecute.
		dialog = new ProgressDialog((ThreadActivity) activity);
		dialog.show();
	}

	@Override
	protected final void onPostExecute(Object activity, Object result) {
		super.onPostExecute(activity, result);

		ThreadActivity threadAct = (ThreadActivity) activity;

		Integer loginResult = (Integer) result;

		dialog.dismiss();

		// 0 means logged in and opens the reply screen. Any value other than 0 or 1 shows the
		// client's message.
		if (loginResult == 0) {
			threadAct.openReply();
		} else if (loginResult == 1) {
			// A verify code is needed: ask for it, then log in again
			VerifyCodeView vcv = new VerifyCodeView(threadAct);
			vcv.setCallback(new ReplyCallback(threadAct));
			vcv.show();
		} else {
			threadAct.showError();
		}
	}
}
