/*
 * Wraps Environment checks on primary external storage and turns any exception into false.
 */
package com.welbetra.mobilelocationinfo.memory;

import android.os.Build;
import android.os.Environment;

public class DeviceManager {

	public static boolean isExternalMemoryAvailable() {
		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			String externalStorageState = Environment.getExternalStorageState();
			// From Honeycomb on, mounted or read-only storage counts only if it is not emulated,
			// so emulated shared storage reports no external memory.
			if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				return (externalStorageState.equals(Environment.MEDIA_MOUNTED) || externalStorageState
						.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
						&& !Environment.isExternalStorageEmulated();
			} else {
				return externalStorageState.equals(Environment.MEDIA_MOUNTED)
						|| externalStorageState
								.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * An exception reports the storage as not removable.
	 */
	public static boolean isPrimaryExternalStorageRemovable() {
		try {
			return Environment.isExternalStorageRemovable();
		} catch (Exception e) {
			return false;
		}
	}
}
