/*
 * Takes the same images and position extras as the gallery and shows each URL as a thumbnail in a
 * GridView through an inline adapter. Taps go through ImageGridItemClickListener to openGallery.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmenix.liba.R;

/**
 * Thumbnails of the images of extra "images"; a tap opens the gallery at that image.
 */
public class BBSImageGridActivity extends BBSActivity {
	private String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_activity);
		imageUrls = getIntent().getStringArrayExtra("images");
		GridView grid = (GridView) findViewById(R.id.grid_view);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return imageUrls.length;
			}

			public Object getItem(int position) {
				return imageUrls[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as it is, and only a new cell is inflated from
				// grid_item, whose root must be an ImageView for the cast to hold.
				ImageView view = (ImageView) convertView;
				if (view == null) {
					view = (ImageView) getLayoutInflater().inflate(R.layout.grid_item, parent, false);
				}
				// No options are passed, so thumbnails use the loader's default options, not the
				// gallery's caching options.
				ImageLoader.getInstance().displayImage(imageUrls[position], view);
				return view;
			}
		});
		grid.setSelection(getIntent().getIntExtra("position", 0));
		grid.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	void openGallery(int position) {
		Intent intent = new Intent(this, BBSImageGalleryActivity.class);
		intent.putExtra("images", imageUrls);
		intent.putExtra("position", position);
		startActivity(intent);
		// The grid finishes after opening the gallery, so back from the new gallery skips the grid
		// and returns to the gallery that opened it.
		finish();
	}
}
