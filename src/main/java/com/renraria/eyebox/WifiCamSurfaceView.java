/*
 * Shows a single bitmap, supplied through setSource, on this view's surface by redrawing it from a
 * background thread about every 38 ms. play starts or restarts the drawing thread, and stopPlay or
 * surfaceDestroyed ends it by clearing keepRunning and joining the thread. The surface callbacks
 * update existSurface and the display size, which the thread reads each frame under the holder's
 * lock. rotate chooses whether the bitmap is drawn as is or turned 90 degrees, and setPause
 * suppresses drawing while the loop keeps running. When the loop ends it blanks the surface and,
 * unless paused, recycles the source bitmap.
 */
package com.renraria.eyebox;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.raltarex.utils.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(3)
public class WifiCamSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "WifiCamSurfaceView";
    /**
     * The drawing thread; null before the first play and again after stopPlay has joined it.
     */
    private MJpegViewThread mMJpegViewThread = null;
    /**
     * Set by play and the surface callbacks; the drawing thread only locks a canvas while this is
     * true.
     */
    private boolean existSurface = false;
    /**
     * Size the bitmap is fitted to; surfaceChanged writes it under the holder lock, and the thread
     * reads it under the same lock.
     */
    private int mDisplayWidth, mDisplayHeight;
    /**
     * The thread reads this field anew each frame, so setSource changes the picture without a
     * restart; the thread recycles it on exit unless paused.
     */
    private Bitmap mBitmaptSource = null;
    private ConcurrentLinkedQueue<Bitmap> frameCache;
    /**
     * 0 selects plain drawing and 90 the rotated path; only rotate sets it.
     */
    private int degress = 0;
    /**
     * Shared run flag, volatile because play and cancel write it from other threads while run
     * polls it. It starts true, so isPlaying reports true before play once a surface exists.
     */
    private volatile boolean keepRunning = true;
    /**
     * While true the thread still locks and posts a canvas each frame but draws nothing, and on
     * exit it neither blanks the surface nor recycles the bitmap.
     */
    private boolean isPause = false;

    public WifiCamSurfaceView(Context context) {
        super(context);
        init();
    }

    public WifiCamSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        frameCache = new ConcurrentLinkedQueue<Bitmap>();
        SurfaceHolder holder = getHolder();
        // Translucent surface with an 8-bit RGBA EGL config, a 16-bit depth buffer and no stencil.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        holder.addCallback(this);
        setFocusable(true);
        // The view is not laid out yet at construction, so these are normally 0 until
        // surfaceChanged supplies the real size.
        mDisplayWidth = this.getWidth();
        mDisplayHeight = this.getHeight();
    }

    /**
     * Starts a thread only if a source bitmap is set. A NEW thread is started, and a TERMINATED
     * one is replaced because a Java thread cannot be started twice. A thread that is still alive
     * is left running.
     */
    public void play() {
        isPause = false;
        existSurface = true;
        keepRunning = true;
        if (mBitmaptSource != null) {
            if (mMJpegViewThread != null) {
                if (mMJpegViewThread.getState() == Thread.State.NEW) {
                    LogUtils.e("mCameraSurfaceview", "--------------------------------------Thread.State.NEW---------start--------------- : ");
                    mMJpegViewThread.start();
                } else if (mMJpegViewThread.getState() == Thread.State.TERMINATED) {
                    mMJpegViewThread = new MJpegViewThread(getHolder());
                    mMJpegViewThread.start();
                }
            } else {
                mMJpegViewThread = new MJpegViewThread(getHolder());
                LogUtils.e("mCameraSurfaceview", "-----------------------------------new MJpegViewThread--------start--------------- : ");
                mMJpegViewThread.start();
            }
            Log.d(TAG, "play");
        }
    }


    /**
     * Clears keepRunning and blocks until the thread exits, retrying the join on interrupt. On
     * return the final blanking and recycling are done and the field is null.
     */
    public void stopPlay() {
        LogUtils.d("mCameraSurfaceview", "activity----------------------stopPlay");
        if (mMJpegViewThread != null) {
            mMJpegViewThread.cancel();
            boolean retry = true;
            while (retry) {
                try {
                    mMJpegViewThread.join();
                    retry = false;
                    mMJpegViewThread = null;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                    e.getStackTrace();
                }
            }
        }
    }

    /**
     * The thread draws this same Bitmap and may recycle it when it stops.
     */
    public void setSource(Bitmap mSource) {
        mBitmaptSource = mSource;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.e("mCameraSurfaceview", "---------------------------------surfaceCreated-------------- : ");
        existSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The lock keeps width and height from changing mid-frame, since the drawing thread reads
        // them inside the same lock.
        synchronized (holder) {
            mDisplayWidth = width;
            mDisplayHeight = height;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.e("mCameraSurfaceview", "---------------------------------surfaceDestroyed-------------- : ");
        // Clearing the flag first stops the thread from locking a new canvas while stopPlay waits
        // for it.
        existSurface = false;
        stopPlay();

    }

    /***
     * 用于旋转角度
     */

    public void rotate(int landIndex) {
        // Any index other than 0 selects the 90-degree path.
        if (landIndex == 0) {// 横屏
            degress = 0;
            LogUtils.d("landIndex", "-----------------------横屏");
        } else {
            degress = 90;
            LogUtils.d("landIndex", "-----------------------竖屏");
        }
    }

    /**
     * Render loop: lock the holder's canvas, draw the current source into a fitted rectangle, post
     * it, and repeat until keepRunning is cleared or a drawing error occurs.
     */
    private class MJpegViewThread extends Thread {
        private final SurfaceHolder mSurfaceHolder;

        public MJpegViewThread(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
        }

        /**
         * 计算图片在画布中居中显示的区域。
         */
        private Rect getImageRect(int bitmapWidth, int bitmapHeight, boolean isPorita) {
            // Landscape example: display 1280x720 and bitmap 640x480 give ratio 1.33, width 1280
            // and height 960. That exceeds 720, so height becomes 720 and width 960, and centering
            // yields Rect(160, 0, 1120, 720).
            int tempWidth = 0;
            int tempHegith = 0;
            if (isPorita) {// 竖屏
                // The caller passes the bitmap's height and width swapped, so this ratio is the
                // original height over width. The starting width is the display height, to match
                // the 90-degree turn run applies.
                float rationImange = bitmapWidth / (float) bitmapHeight;// 图片宽高比
                tempWidth = mDisplayHeight;
                tempHegith = (int) (tempWidth * rationImange);
                if (tempHegith > mDisplayHeight) {
                    tempHegith = mDisplayHeight;
                    tempWidth = (int) (tempHegith * rationImange);
                }

            } else {
                float rationImange = bitmapWidth / (float) bitmapHeight;// 图片宽高比
                tempWidth = mDisplayWidth;
                tempHegith = (int) (tempWidth / rationImange);
                if (tempHegith > mDisplayHeight) {// 裁剪
                    tempHegith = mDisplayHeight;
                    tempWidth = (int) (tempHegith * rationImange);
                }
            }
            // The offsets center the box and go negative when the box is wider than the display.
            int x = (mDisplayWidth / 2) - (tempWidth / 2);
            int y = (mDisplayHeight / 2) - (tempHegith / 2);
            LogUtils.d("getImageRect", "mDisplayWidth:" + mDisplayWidth + " mDisplayHeight: " + mDisplayHeight + " bitmapX: " + x + "  bitmapY: " + y);
            return new Rect(x, y, tempWidth + x, tempHegith + y);
        }

        /**
         * Clears the view's shared flag rather than a per-thread one, so a later play sets it true
         * again for the next thread.
         */
        public void cancel() {
            LogUtils.e("mCameraSurfaceview", "---------------------------------cancel-------------- : ");
            keepRunning = false;
        }

        @Override
        public void run() {
            Canvas c = null;
            LogUtils.e("mCameraSurfaceview", "--------------------------------------------------------------run : ");
            while (keepRunning) {
                LogUtils.d("mCameraSurfaceview", "--------------------------------------------------------------keepRunning : ");
                if (existSurface) {// 判断Surface是否存在
                    LogUtils.d("mCameraSurfaceview", "--------------------------------------------------------------existSurface : " + (mBitmaptSource != null) + "  " + (c != null));
                    try {
                        // lockCanvas returns null when no canvas can be locked; then nothing is
                        // drawn or posted this pass.
                        c = mSurfaceHolder.lockCanvas();
                        // Holding the holder lock keeps the display size fixed between fitting the
                        // rectangle and drawing.
                        synchronized (mSurfaceHolder) {
                            try {
                                if (mBitmaptSource != null && c != null) {
                                    // A local copy makes sure the size and the drawing come from
                                    // the same bitmap even if setSource replaces the field
                                    // mid-frame.
                                    Bitmap mSource = mBitmaptSource;
                                    Matrix m = new Matrix();
                                    if (0 == degress) {// 横屏
                                        m.setRotate(0, mDisplayWidth / 2, mDisplayHeight / 2);
                                        Rect r = getImageRect(mSource.getWidth(), mSource.getHeight(), false);
                                        if (!isPause)
                                            c.drawColor(Color.BLACK);
                                        c.setMatrix(m);// 选择原图
                                        if (!isPause)
                                            c.drawBitmap(mSource, null, r, new Paint());

                                    } else {// 竖屏
                                        // Turns the whole canvas 90 degrees about the display
                                        // center, then draws into a rectangle fitted with swapped
                                        // dimensions.
                                        m.setRotate(90, mDisplayWidth / 2, mDisplayHeight / 2);// 图片纠正角度
                                        Rect r = getImageRect(mSource.getHeight(), mSource.getWidth(), true);
                                        if (!isPause)
                                            c.drawColor(Color.BLACK);
                                        c.setMatrix(m);// 选择原图
                                        if (!isPause)
                                            c.drawBitmap(mSource, null, r, new Paint());
                                    }
                                }
                                // The sleep happens while the canvas is still locked, so each
                                // frame is posted about 38 ms after it was drawn.
                                sleep(38);// 每帧间隔38毫秒
                            } catch (Exception e) {
                                LogUtils.e("mCameraSurfaceview", "---------------------------------Exception-------------- : " + e.toString());
                                // Any error, including an interrupted sleep, ends the loop.
                                keepRunning = false;
                            }
                        }
                    } finally {
                        // do this in a finally so that if an exception is
                        // thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            mSurfaceHolder.unlockCanvasAndPost(c);

                        }

                    }
                }
            }
            // After the loop one more frame is posted, blanked to black unless paused.
            c = mSurfaceHolder.lockCanvas();// 清除画面
            synchronized (mSurfaceHolder) {
                if (c != null) {
                    if (!isPause)
                        c.drawColor(Color.BLACK);
                }
            }
            if (c != null)
                mSurfaceHolder.unlockCanvasAndPost(c);
            // After an unpaused stop the source is null, so play does nothing until setSource
            // supplies a new bitmap. A paused stop keeps the bitmap.
            if (mBitmaptSource != null) {
                if (!isPause)
                    try {
                        mBitmaptSource.recycle();
                        mBitmaptSource = null;
                    } catch (Exception e) {
                    }
            }
        }
    }

    /**
     * Has no effect; the fitting size comes only from surfaceChanged.
     */
    public void setViewWidth(int with) {
    }

    public void setViewHeight(int height) {
    }

    public boolean isPlaying() {
        LogUtils.e("mCameraSurfaceview", "===============isPlaying==========keepRunning:" + keepRunning + "  existSurface: " + existSurface);
        return keepRunning && existSurface;
    }

    /**
     * The thread picks this up on its next frame; the thread keeps running.
     */
    public void setPause(boolean isPauseS) {
        this.isPause = isPauseS;
    }
}
