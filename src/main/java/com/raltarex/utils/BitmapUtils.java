/*
 * Decodes a photo file and rotates it in 90° steps into a mutable copy. When the application's
 * watermark setting is on, it draws the watermark text at the bottom right, and waterMarkBytes
 * compresses that result to JPEG.
 */
package com.raltarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltarex.rtmp.ui.RaltarexApplication;

import java.io.ByteArrayOutputStream;

/**
 * 照片旋转与水印: 水印开关打开时在右下角写上水印文字
 */
public class BitmapUtils {
    public static final String WATER_MARK = "EYEMORE";

    /**
     * @param rotate 顺时针转90度的次数
     */
    public static Bitmap getWaterMarkBitmap(Context context, String path, int rotate) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // A missing or unreadable file decodes to null, and both methods pass that on as null.
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // rotate % 4 keeps the sign, so -1 turns the image 90° counterclockwise and 5 acts like 1.
        matrix.postRotate(90 * (rotate % 4));
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (RaltarexApplication.getInstance().isWaterMark()) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
            // The text height is 1/25 of the longer side: a 4000×3000 photo gets 160 px text,
            // inset 80 px from the right and bottom edges, with its baseline on that line.
            paint.setTextSize(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 25f);
            paint.setTextAlign(Paint.Align.RIGHT);
            float margin = paint.getTextSize() / 2;
            canvas.drawText(WATER_MARK, bitmap.getWidth() - margin, bitmap.getHeight() - margin, paint);
        }
        return bitmap;
    }

    /** 加水印后的JPEG数据 */
    public static byte[] waterMarkBytes(Context context, String path, int rotate) {
        Bitmap bitmap = getWaterMarkBitmap(context, path, rotate);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 95 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
