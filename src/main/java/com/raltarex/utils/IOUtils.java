/*
 * Closes any Closeable quietly: a null argument does nothing and an IOException from close is only
 * logged.
 */
package com.raltarex.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /** 关闭流, 忽略null与异常 */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }
}
