/*
 * Feeds the gallery activity's imageUrls to its adapter view, one ImageView per URL, with each
 * image loaded by the activity's image loader and display options.
 */
package com.zenmenix.bbsframework.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmenix.bbsframework.LayoutResources;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class ImageGalleryAdapter extends BaseAdapter {
   final BBSImageGalleryActivity activity;

   ImageGalleryAdapter(BBSImageGalleryActivity galleryActivity) {
      this.activity = galleryActivity;
   }

   public final int getCount() {
	   return activity.imageUrls.length;
   }

   /**
    * Returns the position itself, since items are identified only by their index into imageUrls.
    */
   public final Object getItem(int position) {
      return Integer.valueOf(position);
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      // A recycled view is reused as it is and a new item is inflated only when none is given;
      // either way, a fresh load for this position's URL is started on it.
      ImageView imageView = (ImageView)convertView;
      if(imageView == null) {
         imageView = (ImageView)this.activity.getLayoutInflater().inflate(LayoutResources.image_gallery_item, parent, false);
      }

      this.activity.imageLoader.displayImage(this.activity.imageUrls[position], new ImageViewAware(imageView), this.activity.displayOptions, null);
      return imageView;
   }
}
