/*
 * Posts reply text for the activity's board through its client on a background thread under a
 * progress dialog. Success shows a toast saying the post may take a few seconds to appear, then
 * closes the reply screen.
 */
package com.zenmenix.liba.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

@SuppressWarnings("rawtypes")
public final class PostReplyTask extends AsyncTask {

	final ReplyActivity activity;
	private ProgressDialog dialog;
	
	@SuppressWarnings("deprecation")
	public PostReplyTask(ReplyActivity app, Context context)
	{
		this.activity = app;
		this.dialog = new ProgressDialog(context);
	}

	@Override
	protected final Object doInBackground(Object...params) {
		
		// Only the first entry is read; postReply also passes a trailing null that is ignored.
		String replyText = ((String[])params)[0];
		return this.activity.client.reply(replyText, activity.board);
	}

	@Override
	protected final void onPostExecute(Object result) {

        Integer replyResult = (Integer)result;
        
        dialog.dismiss();
        
		// 0 means posted. 1 gets no action here. Any other code shows the client's message through
		// showError.
		if(replyResult == 0){
			Toast.makeText(this.activity, "回帖成功，你的发言可能需要等几秒钟才会显示。", Toast.LENGTH_LONG).show();
			this.activity.finish();
		}
		else if(replyResult != 1){
			this.activity.showError();
		}	
	}
	
	@Override
    protected final void onPreExecute() {

		dialog.show();
        super.onPreExecute();
    }
}
