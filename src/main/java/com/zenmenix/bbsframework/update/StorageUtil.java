/*
 * Checks whether external storage is mounted and writable, the state the download folder needs.
 */
package com.zenmenix.bbsframework.update;

import android.os.Environment;

public final class StorageUtil {
    /**
     * 是否有SDCard
     */
    public static boolean isExternalStorageMounted() {
	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
