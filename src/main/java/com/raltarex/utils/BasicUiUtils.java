/*
 * Static helpers for dp-to-pixel conversion, the system navigation bar height, and this app's
 * version name and code. They also parse the numeric part of a firmware name to decide whether the
 * newer image parameters are supported.
 */
package com.raltarex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * 尺寸、版本号与固件版本工具
 */
public class BasicUiUtils {
    /** 固件名前缀, 如"COOX-T3.50" */
    private static final String FIRMWARE_PREFIX = "COOX-T";
    /** 支持最新影像参数(高斯模糊和美肤)的最低固件版本 */
    private static final float NEW_PARAMS_VERSION = 3.50f;

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Looks up the platform dimen by name and returns 0 when that resource doesn't exist.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 固件名中前缀之后的数字版本, 如"COOX-T3.50" -> "3.50" */
    public static String getSubVersion(String firmware) {
        // The prefix is cut off by length only, without checking that the text matches it; a name
        // no longer than the prefix is scanned whole.
        String tail = firmware.length() > FIRMWARE_PREFIX.length() ? firmware.substring(FIRMWARE_PREFIX.length()) : firmware;
        int end = 0;
        while (end < tail.length() && (Character.isDigit(tail.charAt(end)) || tail.charAt(end) == '.')) {
            end++;
        }
        String version = tail.substring(0, end);
        // Takes the leading run of digits and dots and drops one trailing dot: the prefix followed
        // by "3.5._A" scans "3.5." and returns "3.5". Text that starts with a letter gives "".
        return version.endsWith(".") ? version.substring(0, version.length() - 1) : version;
    }

    /** 以统一前缀显示的固件版本, 如"COOX-T3.50" */
    public static String getSubVersionWithX(String firmware) {
        return FIRMWARE_PREFIX + getSubVersion(firmware);
    }

    public static boolean getIsNewParamsVersion(String firmware) {
        // Null and names no longer than the prefix are rejected here, before getSubVersion, which
        // would throw on null.
        if (firmware == null || firmware.length() <= FIRMWARE_PREFIX.length()) {
            return false;
        }
        try {
            // The comparison is by float, so "3.5" and "3.50" are equal and pass, while "3.49"
            // fails. A three-part version such as "3.5.1", or an empty string, throws
            // NumberFormatException and gives false.
            return Float.parseFloat(getSubVersion(firmware)) >= NEW_PARAMS_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" and 0 are the fallbacks when the package manager can't find this package.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
