/*
 * Click listener for a thread dialog choice that takes no action, leaving the thread activity's
 * state unchanged.
 */
package com.zenmenix.bbsframework.activity;

import android.content.DialogInterface;

final class ThreadDialogCancelListener implements DialogInterface.OnClickListener {
   final BBSThreadActivity activity;

   ThreadDialogCancelListener(BBSThreadActivity threadActivity) {
      this.activity = threadActivity;
   }

   public final void onClick(DialogInterface dialog, int id) {
   }
}
