/*
 * Turns accelerometer readings into one of four orientation codes and hands each change to the
 * activity given to start. init keeps a single instance bound to the application context; start
 * registers for sensor events, and stop unregisters and drops the activity. When not
 * portrait-locked, the activity's requested orientation follows the device as well.
 */
package com.raltarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltarex.rtmp.ui.PushRecordActivity;

/**
 * 重力感应方向: 手机转动时把方向(1左侧朝下的横屏, 2竖屏, 0右侧朝下的反向横屏, 3倒竖屏)告诉预览页面.
 * 锁定竖屏时页面自己旋转控件, 否则同时旋转页面.
 */
public class ScreenSwitchUtils implements SensorEventListener {
    private static ScreenSwitchUtils single = null;
    private final SensorManager mSensorManager;
    private Activity mActivity;
    private boolean mPortraitLocked;
    private int mOrientation = -1;

    private ScreenSwitchUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized ScreenSwitchUtils init(Context context) {
        if (single == null) {
            single = new ScreenSwitchUtils(context.getApplicationContext());
        }
        return single;
    }

    public void start(Activity activity, boolean portraitLocked) {
        mActivity = activity;
        mPortraitLocked = portraitLocked;
        // Resetting to -1 makes the first usable reading after start always count as a change.
        mOrientation = -1;
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
        // Clearing the reference keeps the long-lived singleton from holding the activity after it
        // is done.
        mActivity = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1];
        // x and y are gravity along the screen axes in m/s²; below a combined magnitude of 4 the
        // phone lies too flat to tell its orientation.
        if (x * x + y * y < 16) {
            return; // 手机接近水平, 方向不定
        }
        // The stronger axis decides: upright portrait gives about y = 9.8, x = 0, hence 2; x = 9,
        // y = 2 gives 1.
        int orientation = Math.abs(y) >= Math.abs(x) ? (y > 0 ? 2 : 3) : (x > 0 ? 1 : 0);
        // Repeated readings of the same orientation, and events arriving after stop, are dropped.
        if (orientation == mOrientation || mActivity == null) {
            return;
        }
        mOrientation = orientation;
        if (!mPortraitLocked) {
            // Indexed by the orientation code, so the order must stay 0 reverse landscape, 1
            // landscape, 2 portrait, 3 reverse portrait.
            int[] requested = {ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT};
            mActivity.setRequestedOrientation(requested[orientation]);
        }
        if (mActivity instanceof PushRecordActivity) {
            ((PushRecordActivity) mActivity).onOrientation(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
