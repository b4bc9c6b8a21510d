/*
 * Reads the image URLs and start position from the intent and shows them in a Gallery through
 * ImageGalleryAdapter. A tap goes through ImageGalleryItemClickListener to openGrid. The fields
 * are package-private so those helper classes in this package can read them.
 */
package com.zenmenix.bbsframework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmenix.liba.R;

/**
 * Shows the images of extra "images" one by one, starting at extra "position"; a tap opens the grid.
 */
public class BBSImageGalleryActivity extends BBSActivity {
	String[] imageUrls;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		imageUrls = getIntent().getStringArrayExtra("images");
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, so paging back and forth reuses them instead of
		// fetching them again.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		Gallery gallery = (Gallery) findViewById(R.id.gallery_view);
		gallery.setAdapter(new ImageGalleryAdapter(this));
		// Without a position extra the gallery starts at the first image.
		gallery.setSelection(getIntent().getIntExtra("position", 0));
		gallery.setOnItemClickListener(new ImageGalleryItemClickListener(this));
	}

	/**
	 * Passes on the whole URL array, so the grid shows the same images with the tapped position
	 * selected. This gallery stays open beneath the grid.
	 */
	void openGrid(int position) {
		Intent intent = new Intent(this, BBSImageGridActivity.class);
		intent.putExtra("images", imageUrls);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
