/*
 * Small helpers built on the application-wide context returned by RaltarexApplication.
 */
package com.raltarex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.raltarex.rtmp.ui.RaltarexApplication;

/**
 * 基于Application上下文的界面工具
 */
public class UIUtils {

    public static Context getContext() {
        return RaltarexApplication.getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** 手机是否有虚拟导航栏 */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name; an identifier of 0
        // means the resource is absent, so the answer is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }
}
