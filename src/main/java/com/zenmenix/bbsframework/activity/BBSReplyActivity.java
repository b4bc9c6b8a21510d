/*
 * Shows a reply editor for a board item. onCreate reads the target board, any prefilled text, a
 * URL and a flag from the launching intent's extras, opens the keyboard and colours the views from
 * AppSettings. The send button's listener leads to send, which passes the text to the
 * onSubmitReply hook. onSubmitReply, postReply and onSent are empty here, so posting and handling
 * the result fall to subclasses. releaseResources drops the view and board references, so
 * hideSoftInput, which needs contentEdit, works only between onCreate and that call.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmenix.bbsframework.ColorResources;
import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.widget.BCNavigation;

public class BBSReplyActivity extends BBSActivity {
    EditText contentEdit;
    public String currentUrl;
    public Boolean preVc = false;
    public Board board;

    private TextView loginNameView;
    private TextView titleView;

    void hideSoftInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    public final void releaseResources() {
        super.releaseResources();
        titleView = null;
        loginNameView = null;
        contentEdit = null;
        board = null;
    }

    /**
     * Entry point for sending: the text goes unchanged to onSubmitReply, which subclasses override
     * to post it.
     */
    public void send(String content) {
        preVc.booleanValue();
        onSubmitReply(content);
    }

    protected void onSubmitReply(String content) {
    }

    public void postReply(String content) {
    }

    protected void onSent(String result) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activityReply);

        titleView = (TextView) findViewById(IdResources.replyTitle);
        loginNameView = (TextView) findViewById(IdResources.replyUserName);
        contentEdit = (EditText) findViewById(IdResources.replyContent);

        findViewById(IdResources.navBack).setOnClickListener(new BackClickListener(this));
        findViewById(IdResources.navSend).setOnClickListener(new SendClickListener(this));

        loginNameView.setText(AppSettings.getInstance(null).getLoginName());

        Intent intent = getIntent();
        // getExtras() must be non-null here, because all four reads below use it. A missing "Item"
        // leaves the title as the layout set it.
        board = (Board) intent.getExtras().get("Item");
        if (board != null) {
            titleView.setText(board.getTitle());
        }

        String content = (String) intent.getExtras().get("Content");
        if (content != null) {
            contentEdit.setText(content);
            // Puts the cursor after the prefilled text, so typing continues it. For example, 12
            // characters give selection 12.
            contentEdit.setSelection(content.length());
        }

        String currentUrl = (String) intent.getExtras().get("currentUrl");
        // A missing "currentUrl" keeps the field's earlier value rather than clearing it.
        if (currentUrl != null) {
            this.currentUrl = currentUrl;
        }
        // getBoolean yields false when "preVC" is absent.
        this.preVc = Boolean.valueOf(intent.getExtras().getBoolean("preVC"));

        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard straight away, so the user can type without tapping the
        // editor first.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        boolean isNight = AppSettings.getInstance().isNightMode();

        BCNavigation navigation = (BCNavigation) findViewById(IdResources.replyNavigation);
        navigation.applyTheme();

        findViewById(IdResources.replyRoot).setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
        // Both panels take the same night or day colour, while the root uses the settings
        // background colour.
        findViewById(IdResources.replyInfoPanel).setBackgroundColor(getResources().getColor(isNight ? ColorResources.panelNight : ColorResources.panelDay));
        findViewById(IdResources.replyContentPanel).setBackgroundColor(getResources().getColor(isNight ? ColorResources.panelNight : ColorResources.panelDay));
        ((TextView) findViewById(IdResources.navTitle)).setTextColor(AppSettings.getInstance().getTextColor());
        ((TextView) findViewById(IdResources.replyTitleLabel)).setTextColor(AppSettings.getInstance().getTextColor());
        ((TextView) findViewById(IdResources.replyUserLabel)).setTextColor(AppSettings.getInstance().getTextColor());
        ((TextView) findViewById(IdResources.replyUserName)).setTextColor(AppSettings.getInstance().getTextColor());
        ((TextView) findViewById(IdResources.replyTitle)).setTextColor(AppSettings.getInstance().getTextColor());
        ((EditText) findViewById(IdResources.replyContent)).setTextColor(AppSettings.getInstance().getTextColor());
    }
}
