/*
 * Shows an update notice built from values stored in the "updateInfo" SharedPreferences, then
 * downloads the APK on a background thread while a non-cancelable progress dialog is up. The
 * result goes back to the UI thread, which closes the dialog and either starts installation
 * through UpdateUtils or shows a failure toast. Both dialogs are kept in fields so that
 * isUpdateDialogShowing can report either one.
 */
package com.raltarex.mannager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.raltarex.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用更新: 显示启动页记录的新版本信息, 下载APK到Download/raltarex_ass.apk后交给安装程序
 */
public class UpdateManager {
    private static final String TAG = "update";
    private final Activity mActivity;
    private AlertDialog mNoticeDialog;
    private ProgressDialog mDownloadDialog;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * True while either the notice or the download dialog is on screen, and false before
     * showNoticeDialog has been called.
     */
    public boolean isUpdateDialogShowing() {
        return (mNoticeDialog != null && mNoticeDialog.isShowing())
                || (mDownloadDialog != null && mDownloadDialog.isShowing());
    }

    public void showNoticeDialog() {
        SharedPreferences sp = mActivity.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
        // Missing keys fall back to "", so the title, size and description just show empty text.
        // An empty URL is caught later, when the request is built.
        final String downloadUrl = sp.getString("downloadUrl", "");
        mNoticeDialog = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + sp.getString("versionName", ""))
                .setMessage("大小：" + sp.getString("size", "") + "\n" + sp.getString("description", ""))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses the URL read when the dialog was built, even if the stored
                        // preference changes while the dialog is open.
                        download(downloadUrl);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mNoticeDialog.show();
    }

    private void download(final String url) {
        mDownloadDialog = new ProgressDialog(mActivity);
        mDownloadDialog.setTitle("正在下载更新");
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setMax(100);
        // The dialog is not cancelable, so the back key and outside taps can't close it while the
        // thread is still writing the file.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The file name in the public Downloads folder is fixed, so each download overwrites the
        // previous file there.
        final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "raltarex_ass.apk");
        new Thread("apk-download") {
            @Override
            public void run() {
                // The blocking network and disk work stays on this thread; only closing the dialog
                // and the install or toast step run on the UI thread.
                final boolean done = save(url, apk);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDownloadDialog.dismiss();
                        if (done) {
                            UpdateUtils.installApk(apk.getAbsolutePath(), mActivity);
                        } else {
                            ToastS.showMyToast(mActivity, "下载失败，请稍后重试");
                        }
                    }
                });
            }
        }.start();
    }

    private boolean save(String url, File apk) {
        // Creates the Downloads folder if it is missing. The return value is ignored, and a
        // failure shows up as an IOException when the file is opened.
        apk.getParentFile().mkdirs();
        // try-with-resources closes the response on every path, including the early false return
        // for a non-2xx status.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and then the bar stays at 0 for
            // the whole download.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // The product is computed in long before narrowing to int: 5,000,000 bytes
                        // read of 20,000,000 gives 5,000,000 × 100 / 20,000,000 = 25.
                        mDownloadDialog.setProgress((int) (read * 100 / total));
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e(TAG, "download failed: " + e);
            return false;
        }
    }
}
