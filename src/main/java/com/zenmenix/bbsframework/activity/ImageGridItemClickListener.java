/*
 * Forwards a tap on a grid item to BBSImageGridActivity.openGallery with the tapped position; the
 * view and id arguments are not used.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;
import android.widget.AdapterView;

final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
   final BBSImageGridActivity activity;

   ImageGridItemClickListener(BBSImageGridActivity gridActivity) {
      this.activity = gridActivity;
   }

   public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      this.activity.openGallery(position);
   }
}
