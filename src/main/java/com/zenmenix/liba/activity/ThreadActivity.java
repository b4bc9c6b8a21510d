/*
 * Thread page screen. It gives the base class a ThreadPageLoader, extra CSS, ad ids and the reply
 * screen class, and builds the quote header placed into a reply. Login state comes from the shared
 * client's cookies. startLogin calls login with no verify code. ThreadLoadTask then opens the
 * reply screen, asks for a verify code through ReplyCallback (which calls login again), or shows
 * the client's message.
 */
package com.zenmenix.liba.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zenmenix.bbsframework.activity.BBSThreadActivity;
import com.zenmenix.bbsframework.data.model.Post;
import com.zenmenix.bbsframework.parser.ContentParser;
import com.zenmenix.liba.application.LibaClubClient;
import com.zenmenix.liba.forum.ThreadPageLoader;

import org.jsoup.Jsoup;

/**
 * ThreadActivity is used to display thread reply detail.
 */
public class ThreadActivity extends BBSThreadActivity {

    /**
     * Same shared instance that isLoggedIn and ThreadLoadTask use.
     */
    private LibaClubClient client = LibaClubClient.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void showSplash() {
        super.showSplash();
        SplashActivity.start(this);
    }

    @Override
    protected final void showError() {

        Toast.makeText(this, client.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected final String getAppId() {
        return "YOUR_GDT_APP_ID";
    }

    @Override
    protected final String getNativePosId() {
        return "YOUR_NATIVE_POS_ID";
    }

    @Override
    protected final String getBannerPosId() {
        return "YOUR_BANNER_POS_ID";
    }

    @Override
    protected final String buildPostExtra(Post post) {
        StringBuilder pe = new StringBuilder();

        // The header starts with the author on its own line, followed by CRLF.
        pe.append(String.format("  @%s\r\n", post.getAuthor()));
        String c = Jsoup.parse(post.getContent()).text();
        // Jsoup reduces the post's HTML to plain text, which is then cut to 100 characters. For
        // example, 150 characters become the first 100 plus "...", while text of exactly 100
        // characters is kept whole.
        if (c.length() > 100) {
            pe.append(c.substring(0, 100));
            pe.append("...");
        } else {
            pe.append(c);
        }

        // A dashed line with CRLF endings separates the quote from the text the user types.
        pe.append("\r\n-----------------------\r\n");
        return pe.toString();
    }

    @Override
    protected final void startLogin() {
        login(null);
    }

    @Override
    protected final Class getReplyActivityClass() {
        return ReplyActivity.class;
    }

    @Override
    protected final String getExtraCss() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(".quote{padding-left:2px; margin-left:5px;font-size:90%;border-left: 2px solid #ccc;color:#444;}");
        // In night mode only the quote border changes.
        buffer.append(" body.night .quote{ border-left: solid #333;}");
        buffer.append(".subhead{font-size: 95%;}");
        // Font tags of sizes 3 to 7 all render at 95%, so large fonts in posts stay close to body
        // size.
        buffer.append("font[size=\"7\"] {font-size: 95%;}");
        buffer.append("font[size=\"6\"] {font-size: 95%;}");
        buffer.append("font[size=\"5\"] {font-size: 95%;}");
        buffer.append("font[size=\"4\"] {font-size: 95%;}");
        buffer.append("font[size=\"3\"] {font-size: 95%;}");

        return buffer.toString();
    }

    @Override
    protected final boolean isLoggedIn() {
        // The same check ReplyActivity makes before posting.
        return LibaClubClient.getInstance().hasUnexpiredCookies();
    }

    @Override
    protected final ContentParser createParser() {
        return new ThreadPageLoader();
    }

    /**
     * Logs in in the background with the given verify code.
     *
     * @param code verify code, may be null
     */
    final void login(String code) {
        // The task keeps this activity. On result 1 it builds a ReplyCallback that calls back into
        // this method with the entered code.
        ThreadLoadTask task = new ThreadLoadTask(this);
        task.execute(new String[]{code});
    }
}
