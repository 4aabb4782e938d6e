/*
 * Thin gate over android.util.Log: each method writes only when the shared static mDebuggable is
 * at least that method's level constant, so a higher value lets more levels through.
 */
package com.raltarex.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * 日志工具, mDebuggable为日志开关等级: 不小于某级别时才输出该级别日志, 0为全部关闭
 */
public class LogUtils {
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    private static final String TAG = "LogUtils";

    /**
     * With the default LEVEL_ERROR (5) every level passes; with 3 only v, d and i print while w
     * and e stay silent; 0 silences all. Being public and static, any code can change it at
     * runtime.
     */
    public static int mDebuggable = LEVEL_ERROR;

    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN) Log.w(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) Log.e(tag, msg);
    }

    public static void e(Throwable tr) {
        // Passing the throwable makes Log append its stack trace under the fixed TAG.
        if (mDebuggable >= LEVEL_ERROR) Log.e(TAG, tr.toString(), tr);
    }

    /** 打印协议帧(十六进制) */
    public static void printByte(String tag, byte[] data) {
        // Uses the same threshold as d and quietly ignores a null array.
        if (mDebuggable < LEVEL_DEBUG || data == null) return;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 prints as ff
            // rather than ffffffff.
            sb.append(String.format("%02x ", b & 0xff));
        }
        Log.d(tag, sb.toString());
    }

    public static void printArray(String[] array) {
        d(TAG, Arrays.toString(array));
    }

    public static void printList(List<?> list) {
        printList(TAG, list);
    }

    public static void printList(String tag, List<?> list) {
        d(tag, String.valueOf(list));
    }
}
