/*
 * Shows the topic list for one section passed in the intent under "BBSTopic", and lets the user
 * toggle that section as a favourite. The section is read before the base onCreate runs, because
 * the base's first load and channel setup go through getCurrentSection and must already be able to
 * fall back to it. Favourite toggles reach FavoriteManager immediately. saveResult persists them
 * and returns the section to the caller, and onBackPressed runs it before finishing.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmenix.bbsframework.DrawableResources;
import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.widget.BCNavigation;

public class BBSSubTopicActivity extends BBSTopicActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton favoriteButton;
    private Section section;

    /**
     * Saves favourites and sets RESULT_OK with the section attached. It must run before the
     * activity finishes for the result to reach the caller.
     */
    final void saveResult() {
        FavoriteManager.getInstance().save();
        Intent data = new Intent();
        data.putExtra("BBSTopic", this.section);
        setResult(RESULT_OK, data);
    }

    @Override
    public final void releaseResources() {
        super.releaseResources();
        this.titleView = null;
        this.favoriteButton = null;
        this.section = null;
    }

    @Override
    protected final Section getCurrentSection() {
        Section current = super.getCurrentSection();
        // Sections from the base take precedence; when there are none, the intent's section is
        // used.
        return current == null ? this.section : current;
    }

    @Override
    final int getLayoutId() {
        return LayoutResources.activitySubTopic;
    }

    @Override
    public void onBackPressed() {
        saveResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The icon shows the state after the toggle: a current favourite is removed and gets the
        // off icon, and any other section is added and gets the on icon.
        boolean isFav = FavoriteManager.getInstance().isFavorite(this.section);
        this.favoriteButton.setImageResource(isFav ? DrawableResources.favoriteOff : DrawableResources.favoriteOn);
        if (!isFav) {
            FavoriteManager.getInstance().add(this.section);
        } else {
            FavoriteManager.getInstance().remove(this.section);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.section = (Section) getIntent().getExtras().get("BBSTopic");
        super.onCreate(savedInstanceState);
        boolean isFav = FavoriteManager.getInstance().isFavorite(this.section);
        this.titleView = (TextView) findViewById(IdResources.navTitle);
        this.favoriteButton = (ImageButton) findViewById(IdResources.navFavorite);
        this.favoriteButton.setImageResource(isFav ? DrawableResources.favoriteOn : DrawableResources.favoriteOff);
        this.favoriteButton.setOnClickListener(this);
        // getName is called without a null check, so the intent must carry a non-null section.
        this.titleView.setText(this.section.getName());
        findViewById(IdResources.navBack).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BCNavigation) findViewById(IdResources.subTopicNavigation)).applyTheme();
        ((TextView) findViewById(IdResources.navTitle)).setTextColor(AppSettings.getInstance().getTextColor());
    }
}
