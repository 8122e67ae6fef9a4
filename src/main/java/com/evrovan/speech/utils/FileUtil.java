/*
 * Reports free space, total size and block size, in bytes, for two places: the external storage
 * volume and the filesystem holding /data/data. Each method queries android.os.StatFs. Each size
 * method builds its own StatFs and multiplies a block count by the block size from the matching
 * getter, which builds a second StatFs for the same path. On API level 18 and above the
 * long-returning StatFs getters are used, and below that the older int getters.
 */
package com.evrovan.speech.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * 文件工具
 */
public class FileUtil {
    /**
     * 获取SD卡可用空间
     *
     * @return SD卡可用空间(byte)
     */
    public static long getSdCardAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long getters exist only from API level 18, so older releases must use the int
        // versions.
        if (Build.VERSION.SDK_INT >= 18) {
            // The result is available blocks times block size; for example, 1,000,000 available
            // blocks of 4096 bytes gives 4,096,000,000 bytes.
            return statFs.getAvailableBlocksLong() * getSdCardBlockSize();
        } else {
            // The int block count is multiplied by a long block size, so the product is computed
            // as a long.
            return statFs.getAvailableBlocks() * getSdCardBlockSize();
        }
    }

    /**
     * 获取SD卡大小
     *
     * @return SD卡大小(byte)
     */
    public static long getSdCardTotalSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockCountLong() * getSdCardBlockSize();
        } else {
            return statFs.getBlockCount() * getSdCardBlockSize();
        }
    }

    /**
     * 获取SD卡块大小
     *
     * @return SD卡块大小(byte)
     */
    public static long getSdCardBlockSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize();
        }
    }


    /**
     * 获取手机总可用空间 /data/data 目录
     */
    public static long getDataAvailableSize() {
        // StatFs reports on the whole filesystem that contains /data/data, not just on that
        // directory's contents.
        StatFs statFs = new StatFs("/data/data");
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getAvailableBlocksLong() * getDataBlockSize();
        } else {
            return statFs.getAvailableBlocks() * getDataBlockSize();
        }
    }

    /**
     * 获取手机总空间 /data/data 目录
     */
    public static long getDataTotalSize() {
        StatFs statFs = new StatFs("/data/data");
        if (Build.VERSION.SDK_INT >= 18) {
            // The result is the total block count times the block size from getDataBlockSize,
            // which queries the same path again.
            return statFs.getBlockCountLong() * getDataBlockSize();
        } else {
            return statFs.getBlockCount() * getDataBlockSize();
        }
    }


    /**
     * 获取手机块大小 /data/data 目录
     */
    public static long getDataBlockSize() {
        StatFs statFs = new StatFs("/data/data");
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize();
        }
    }


}
