/*
 * Reply screen that sends the submitted text, logging in first when the client has no unexpired
 * cookies. The text is kept in replyText so LoginTask can post it once the login succeeds.
 */
package com.zenmenix.liba.activity;

import android.widget.Toast;

import com.zenmenix.bbsframework.activity.BBSReplyActivity;
import com.zenmenix.liba.application.LibaClubClient;

public class ReplyActivity extends BBSReplyActivity {

    String replyText;
    /**
     * Shared client; LoginTask and PostReplyTask reach it through this field.
     */
    LibaClubClient client = LibaClubClient.getInstance();

    @Override
    protected final void showError() {

        Toast.makeText(this, client.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void postReply(String replyText) {
        PostReplyTask task = new PostReplyTask(this, this);
        task.execute(new String[]{replyText, null});
    }

    @Override
    protected final void onSubmitReply(String replyText) {
        this.replyText = replyText;

        if (!client.hasUnexpiredCookies()) {

            LoginTask task = new LoginTask(this, this);
            // Logs in with no verify code. On success the task calls postReply with the saved
            // text.
            task.execute(new String[]{null});
        } else {
            postReply(replyText);
        }
    }
}
