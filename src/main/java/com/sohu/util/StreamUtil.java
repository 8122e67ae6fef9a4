package com.sohu.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * 关闭流，忽略关闭时的异常。
 */
public class StreamUtil {

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /** 先关掉当前条目，再关流 */
    public static void closeZipInputStream(ZipInputStream zis) {
        if (zis != null) {
            try {
                zis.closeEntry();
            } catch (IOException e) {
                // ignored
            }
            closeStream(zis);
        }
    }
}
