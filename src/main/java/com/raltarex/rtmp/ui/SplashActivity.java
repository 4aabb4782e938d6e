/*
 * Shows a splash screen with a fade animation, makes sure the photo save directory exists, and on
 * Wi-Fi asks a server whether a newer app version exists. The check runs in parallel with the
 * animation; when the animation ends, the handler opens PushRecordActivity, waiting until at least
 * SHOW_TIME_MIN milliseconds have passed since onCreate. Update details go into the "updateInfo"
 * SharedPreferences, and isNewVersion is passed on as the "isUpdate" extra. That flag is read only
 * when goToMainActivity runs, so a server reply that comes later is not reflected in the extra.
 */
package com.raltarex.rtmp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.WifiAdmin;
import com.renraria.wifieyebox.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class SplashActivity extends BasicActivity {

    /**
     * Message code sent by the animation listener once the fade has finished.
     */
    private static final int LOAD_SCUESS = 11;
    /**
     * Minimum time, in milliseconds, that the splash stays visible, counted from mStartTime.
     */
    private static final int SHOW_TIME_MIN = 2000;
    private long mStartTime;
    private Animation mAnimation;
    private SharedPreferences sp;
    /**
     * Written by the network callbacks and read by goToMainActivity; stays false when Wi-Fi is off
     * and no check runs.
     */
    private boolean isNewVersion = false;
    TextView mTvVersion;
    private String DEVICE_MODEL = "";// 本地设备型号

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * goToMainActivity therefore runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("test", "----------------------msg : " + msg.what);
            switch (msg.what) {
                case LOAD_SCUESS:
                    long loadingTime = System.currentTimeMillis() - mStartTime;
                    LogUtils.e("test", "----------------------CITY_LIST_SCUESS loadingTime:" + loadingTime);
                    // 至少显示 SHOW_TIME_MIN 毫秒后再跳转到主页面
                    if (loadingTime < SHOW_TIME_MIN) {
                        // With the fade ending at 1500 ms, for example, the jump is posted 2000 -
                        // 1500 = 500 ms later; once 2000 ms have passed it is posted right away.
                        mHandler.postDelayed(goToMainActivity, SHOW_TIME_MIN - loadingTime);
                    } else {
                        mHandler.post(goToMainActivity);
                    }
                    // Cancels the animation and drops the reference now that its end has been
                    // handled.
                    mAnimation.cancel();
                    mAnimation = null;
                    break;
            }


        }
    };

    /**
     * Finishes the splash after starting the next screen, so Back does not return to it.
     */
    Runnable goToMainActivity = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, PushRecordActivity.class);
            if (isNewVersion) {
                intent.putExtra("isUpdate", true);
            } else {
                intent.putExtra("isUpdate", false);
            }
            startActivity(intent);
            finish();
        }
    };

    private void hintDevices() {
        DEVICE_MODEL = Build.MODEL;
        LogUtils.d("test", "--------------------------DEVICE_MODEL: " + DEVICE_MODEL);
        if (!DEVICE_MODEL.equals("EDI-AL10")) {

        } else {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which is why it comes before
        // the layout is set here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(SplashActivity.this).inflate(
                R.layout.activity_splash, null);
        setContentView(rootView);
        // Taken before the animation starts, so the minimum display time includes layout and file
        // setup.
        mStartTime = System.currentTimeMillis();
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        //获取手机分辨率
        initDisplayMetrics();
        //确保照片保存目录存在
        startScan();
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        rootView.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends the splash through the handler instead of navigating here, so the
                // minimum-time check in handleMessage always applies.
                mHandler.sendEmptyMessage(LOAD_SCUESS);
                LogUtils.e("test", "----------------onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sp = getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
        String verName = BasicUiUtils.getVersionName(SplashActivity.this);
        // currentCode must be set before checkVersion starts, because the response compares server
        // versions against it.
        currentCode = getVersionCode(verName);
        //仅在连接WiFi时检查更新
        boolean mOpenWifi = WifiAdmin.getInstance(SplashActivity.this).isWifi(SplashActivity.this);
        if (mOpenWifi) {
            checkVersion();
        }
    }

    private int currentCode = 0;

    private int getVersionCode(String versionName) {
        //处理版本号
        String verCodeLocal = "";
        // Appending ".0.0" guarantees at least three parts, so a name like "3" still yields index
        // 2.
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

    private void checkVersion() {
        LogUtils.d("http", "------------------checkVersion");
        String url = RaltarexApplication.getInstance().getBaseUrl();
        // Connect and read timeouts of 1000 ms each keep a slow server from delaying the result
        // beyond about a second per phase.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(1000)
                .readTimeOut(1000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("http", "----------onError---=" + e.toString());
                        isNewVersion = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.d("http", "------------------checkVersion----onSuccess=" + response);
                            JSONObject obj = new JSONObject(response);
                            // Expects a JSON object whose "android" array lists release entries; a
                            // missing array throws JSONException, which is caught below.
                            JSONArray jsonArray = obj.getJSONArray("android");
                            SharedPreferences.Editor editor = sp.edit();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String versionName = object.optString("version", "");
                                int appversion = object.optInt("update_type", 0);
                                String downloadUrl = object.optString("url", "");
                                String description = object.optString("info_zh", "");
                                String descriptionEn = object.optString("info_en", "");
                                String size = "26M";

                                int serverCode = getVersionCode(versionName);
                                LogUtils.w("update", "currentCode=" + currentCode
                                        + "--serverCode=" + serverCode);
                                // The first entry that is newer than the installed version and has
                                // update_type 0 or 1 is stored and ends the loop; entries before
                                // it that do not qualify each record checkNew false.
                                if (currentCode < serverCode && (appversion == 1 || appversion == 0)) {
                                    isNewVersion = true;
                                    editor.putBoolean("checkNew", true);
                                    editor.putInt("serverCode", serverCode);
                                    editor.putString("downloadUrl", downloadUrl);
                                    editor.putString("versionName", versionName);
                                    editor.putString("description", description);
                                    editor.putString("size", size);
                                    // The commit after the loop still saves these values, because
                                    // break skips only the rest of the loop.
                                    break;
                                } else {
                                    isNewVersion = false;
                                    editor.putBoolean("checkNew", false);
                                    editor.putBoolean("newapkisdown", false);
                                    editor.commit();
                                }
                            }
                            editor.commit();
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            isNewVersion = false;
                        }
                    }

                });
    }

    /**
     * Uses mkdir, which creates only the last directory, so the parent of the save path must
     * already exist.
     */
    private void startScan() {
        File photoFiles = new File(FileUtils.getSavePICDir());
        if (!photoFiles.exists()) {
            photoFiles.mkdir();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes the pending goToMainActivity post and any queued messages, so a destroyed
            // splash never opens the next screen.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
