/*
 * Byte totals for the file system that holds a path, computed through StatFs as block count times
 * block size. The available figure counts only blocks free for ordinary apps.
 */
package com.welbetra.mobilelocationinfo.memory;

import android.os.StatFs;

/**
 * Sizes of the file system holding a path, in bytes.
 */
public class PersistenceManager {

    public static long getTotalMemorySize(String path) {
        StatFs stat = new StatFs(path);
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableMemorySize(String path) {
        StatFs stat = new StatFs(path);
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
