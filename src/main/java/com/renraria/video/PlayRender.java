/*
 * Renders I420 frames on the GL thread: writeSample stores a frame from another thread, and
 * onDrawFrame uploads its Y, U and V planes as three single-channel textures, then draws a
 * full-screen quad whose fragment shader converts them to RGB. The frame fields are shared under
 * the object's lock, and a changed flag keeps each frame from being uploaded more than once.
 * onSurfaceCreated must run first to build the program and textures.
 */
package com.renraria.video;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 绘制YUV I420预览帧: Y/U/V三张亮度纹理, 片元着色器转RGB.
 * rotate(1)横向原样显示, rotate(2)顺时针转90度铺满竖向画面.
 */
public class PlayRender implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }\n";
    /**
     * GL_LUMINANCE textures put each byte in .r; subtracting 0.5 centres chroma, and the
     * coefficients are the common BT.601 conversion.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D yTex, uTex, vTex;\n" +
            "void main() {\n" +
            "  float y = texture2D(yTex, vTexCoord).r;\n" +
            "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n" +
            "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n" +
            "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}\n";
    /**
     * Triangle-strip order: bottom-left, bottom-right, top-left, top-right in clip space.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture row 0 is the frame's first (top) row, so t is flipped to keep the image upright.
     */
    private static final float[] TEX_LANDSCAPE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /**
     * Screen top-left samples the frame's bottom-left and screen top-right its top-left, so the
     * frame's top row runs down the right edge: a 90° clockwise turn.
     */
    private static final float[] TEX_ROTATED = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};

    private byte[] mFrame;
    private int mWidth, mHeight;
    private boolean mFrameChanged;
    /**
     * Volatile because rotate is called off the GL thread and read in onDrawFrame without the
     * lock.
     */
    private volatile int mRotate = 1;
    private int mProgram;
    private final int[] mTextures = new int[3];

    public PlayRender(Context context) {
    }

    /** 1: 横向原样, 2: 旋转90度 */
    public void rotate(int rotate) {
        mRotate = rotate;
    }

    /** 新的I420帧(width x height), 在下一次绘制时上传 */
    public synchronized void writeSample(byte[] frame, int width, int height) {
        // Keeps the caller's array itself rather than a copy; its contents are read when the next
        // draw uploads it.
        mFrame = frame;
        mWidth = width;
        mHeight = height;
        mFrameChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // ES 2.0 samples non-power-of-two textures only with clamp-to-edge wrapping and a
            // non-mipmap min filter, which these settings give.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clearing before the null check leaves a black screen until the first frame arrives.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (mFrame == null) {
                return;
            }
            if (mFrameChanged) {
                // Example 640x480: Y is 307200 bytes, U and V 76800 each, starting at 307200 and
                // 384000, 460800 bytes in all.
                int chroma = mWidth * mHeight / 4;
                upload(0, ByteBuffer.wrap(mFrame, 0, mWidth * mHeight), mWidth, mHeight);
                upload(1, ByteBuffer.wrap(mFrame, mWidth * mHeight, chroma), mWidth / 2, mHeight / 2);
                upload(2, ByteBuffer.wrap(mFrame, mWidth * mHeight + chroma, chroma), mWidth / 2, mHeight / 2);
                mFrameChanged = false;
            }
        }
        GLES20.glUseProgram(mProgram);
        String[] samplers = {"yTex", "uTex", "vTex"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, samplers[i]), i);
        }
        attribute("aPosition", VERTICES);
        attribute("aTexCoord", mRotate == 2 ? TEX_ROTATED : TEX_LANDSCAPE);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(int plane, ByteBuffer data, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[plane]);
        // Rows are tightly packed; the default 4-byte alignment would misread planes whose width
        // is not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // slice starts the buffer at the wrapped offset, so GL reads from the plane's first byte
        // rather than the array's.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data.slice());
    }

    private void attribute(String name, float[] values) {
        // GL reads client-side vertex data from a direct buffer in native byte order, 4 bytes per
        // float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        int location = GLES20.glGetAttribLocation(mProgram, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
