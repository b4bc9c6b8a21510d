/*
 * Subclasses supply a ListParser through createListParser and handle onSectionClick.
 * showAllSections flattens the parsed categories into rows, and showFavoriteSections replaces the
 * rows with the favourite forums; after either one, the shared adapter redraws. Headings are
 * disabled so that only forum rows react to taps. When a screen started for a result returns, the
 * favourites are reloaded so that changes made there appear.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Category;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.parser.ListParser;
import com.zenmenix.liba.R;

import java.util.ArrayList;

/**
 * A list of forums: all of them under their category headings, or the favourite ones.
 * Rows are category names (String) and forums (Section).
 */
public class BBSListActivity extends BBSActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Rows are replaced rather than edited. The adapter reads this field on every call, so
	 * assigning a new list and then notifying is enough.
	 */
	private ArrayList rows = new ArrayList();
	private boolean showingFavorites = false;

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		// Heading rows don't respond to taps or show the selector.
		@Override
		public boolean isEnabled(int position) {
			return rows.get(position) instanceof Section;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is a plain TextView. A recycled view is restyled fully below because a
			// heading and a forum row can swap views.
			TextView view = convertView != null ? (TextView) convertView : new TextView(BBSListActivity.this);
			Object row = rows.get(position);
			AppSettings settings = AppSettings.getInstance();
			boolean heading = !(row instanceof Section);
			view.setText(heading ? (String) row : ((Section) row).getName());
			view.setTextColor(settings.getTextColor());
			view.setTypeface(null, heading ? Typeface.BOLD : Typeface.NORMAL);
			// Headings get the panel color of the current theme. Forum rows get 0, which is
			// transparent, so the list background set in onResume shows through.
			view.setBackgroundColor(heading ? getResources().getColor(settings.isNightMode() ? R.color.panelNight : R.color.panelDay) : 0);
			// Padding is in raw pixels: 24 at the sides, and 8 above and below for headings
			// against 24 for forums.
			view.setPadding(24, heading ? 8 : 24, 24, heading ? 8 : 24);
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listView = (ListView) findViewById(R.id.sectionList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returning null leaves the list empty when showAllSections runs.
	 */
	protected ListParser createListParser() {
		return null;
	}

	public void showAllSections() {
		showingFavorites = false;
		rows = new ArrayList();
		ListParser parser = createListParser();
		// Each Category adds its name as a heading row, followed by its forums. Two categories of
		// three forums each give 8 rows.
		ArrayList categories = parser == null ? null : parser.parseItems();
		if (categories != null) {
			for (Object item : categories) {
				Category category = (Category) item;
				rows.add(category.getName());
				rows.addAll(category.getForums());
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void showFavoriteSections() {
		showingFavorites = true;
		// The list from FavoriteManager is used as the rows as it is returned, with no copy made
		// here.
		rows = FavoriteManager.getInstance().getSections();
		adapter.notifyDataSetChanged();
	}

	public void onSectionClick(Section section) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on a heading is ignored.
		if (rows.get(position) instanceof Section) {
			onSectionClick((Section) rows.get(position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the favourites view is reloaded on return; the full list is not parsed again.
		if (showingFavorites) {
			showFavoriteSections();
		}
	}
}
