/*
 * Click listener for a thread dialog's confirming choice: it ignores which button was pressed and
 * calls startLogin on the thread activity.
 */
package com.zenmenix.bbsframework.activity;

import android.content.DialogInterface;

final class ThreadDialogConfirmListener implements DialogInterface.OnClickListener {
   final BBSThreadActivity activity;

   ThreadDialogConfirmListener(BBSThreadActivity threadActivity) {
      this.activity = threadActivity;
   }

   public final void onClick(DialogInterface dialog, int which) {
	   
      this.activity.startLogin();
      
   }
}
