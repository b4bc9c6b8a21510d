/*
 * Logs in through the reply activity's client on a background thread while a progress dialog is
 * shown. On success it posts the reply text that ReplyActivity saved before starting this task.
 */
package com.zenmenix.liba.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public final class LoginTask extends AsyncTask {

	final ReplyActivity activity;
	private ProgressDialog dialog;
	
	@SuppressWarnings("deprecation")
	public LoginTask(ReplyActivity ra, Context context)
	{
		this.activity = ra;
		this.dialog = new ProgressDialog(context);
	}
	
	@Override
	protected final Object doInBackground(Object...params) {
		
		// The first array entry is the verify code; ReplyActivity passes null here.
		String code = ((String[])params)[0];
        return this.activity.client.login(code);
	}

	@Override
	protected final void onPostExecute(Object result) {

        Integer loginResult = (Integer)result;
        
        dialog.dismiss();
        
        // 0 means logged in and posts the saved text. 1 gets no action here. Any other code shows
        // the client's message.
        if(loginResult == 0){
        	this.activity.postReply(this.activity.replyText);
        }
        else if(loginResult != 1)
		{
        	this.activity.showError();
		}
	}
	
	@Override
    protected final void onPreExecute() {

		dialog.show();
        super.onPreExecute();
    }
}
