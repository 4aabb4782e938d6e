/*
 * Checks a server for a newer app version and installs a downloaded APK. checkAppUpdata turns the
 * installed version name into a comparable number, fetches a JSON list of releases, and stores the
 * first newer entry's details in the "updateInfo" preferences. It then tells the caller's Handler
 * which result to show, with isNewVersion as the static flag shared across these steps. installApk
 * hands a fixed file in the public Downloads folder to the system installer.
 */
package com.raltarex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.raltarex.popu.LeftMenuPopu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

    static boolean isNewVersion = false;

    /**
     * 安装新下载的apk
     * @param strPath
     * @param context
     */
    public static void installApk(String strPath, final Context context) {


        // strPath is not read; the file is always raltarex_ass.apk in the public Downloads
        // directory.
        File apkfile = 	new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "raltarex_ass.apk");


        LogUtils.e("installApk","downloadUrl------------------installApk  ");
        // length() is 0 for a missing file, so a missing file or one under 5 bytes ends the call
        // without launching anything.
        if(apkfile != null && apkfile.length() >= 5){
        }else{
            LogUtils.e("installApk","downloadUrl------------------installApk return ");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Makes the file world-readable for the installer; any failure is ignored and
            // installation still goes ahead.
            String[] command = {"chmod", "777",apkfile.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start().waitFor();
        } catch (IOException | InterruptedException ignored) {
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.renraria.eyeboxwifi_release.fileProvider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 加入新的任务队列
        }
        UIUtils.startActivity(intent);
    }



    // 检查版本更新
    public static void checkAppUpdata(final Context context, final Handler mHandler) {
        final SharedPreferences sp = context.getSharedPreferences("updateInfo",
                Context.MODE_PRIVATE);

        int currentCode = getVersionCode(BasicUiUtils.getVersionName(context));
        checkVersion(currentCode, sp, mHandler);
    }


    // 将版本名转换成版本号，例如：3.1.111->3001111
    private static int getVersionCode(String versionName) {
        // 取版本名称的前三部分(缺少的部分为0)，每部分在前面补0到三位后拼接
        String verCodeLocal = "";
        // Appending ".0.0" guarantees three parts. For example, "3.1.111" gives "003"+"001"+"111"
        // = 3001111, and "2" becomes "2.0.0" and gives 2000000. Parts longer than three digits
        // break the ordering ("1.1000" gives 11000000, which is greater than 2000000), and a
        // non-numeric part makes parseInt throw NumberFormatException.
        String[] verNameSplit = (versionName + ".0.0").split("\\.");
        for (int i = 0; i < 3; i++) {
            String verCodeChip = verNameSplit[i];
            while (verCodeChip.length() < 3) {
                verCodeChip = "0" + verCodeChip;
            }
            verCodeLocal = verCodeLocal + verCodeChip;
        }
        if (TextUtils.isEmpty(verCodeLocal)) {
            verCodeLocal = "0";
        }
        return Integer.parseInt(verCodeLocal);
    }

    private static void checkVersion(final int currentCode, final SharedPreferences sp, final Handler mHandler) {

        // The host comes from the update.host system property, with a default fallback. Both
        // timeouts are one second, so a slow server ends up in onError.
        LogUtils.d("http","------------------checkVersion");

        // 4369：有新版本，4370：没有新版本或检查失败
        OkHttpUtils.get()
                .url("http://" + System.getProperty("update.host", "203.0.113.10") + "/firmware/android/android_ass/release/android_version_desc")
                .build()
                .connTimeOut(1000)
                .readTimeOut(1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LogUtils.d("http","----------onError---="+e.toString());
                        isNewVersion = false;
                        // Any network failure reports no update after 500 ms.
                        mHandler.sendEmptyMessageDelayed(LeftMenuPopu.SHOW_NO_UPDATE, 500);
                    }

                    @Override
                    public void onResponse(String result, int id) {

                        try {
                            LogUtils.d("http","------------------checkVersion----onSuccess="+result);
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("android");
                            SharedPreferences.Editor editor = sp.edit();
                            // Entries are scanned in order, and the first one newer than the
                            // installed version with update_type 0 or 1 wins. Each earlier
                            // non-matching entry writes checkNew=false and newapkisdown=false, and
                            // a match then overwrites checkNew with true.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String versionName = object.optString("version", "");
                                int appversion = object.optInt("update_type", 0);
                                String downloadUrl = object.optString("url", "");
                                String description = object.optString("info_zh", "");
                                object.optString("info_en", "");
                                // The stored size is this fixed text, not a value from the
                                // response.
                                String size = "26M";
                                int serverCode = getVersionCode(versionName);

                                LogUtils.w("update","currentCode="+currentCode+"--serverCode="+serverCode);
                                if (currentCode < serverCode&&(appversion == 1||appversion == 0)) {

                                    isNewVersion = true;
                                    editor.putBoolean("checkNew", true);
                                    editor.putInt("serverCode", serverCode);
                                    editor.putString("downloadUrl", downloadUrl);
                                    editor.putString("versionName", versionName);
                                    editor.putString("description", description);
                                    editor.putString("size", size);
                                    // commit() writes synchronously, so the preferences are saved
                                    // before the Handler message is queued.
                                    editor.commit();

                                    // Posted after 2 s, and the loop stops here, so later entries
                                    // are never examined.
                                    mHandler.sendEmptyMessageDelayed(LeftMenuPopu.SHOW_UPDATE_FROME_CHECK, 2000);
                                    break;

                                } else {
                                    isNewVersion = false;
                                    editor.putBoolean("checkNew", false);
                                    editor.putBoolean("newapkisdown",false);
                                    editor.commit();
                                }
                            }
                            // If the loop ends with the flag false, SHOW_NO_UPDATE follows after 1
                            // s instead of the 500 ms used for failures.
                            if (!isNewVersion) {
                                mHandler.sendEmptyMessageDelayed(LeftMenuPopu.SHOW_NO_UPDATE, 1000);
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            isNewVersion = false;
                            mHandler.sendEmptyMessageDelayed(LeftMenuPopu.SHOW_NO_UPDATE, 500);
                        }
                    }
                });

    }
}
