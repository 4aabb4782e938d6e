/*
 * Shows short messages as toasts. The ToastMessage overloads make a fresh Toast on each call.
 * showMyToast and showMyToastL share one static Toast and only swap its text. showCustomToast
 * builds a centered toast from a layout with an optional icon.
 */
package com.raltarex.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renraria.wifieyebox.R;

/**
 * Toast提示的封装，复用同一个Toast对象显示提示信息
 */
public class ToastS {

    public static Toast myToast = null;

    public static void ToastMessage(Context cont, String msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context cont, int msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context cont, String msg, int time) {
        Toast.makeText(cont, msg, time).show();
    }

    /**
     * @param context
     * @param msg
     */
    public static void showMyToast(Context context, String msg) {
        // The shared toast keeps the context and duration of whichever method created it first.
        // After showMyToast, showMyToastL still shows a short toast, and the other way round.
        if (myToast == null) {
            myToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            myToast.setText(msg);
        }
        myToast.show();
    }

    public static void showMyToastL(Context context, String msg) {
        if (myToast == null) {
            myToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            myToast.setText(msg);
        }
        myToast.show();
    }

    /**
     * @param act
     * @param imageres -1表示没有那个图片对象
     * @param text
     */
    public static void showCustomToast(Context act, int imageres, String text) {
        // A new Toast is made on each call, so repeated calls queue rather than replace one
        // another.
        Toast customToast = new Toast(act);
        View layout = LayoutInflater.from(act).inflate(R.layout.layout_toast, null);

        ImageView imageView = layout.findViewById(R.id.ivForToast);
        // -1 hides the icon; any other value is set as the image's background resource.
        if (imageres == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(imageres);
        }

        TextView textView = layout.findViewById(R.id.tvForToast);
        textView.setText(text);


        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setView(layout);
        customToast.show();
    }

}
