/*
 * Shows the app's dialogs: a full-screen prompt to connect a device, an update notice 280dp wide,
 * and a delete confirmation whose buttons and cancel report back through BtnClickListener. The
 * update dialog uses the Activity held by an instance from getInstance. The other two methods are
 * static and take the Activity on each call. Each dialog is shown first, then gets its custom
 * layout, flags and click handlers.
 */
package com.raltarex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltarex.popu.ConnectHintDialog;
import com.renraria.wifieyebox.R;

public class DialogUtils {
    private static DialogUtils mDialogUtils;
    private Activity mContext;

    public DialogUtils(Activity context) {
        mContext = context;
    }

    //创建此类的实例
    public static DialogUtils getInstance(Activity context) {
        // Keeps one cached instance and replaces it whenever a different Activity is passed, so
        // the stored Activity is always the latest caller's.
        if (mDialogUtils == null || mDialogUtils.mContext != context) {
            mDialogUtils = new DialogUtils(context);
        }
        return mDialogUtils;
    }


    //检测到没有设备连接时提示用户进行设备连接
    public static ConnectHintDialog noDevicesConnectD(Activity context) {
        ConnectHintDialog builder = new ConnectHintDialog(context,R.style.Dialog_Fullscreen);
        builder.show();
        // Made non-cancellable after show(), so neither the back key nor an outside touch closes
        // it; the caller must dismiss the returned dialog.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        return builder;
    }

    //检查是否有新版本 可以进行升级的对话框
    public void checkUpdateD(boolean isUpdate) {

        // show() runs before setContentView because the AlertDialog builds its window content when
        // shown; the inflated layout then replaces that default content.
        final AlertDialog builder = new AlertDialog.Builder(mContext, R.style.Dialog).show();
        final View view = View.inflate(mContext, R.layout.dialog_devices_check_update, null);
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        params.width = BasicUiUtils.dip2px(mContext, 280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        builder.getWindow().setAttributes(params);
        builder.setContentView(view);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        LinearLayout content_bt = (LinearLayout) view.findViewById(R.id.content_bt);
        TextView tv_desc_app = (TextView) view.findViewById(R.id.tv_desc_app);
        // true shows the button row and hides the description text; false does the reverse.
        if (isUpdate) {
            tv_desc_app.setVisibility(View.GONE);
            content_bt.setVisibility(View.VISIBLE);
        } else {
            tv_desc_app.setVisibility(View.VISIBLE);
            content_bt.setVisibility(View.GONE);
        }

        TextView tv_miss = (TextView) view.findViewById(R.id.tv_miss);
        tv_miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "checkUpdate", Toast.LENGTH_SHORT).show();
                builder.dismiss();
            }
        });
    }

    //弹出删除确认对话框
    public static void showDeleteDialog(Activity activity,String msg,String posBtn,String negBtn, final BtnClickListener listener) {
        // Uses the same show-then-setContentView order as checkUpdateD. The layout must contain
        // tv_msg, bt_pos and bt_neg.
        final AlertDialog builder = new AlertDialog.Builder(activity).show();
        final View view = View.inflate(activity, R.layout.dialog_delete, null);
        builder.setContentView(view);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        AppCompatButton bt_pos = (AppCompatButton) view.findViewById(R.id.bt_pos);
        AppCompatButton bt_neg = (AppCompatButton) view.findViewById(R.id.bt_neg);
        bt_pos.setText(posBtn);
        bt_neg.setText(negBtn);
        tv_msg.setText(msg);
        bt_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (listener != null) {
                    listener.setPosBtnOnClickListener();
                }
            }
        });
        bt_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (listener != null) {
                    listener.setNegBtnOnClickListener();
                }
            }
        });
        // Runs only on cancel (back key or outside touch). The buttons call dismiss(), which does
        // not count as a cancel, so each way of closing reaches exactly one listener method. With
        // a null listener the dialog just closes.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                builder.dismiss();
                if (listener != null) {
                    listener.setCancelOnClickListener();
                }
            }
        });
    }

    /**
     * Callbacks for the delete dialog: the positive button, the negative button, and cancellation
     * without a button.
     */
    public interface BtnClickListener {

        void setPosBtnOnClickListener();

        void setNegBtnOnClickListener();

        void setCancelOnClickListener();
    }



}
