/*
 * Bridges a native decoding library to Java: a static initializer loads the shared libraries,
 * static native methods control decoding, and dataCallBack hands each frame buffer to a stream
 * publisher and to a UI Handler. getInstance stores the publisher and Handler in static fields
 * that dataCallBack reads, so it must run before frames arrive.
 */
package com.renraria.eyebox;

import android.os.Handler;
import android.os.Message;

import com.raltarex.utils.LogUtils;

import net.ossrs.yasea.SrsPublisher;

public class CameraLib {

    //硬编码数据发送
    public static final int SURFACE_WHAT = 1001;
    static CameraLib.XstreamCallBackInterface mainActivity = null;
    private static boolean libLoaded = false;
    public static interface OnDataCallBack{
        void OnDataBack(byte[] data, int dataLen);
        void OnDataLandBack(byte[] data, int dataLen);
    }

    public static interface XstreamCallBackInterface {
        void callBackVideoData(byte[] videobuf, int len,int wight, int heigt);
    }

    private static final CameraLib instance = new CameraLib();

    private static OnDataCallBack mDataback;

    //硬编码数据发送
    private static SrsPublisher mPublisher;
    private long lastTimeMillis = 0;
    private static Handler mHandler;

    static {
        // libLoaded turns true only after every loadLibrary call returns; a failing call throws
        // before that assignment.
        libLoaded = false;
        LogUtils.e("test", "loadLibrary------------------------------");
        System.loadLibrary("avutil-55");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avformat-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("avdevice-57");
        System.loadLibrary("eyebox");
        libLoaded = true;

    }

    public static native int init();

    public static native int startDecodeBuffer(byte[] data, int length);

    public static native int stopDecodeBuffer();

    public static native int StartDecode();

    public static native int StopDecode();

    public static native int Deinit();


    /**
     * Overwrites the shared publisher and Handler on every call, even when it returns null.
     */
    public static CameraLib getInstance(SrsPublisher srsPublisher, Handler handler) {
        mPublisher = srsPublisher;
        mHandler = handler;

        CameraLib cameraLib = null;
        // Returns null while libLoaded is false; otherwise the single eager instance.
        if (libLoaded) {
            cameraLib = instance;
        }
        return cameraLib;
    }

    /**
     * The publisher gets the frame first, then the same array goes to the Handler as a
     * SURFACE_WHAT message; a non-null data needs getInstance to have set a non-null Handler.
     */
    public void dataCallBack(final byte[] data) {
        //硬解码数据传输
        if (mPublisher != null) {
            mPublisher.onGetYuvFrame(data);
        }
        //软编码数据发送
        if (data != null) {
            Message message = Message.obtain();
            message.what = SURFACE_WHAT;
            message.obj = data;
            mHandler.sendMessage(message);
        }

    }

    public void dataCallBackV(final byte[] data) {
    }

    int videoFrameCount = 0;
    static int videoFrameCountResult = 25;
    static int videoFramCountDefault = 25;
    private long currentTimeMillis;
    int dataLenSum = 0;

    /**
     * Reports frames per second over 5000 ms windows as ceil(count / 5): 62 calls in a window give
     * ceil(12.4) = 13. The call that closes a window is not counted.
     */
    private void calcDatas() {
        //计算发送的数据频率，
        currentTimeMillis = System.nanoTime() / 1000000;
        if (currentTimeMillis - lastTimeMillis > 5000) {
            lastTimeMillis = currentTimeMillis;
            LogUtils.w("_RECORD_", "YUV每秒帧数： " + Math.ceil(videoFrameCount / 5.0f) + " dataLenSum: " + dataLenSum);
            videoFrameCountResult = (int) (Math.ceil(videoFrameCount / 5.0f));

            videoFrameCount = 0;
            dataLenSum = 0;
        } else videoFrameCount++;
    }

    public void setOnDataCallBack(OnDataCallBack callBack) {
        mDataback = callBack;
    }

    public void setMainActivity(XstreamCallBackInterface activity) {
        mainActivity = activity;
    }
}
