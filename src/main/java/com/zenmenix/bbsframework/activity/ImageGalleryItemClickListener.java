/*
 * Forwards a tap on a gallery item to BBSImageGalleryActivity.openGrid, passing the tapped item's
 * position unchanged.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;
import android.widget.AdapterView;

final class ImageGalleryItemClickListener implements AdapterView.OnItemClickListener {
   final BBSImageGalleryActivity activity;

   ImageGalleryItemClickListener(BBSImageGalleryActivity galleryActivity) {
      this.activity = galleryActivity;
   }

   public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
	   
		// The view and id arguments are ignored; only position is passed on.
		this.activity.openGrid(position);
	}
}
