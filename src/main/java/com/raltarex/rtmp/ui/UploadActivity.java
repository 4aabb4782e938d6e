/*
 * Runs a firmware upgrade on the connected device and shows its progress on screen. onCreate loads
 * the firmware name, size, length and checksum, then opens the data socket, and MyHandler's
 * F_TRANS_COM step begins the transfer. After the upload command is acknowledged, a worker thread
 * sends the file through DataSocketClient. While FThreadFlag stays true, that thread polls the
 * upload state about every 100 ms through registerUploadCommond. Each state reply moves the
 * progress bar and the status text. Success goes through RANS_COM_SUCCESS to a final firmware
 * command and EventBus notices, while failure goes through show_dialog_handler, which shows a
 * toast and finishes.
 */
package com.raltarex.rtmp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltarex.bean.Constants;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.bean.SDB_UPLOAD_STATE;
import com.raltarex.client.ControlClient;
import com.raltarex.client.DataSocketClient;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.raltarex.utils.Utils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renraria.view.numberprogressbar.NumberProgressBar;
import com.renraria.wifieyebox.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UploadActivity extends Activity {
    String TAG = UploadActivity.class.getSimpleName();
    private GoogleApiClient mClient;
    /**
     * Adds no extras, so initUpdateValue reads StartUpdateFirMode as 0 and takes the firmware
     * values from the application object.
     */
    public static void startUploadAcitivity(Activity activity) {
        Intent intent = new Intent(activity, UploadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private TextView uploadTextview;
    /**
     * Holds this activity so that callbacks running on other threads can reach runOnUiThread.
     */
    private Activity context;
    private DataSocketClient mInstance;
    private RaltarexApplication mRaltarexApplication;
    /**
     * A value of -1 in this field or in mF_length_checksum makes getF_FirmWareLength compute both
     * from the firmware asset instead of sending the stored values.
     */
    private int mF_length;
    private int mF_length_checksum;
    String cameraFirVersion;
    private NumberProgressBar mNumberProgressBar;
    /**
     * Kept as a float so that the small F_TRANS_ING steps can add up before the integer cast on
     * the bar moves.
     */
    float progressInt =0;
    /**
     * Read only on success when oldToNew is true: 0 posts oldToNewPC and 1 posts oldToNewMP.
     */
    private int modeIndex=0;
    /**
     * All of these codes share one switch in MyHandler, so each value must stay distinct. Some
     * codes, such as F_TRANS_ING and SEND_FILE_COM, are never posted from this class itself, but
     * the handler is handed to sendDataCommond.
     */
    private final static int get_f_length_handler = 4121;
    private final static int F_TRANS_COM = 4120;
    private final static int FIRWMARE_CHECK_SUM = 4117;//开始校验升级包
    private final static int RANS_COM_SUCCESS = 4114;//升级包发送成功
    private final static int SEND_FILE_COM = 4130;//开始尝试发送文件
    private final static int CHECK_FIRWMARE_SENDCOM = 4118;//检查固件是否仍在传输
    private final static int F_TRANS_ING = 4128;//固件传输中
    private final static int CHECK_UPDATE_SECONDE = 4116;//再次检查设备连接
    private final static int CHECK_WIFI_ISEYEMORE = 4119;//检查WIFI是否已断开
    private final static int SEND_DATE_ERROR = 4104;//升级通知发送失败
    private final static int wake_socket_handler = 6;
    private final static int show_dialog_handler = 3;//升级失败，提示并退出
    private final static int show_response_handler = 2;//提示文字刷新
    /**
     * The handler is static and holds the activity only weakly, so delayed messages of up to 15 s
     * do not pin a finished activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UploadActivity> mActivity;
        public MyHandler(UploadActivity activity) {
            mActivity = new WeakReference<UploadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final UploadActivity activity = mActivity.get();
            switch (msg.what) {
                // Waits 2 s and then goes to the shared failure exit.
                case SEND_DATE_ERROR:
                    LogUtils.d("E-LENGTH","固件传输失败---SEND_DATE_ERROR");
                    sendEmptyMessageDelayed(show_dialog_handler, 2000);
                    break;
                // Posted once, 4 s after onCreate. If the Wi-Fi flag is down by then, it posts
                // doCheckCameDialog, stops the polling loop and closes the screen.
                case CHECK_WIFI_ISEYEMORE:
                    if (!Utils.isWifiConnect) {
                        LogUtils.w("E-LENGTH","-----------------------------WIFI连接已断开，固件升级失败");
                        EventBus.getDefault().post(new FrameDownEvent("doCheckCameDialog"));
                        activity.FThreadFlag = false;
                        activity.finish();
                    }
                    break;
                // This is the retry that doCheckUpdate schedules 2 s after finding no Wi-Fi. A
                // second miss ends the screen; otherwise the socket is opened as on the normal
                // path.
                case CHECK_UPDATE_SECONDE:
                    if(!Utils.isWifiConnect){
                        ToastS.showMyToast(activity.getApplicationContext(), "请检测设备是否连接！");
                        LogUtils.w("E-LENGTH","----------------------------请检测设备是否连接");
                        activity.FThreadFlag = false;
                        activity.finish();
                    }else{
                        if (Utils.isWifiConnect) {
                            activity.mInstance = DataSocketClient.getInstance();
                            // The socket is started off the UI thread, and from that thread
                            // F_TRANS_COM is queued 500 ms later, which is shorter than the 2 s
                            // delay on the first-try path.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.e("E-LENGTH","----------------------------startClientSocket CHECK_UPDATE_SECONDE");
                                    activity.mInstance.startClientSocket("CHECK_UPDATE_SECONDE 已连接");
                                    sendEmptyMessageDelayed(F_TRANS_COM, 500);
                                }
                            }).start();
                        } else {
                            ToastS.showMyToast(activity.getApplicationContext(), "固件包解析失败，请重启APP后再试！");
                            LogUtils.w("E-LENGTH","----------------------------固件包解析失败，请重启APP后再试");
                            activity.FThreadFlag = false;
                            activity.finish();
                        }
                    }
                    break;
                // Forwards the same obj as CHECK_FIRWMARE_SENDCOM, delayed by 15 s.
                case SEND_FILE_COM://15秒后检查固件是否仍在传输
                    Message msgs = Message.obtain();
                    msgs.what = CHECK_FIRWMARE_SENDCOM;
                    msgs.obj = msg.obj;
                    sendMessageDelayed(msgs, 15000);
                    break;
                case CHECK_FIRWMARE_SENDCOM:
                    // obj must be a boxed Integer. Only an F_TRANS_ING tag counts, and it is
                    // treated as a failure if the device still reports transmitting 15 s later.
                    int index = (int) msg.obj;
                    if(index == F_TRANS_ING){
                        if((activity.isWhatTraning==F_TRANS_ING) && activity.isFirwmareTraning){//为等待固件校验，做出提示
                            sendEmptyMessage(show_dialog_handler);
                        }
                    }
                    break;
                // Carries the status text built by registerUploadCommond; a null text leaves the
                // view unchanged.
                case show_response_handler:
                    String response = (String) msg.obj;
                    if (response != null) {
                        activity.uploadTextview.setText(response);
                    }
                    break;
                case FIRWMARE_CHECK_SUM:
                    activity.uploadTextview.setText("固件安装校验中...");
                    break;
                // Entry point of the transfer. It resets the bar to 0 before the length and
                // checksum are fetched, and those come back as get_f_length_handler.
                case F_TRANS_COM:
                    activity.uploadTextview.setText("开始安装固件包...");
                    activity.progressInt = 0;
                    activity.mNumberProgressBar.setProgress((int)activity.progressInt);
                    LogUtils.w("E-LENGTH", "------------------------------response :开始传输固件 ");
                    activity.getF_FirmWareLength();
                    break;
                // arg1 holds the checksum and obj holds the boxed length. FThreadFlag is set true
                // here, before the command goes out, so that the polling loop started on
                // acknowledgement will run.
                case get_f_length_handler: {
                    int checkSumF = msg.arg1;
                    int lengthF = (int) msg.obj;
                    activity.FThreadFlag = true;
                    activity.isWhatTraning = F_TRANS_ING;
                    LogUtils.w("E-LENGTH", "------------------------------response :"
                            +"SDB_SET_UPLOAD_ZYNQ_FIRMWARE"+" --- lengthF:"+lengthF+"  checkSumF: "+checkSumF);
                        // A negative acknowledgement goes straight to the failure exit. A positive
                        // one starts the thread that sends the file and then polls the state.
                        RequestUtil.getInstance().sendUpdateControlData(SDB_COMM_SIG_TYPE.SDB_SET_UPLOAD_ZYNQ_FIRMWARE, 1, 0, lengthF, checkSumF, 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int cmd, boolean state, byte[] data) {
                                if (!state) {
                                    Log.i("E-LENGTH", "发送文件失败 sendDataCommond");
                                    MyHandler.this.sendEmptyMessage(show_dialog_handler);
                                } else {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            Log.i("E-LENGTH", "开始发送文件 sendDataCommond");
                                                // Polling begins only after this call returns on the
                                                // same worker thread.
                                                activity.mInstance.sendDataCommond(
                                                        activity.mRaltarexApplication,
                                                        MyHandler.this,
                                                        1,activity.mFirwareName);
                                            // Repeats the state query about every 100 ms until
                                            // FThreadFlag is cleared. A terminal state, a failure,
                                            // onDestroy, a no_connect event or the Wi-Fi check can
                                            // clear it.
                                            while (activity.FThreadFlag) {
                                                // The class literal here resolves to the inner class
                                                // Object declared in this activity, which shadows
                                                // java.lang.Object throughout the file.
                                                synchronized (Object.class) {
                                                    activity.registerUploadCommond();
                                                    try {
                                                        Thread.sleep(100);
                                                    } catch (InterruptedException e) {
                                                    }
                                                }
                                            }
                                        }
                                    }.start();
                                }
                            }
                        });
                }
                break;
                // Each message adds 0.0088, so about 114 messages pass before the truncated bar
                // moves from 0 to 1.
                case F_TRANS_ING://固件传输中的进度条
                    activity.progressInt += 0.0088f;
                    activity.mNumberProgressBar.setProgress((int)activity.progressInt);
                    break;
                // Posted 500 ms after registerUploadCommond sees SDB_STATE_UPLOAD_SUCCESS, and at
                // that point polling has already stopped.
                case RANS_COM_SUCCESS:
                    if(activity.isJpgTrans) {
                        activity.progressInt=100;
                        activity.mNumberProgressBar.setProgress(100);
                    }
                    // Sends SDB_SET_CAMERA_FIRMWARE, and its acknowledgement sets isUpdateFinish.
                    // The rest runs off the UI thread: wait 1.5 s, show the toast on the UI
                    // thread, post connect_dev, wait another 1.5 s, post the mode-specific event
                    // if oldToNew, then finish. The screen closes about 3 s after this message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FIRMWARE, 0,0, new ControlCallBack() {
                                @Override
                                public void AckResponseCallback(int cmd, boolean state, byte[] data) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.isUpdateFinish = true;
                                        }
                                    }).start();
                                }
                            });

                            if(activity!=null) {
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastS.showCustomToast(activity, R.drawable.toolbar_check, "固件升级完成");
                                    }
                                });
                                EventBus.getDefault().post(new FrameDownEvent("connect_dev"));
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                }
                                if (activity.oldToNew) {//oldToNew(true)是旧->新
                                    if (activity.modeIndex == 0) {
                                        EventBus.getDefault().post(new FrameDownEvent("oldToNewPC"));//PC
                                    } else {
                                        EventBus.getDefault().post(new FrameDownEvent("oldToNewMP"));//移动端
                                    }
                                }
                                activity.FThreadFlag = false;
                                LogUtils.w("E-LENGTH","-----------------------------固件升级完成 finish");
                                activity.finish();
                            }
                        }
                    }).start();
                    // Posted right away from the handler thread, so update_success goes out before
                    // connect_dev and the oldToNew events from the worker.
                    EventBus.getDefault().post(new FrameDownEvent("update_success"));
                    break;
                // The shared exit for every failure path. It stops polling before finishing.
                case show_dialog_handler://升级中断，解析错误，连接错误时提示退出
                    ToastS.showMyToast(activity.getApplicationContext(), "固件升级失败");
                    activity.FThreadFlag = false;
                    activity.finish();
                    break;
                // Starts the control client's data channel connection on a worker thread, using
                // this activity's TAG.
                case wake_socket_handler:
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            LogUtils.w("E-LENGTH","wake_socket_handler");
                            ControlClient.getInstance().startDoDataChannelConnect(activity.TAG);
                        }
                    }.start();
                    break;
            }
        }
    }

    /**
     * Created at field initialisation so that onCreate can already queue messages on it.
     */
    private final MyHandler handler = new MyHandler(this);
    private long mFirwareSize;
    private String mFirwareName;
    private int mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏，虽然加了theme，但是当activity 作为dialog 样式的时候，也会顶部多处一个空间，所以空间掉他
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.trans_black));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        context = this;
        mRaltarexApplication = RaltarexApplication.getInstance(); // 得到全局变量
        setContentView(R.layout.activity_upload);
        EventBus.getDefault().register(this); //注册消息
        // Schedules the one-time Wi-Fi check 4 s from now.
        handler.sendEmptyMessageDelayed(CHECK_WIFI_ISEYEMORE, 4000);
        // Must run before initCalcu and doCheckUpdate, because those depend on mFirwareSize,
        // mFirwareName and the length fields set here.
        initUpdateValue();
        uploadTextview = (TextView) findViewById(R.id.upload_textview);
        mNumberProgressBar = (NumberProgressBar) findViewById(R.id.num_progressbar);
        mNumberProgressBar.setMax(100);
        uploadTextview.setText("正在获取固件信息...");
        // Clears the local firmware cache folder before the upgrade starts.
        Utils.deleteDir(new File("/sdcard/raltarex/assistant/firmware/"));//固件升级前，先清理下固件缓存--保持sd卡整洁
        // Sets oldToNew and modeIndex, which are read only when the upgrade succeeds.
        initFirNumRefreshUI();
        initCalcu();
        doCheckUpdate();
        // Reset here, and set true only by the acknowledgement of the final firmware command.
        isUpdateFinish = false;
        // ATTENTION: This was auto-generated to implement the App Indexing API.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The mode comes from the launching intent and defaults to 0. Mode 1 and mode 2 take fixed
     * name, size, length and checksum constants, while any other value reads all four from the
     * application object.
     */
    private void initUpdateValue() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsStartUpdateFir = intent.getIntExtra("StartUpdateFirMode", 0);
        } else {
            mIsStartUpdateFir = 0;
        }
        switch (mIsStartUpdateFir) {
            case 1:
                mFirwareName = Constants.VERSION_NAME_RALTAREX;
                mFirwareSize = Constants.VERSION_SIZE_RALTAREX;
                mF_length = Constants.VERSION_SIZE_RALTAREX_FL;
                mF_length_checksum = Constants.VERSION_SIZE_RALTAREX_FLC;
                break;
            case 2:
                mFirwareName = Constants.VERSION_NAME_MFI;
                mFirwareSize = Constants.VERSION_SIZE_MFI;
                mF_length = Constants.VERSION_SIZE_MFI_FL;
                mF_length_checksum = Constants.VERSION_SIZE_MFI_FLC;
                break;
            default:
                mFirwareSize = mRaltarexApplication.getFirwareSize();
                mFirwareName = mRaltarexApplication.getFirwareName();
                mF_length = mRaltarexApplication.getF_length();
                mF_length_checksum = mRaltarexApplication.getF_length_checksum();
                break;
        }
    }

    private int mIsStartUpdateFir;//mIsStartUpdateFir,默认是0，从升级部件中过来的，自动识别固件包。1是强制升级eyemore.UPO，2是强制升级eyemore.UMI
    float numCheck=0;
    float numIsFirAdd=(float) 3.0;//做板子向上兼容 raltarex.UPO->raltarex.UMI,从3.0开始兼容
    private boolean oldToNew = false;
    /**
     * The sub-version string is extracted only when the firmware string is longer than 6
     * characters, the length of "C002-T". If it is extracted and parses as 3.5, then 3.5 > 3.0 and
     * oldToNew stays false. A short string leaves cameraFirVersion null, and parseFloat then
     * throws, so numCheck becomes 0 and oldToNew becomes true. A version of exactly 3.0 also
     * counts as old to new.
     */
    private void initFirNumRefreshUI() {
        oldToNew = false;
        mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
        if (mCameraFirmware.length()>"C002-T".length()){
            cameraFirVersion = BasicUiUtils.getSubVersion(mCameraFirmware);
        }
        if (mCameraFirmware.length()>"C002-T".length()){
            cameraFirVersion = BasicUiUtils.getSubVersion(mCameraFirmware);
        }
        try {
            numCheck = Float.parseFloat(cameraFirVersion);
        } catch (Exception e) {
            numCheck = 0;
        }
        if(numCheck>numIsFirAdd) {//升级或是降级
            oldToNew=false;
        }else{//旧->新
            oldToNew=true;
            if(mCameraFirmware!=null && !TextUtils.isEmpty(mCameraFirmware)){//C001-6266_UPO_3.0.1(01341)
                // Only firmware strings starting with C002 select mode 1; every other non-empty
                // string selects mode 0.
                if(mCameraFirmware.startsWith("C002")) {
                    modeIndex=1;//移动端
                }else{
                    modeIndex=0;//PC
                }
            }else{
                modeIndex=0;//PC
            }
        }
    }

    /**
     * With no Wi-Fi it shows a parsing message and retries after 2 s through CHECK_UPDATE_SECONDE.
     * Otherwise it opens the data socket on a worker thread and queues F_TRANS_COM 2 s later.
     */
    private void doCheckUpdate() {
        if(!Utils.isWifiConnect){
            LogUtils.e("E-LENGTH","固件安装包解析中...");
            uploadTextview.setText("固件安装包解析中...");
            handler.sendEmptyMessageDelayed(CHECK_UPDATE_SECONDE, 2000);
        }else{
            mInstance = DataSocketClient.getInstance();
            LogUtils.e("E-LENGTH","doCheckUpdate...................");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mInstance.startClientSocket("doCheckUpdate 已连接");
                    handler.sendEmptyMessageDelayed(F_TRANS_COM, 2000);
                }
            }).start();
        }
    }
    private String mCameraFirmware;
    /**
     * Whole megabytes use integer division, so a 5,242,880-byte firmware gives 5 and mProgress
     * becomes 80 / 5 = 16.
     */
    private void initCalcu() {
        int yuvSizeC = (int) (mFirwareSize / (1024 * 1024));
        mProgress = 80 / yuvSizeC;
    }

    /**
     * ATTENTION: This was auto-generated to implement the App Indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Upload Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // ATTENTION: This was auto-generated to implement the App Indexing API.
        mClient.connect();
        // The client is connected before the indexing session starts; onStop ends the session
        // first and disconnects afterwards.
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // ATTENTION: This was auto-generated to implement the App Indexing API.
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    /**
     * Because of this declaration, a bare Object anywhere inside UploadActivity refers to this
     * empty class, including the lock in the polling loop.
     */
    class Object {}
    @Override
    protected void onDestroy() {
        if(handler!=null)handler.removeCallbacksAndMessages(null);
        FThreadFlag = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(FrameDownEvent uiEvent) {
        if("no_connect".equals(uiEvent.getMsg())){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w("E-LENGTH","----------------------------no_connect finish");
                    FThreadFlag = false;
                    finish();
                }
            });
        }
    }
    /**
     * FThreadFlag is shared by the UI thread, the handler and the polling thread, and any of them
     * may clear it to stop polling.
     */
    boolean YUVThreadFlag=true;
    boolean JPGThreadFlag=true;
    boolean  isUpdateFinish=false;
    boolean FThreadFlag=true;
    boolean isJpgTrans=false;
    int isWhatTraning = -1;
    /**
     * Written by the state callback and read by the handler's 15 s transfer check.
     */
    volatile boolean isFirwmareTraning;
    private void registerUploadCommond() {//有一次主动升级命令，即不发送固件包，也显示升级成功
        // The device's upload state arrives in byte index 3 of the reply, so the reply must be at
        // least 4 bytes long.
        RequestUtil.getInstance().sendControlData((SDB_COMM_SIG_TYPE.SDB_GET_UPLOAD_STATE), 0,0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int cmd, boolean state, byte[] data) {
                int uploadState = data[3];
                String response;
                // Progress steps by state: transmit done 84, checking 90, check done 94, saving
                // 96, saved 98, upgraded 100. The three failure states stop polling and exit after
                // 2 s.
                if (SDB_UPLOAD_STATE.SDB_STATE_TRANSMITTING.getValue() == uploadState) {//正在接收数据
                    response = getString(R.string.cam_socketing);
                    isFirwmareTraning = true;
                } else if (SDB_UPLOAD_STATE.SDB_STATE_TRANSMIT_SUCCESS.getValue() == uploadState) {//数据传输完成
                    isFirwmareTraning = false;
                    response = getString(R.string.cam_socket_success);
                    // The acknowledgement may arrive off the UI thread, so each change to the
                    // progress bar is posted to it.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 84;
                            LogUtils.d("E-LENGTH","------------------------SET progressInt==84");
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                } else if (SDB_UPLOAD_STATE.SDB_STATE_TRANSMIT_FAILED.getValue() == uploadState) {//数据传输失败-.-
                    response = getString(R.string.cam_socket_fail);
                    FThreadFlag = false;
                    handler.sendEmptyMessageDelayed(show_dialog_handler, 2000);
                } else if (SDB_UPLOAD_STATE.SDB_STATE_CHECKING.getValue() == uploadState) {//正在检验数据
                    isFirwmareTraning = false;
                    response = getString(R.string.cam_checksum_ing);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 90;
                            LogUtils.d("E-LENGTH","------------------------SET progressInt==45");
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                } else if (SDB_UPLOAD_STATE.SDB_STATE_CHECK_SUCCESS.getValue() == uploadState) {//检验数据完成
                    isFirwmareTraning = false;
                    response = getString(R.string.cam_check_succes);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 94;
                            LogUtils.d("E-LENGTH","------------------------SET progressInt==47");
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                } else if (SDB_UPLOAD_STATE.SDB_STATE_CHECK_FAILED.getValue() == uploadState) {//数据校验失败-.-
                    response = getString(R.string.cam_check_fail);
                    FThreadFlag = false;
                    handler.sendEmptyMessageDelayed(show_dialog_handler, 2000);
                } else if (SDB_UPLOAD_STATE.SDB_STATE_SAVING.getValue() == uploadState) {//正在保存
                    isFirwmareTraning = false;
                    response = getString(R.string.cam_saving);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 96;
                            LogUtils.d("E-LENGTH","------------------------SET progressInt==48");
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                } else if (SDB_UPLOAD_STATE.SDB_STATE_SAVE_SUCCESS.getValue() == uploadState) {//保存完成
                    isFirwmareTraning = false;
                    response = getString(R.string.cam_save_success);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 98;
                            LogUtils.d("E-LENGTH","------------------------SET progressInt==98");
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                } else if (SDB_UPLOAD_STATE.SDB_STATE_SAVE_FAILED.getValue() == uploadState) {//保存失败-.-
                    response = getString(R.string.cam_save_fail);
                    FThreadFlag = false;
                    handler.sendEmptyMessageDelayed(show_dialog_handler, 2000);
                } else if (SDB_UPLOAD_STATE.SDB_STATE_UPLOAD_SUCCESS.getValue() == uploadState) {//新版本固件升级成功
                    isFirwmareTraning = false;
                    response = getString(R.string.update_success);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInt = 100f;
                            mNumberProgressBar.setProgress((int)progressInt);
                        }
                    });
                    // Polling stops before the success step is queued 500 ms later, so no further
                    // state queries go out.
                    FThreadFlag = false;//停止状态轮询
                    handler.sendEmptyMessageDelayed(RANS_COM_SUCCESS, 500);
                } else if (SDB_UPLOAD_STATE.SDB_STATE_UPLOAD_RESET.getValue() == uploadState) {//相机将重启
                    response = getString(R.string.will_restart);
                    LogUtils.w("E-LENGTH","------------------------------response : 重启");
                    // Only stops polling; it queues no success or failure message, so the screen
                    // stays open unless another path closes it.
                    FThreadFlag = false;//停止状态轮询
                } else {
                    response = getString(R.string.socket_commond) + Utils.getCommondType(uploadState) +" " + uploadState;
                    // An unrecognised state sends another query at once, in addition to the loop's
                    // regular 100 ms query.
                    registerUploadCommond();
                }
                LogUtils.w("E-LENGTH","------------------------------response : " + response);
                // Every branch, the unrecognised one included, passes its text through the handler
                // to the status view.
                Message message = handler.obtainMessage(show_response_handler);
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * If either stored value is -1, a worker thread reads the firmware asset 4 bytes at a time,
     * reads each block as an unsigned little-endian word, and adds it to an int. Blocks 0x00000001
     * and 0x00000002 give k = 3, and sums past the int range wrap. The sum is passed through
     * BigEndian2LittleEndian32 before sending. Otherwise the stored values are sent straight back
     * as get_f_length_handler.
     */
    private void getF_FirmWareLength(){
        if (mF_length == -1 || mF_length_checksum == -1) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    InputStream mIn = null;
                    // Shows the checksum text while the asset is being read.
                    handler.sendEmptyMessage(FIRWMARE_CHECK_SUM);
                    try {
                        mIn = mRaltarexApplication.getAssets().open(mFirwareName);
                        byte[] buf = new byte[4];
                        int i, j, k = 0;
                        // Stops when read returns -1 at the end of the stream, or returns 0.
                        while (mIn.read(buf) > 0) {
                            i = (int) getLong(buf, 0);
                            j = i;
                            k = j + k;
                        }
                        Message msg = handler.obtainMessage(get_f_length_handler);
                        msg.arg1 =  Utils.BigEndian2LittleEndian32(k);
                        // Only automatic mode 0 stores the checksum and length back in the
                        // application, so a later run in that mode can skip reading the asset.
                        if (mIsStartUpdateFir == 0)//说明是智能选择固件判断，那么把获取的下位机固件包checksum存Application
                            mRaltarexApplication.setF_length_checksum(Utils.BigEndian2LittleEndian32(k));
                        // The length always comes from the application's firmware size, whatever
                        // the mode, and is byte-swapped in the same way as the checksum.
                        Long filelength = mRaltarexApplication.getFirwareSize();
                        msg.obj = Utils.BigEndian2LittleEndian32(filelength.intValue());//设置大小端
                        if (mIsStartUpdateFir == 0)//说明是智能选择固件判断，那么把获取的下位机固件包size存Application
                            mRaltarexApplication.setF_length(Utils.BigEndian2LittleEndian32(filelength.intValue()));
                        handler.sendMessage(msg);
                        LogUtils.w("SUMCHECK", "------------------------------f_length : " + Utils.BigEndian2LittleEndian32(filelength.intValue()) +
                                "   f_length_checksum:" + Utils.BigEndian2LittleEndian32(k));
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(show_dialog_handler);
                    } finally {
                        if (mIn != null) {
                            try {
                                mIn.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }.start();
        } else {
            Message msg = handler.obtainMessage(get_f_length_handler);
            msg.arg1 = mF_length_checksum;
            msg.obj = mF_length;
            handler.sendMessage(msg);
        }
    }

    /**
     * 按小端序读取4字节无符号整数
     */
    private long getLong(byte[] b, int off) {
        // Masking with 0xff stops sign extension, so the byte 0xFF becomes 255 rather than -1.
        long l0 = (long) (b[off + 0] & 0xff);
        long l1 = (long) (b[off + 1] & 0xff);
        long l2 = (long) (b[off + 2] & 0xff);
        long l3 = (long) (b[off + 3] & 0xff);
        // The bytes {0x78, 0x56, 0x34, 0x12} give 0x12345678, and the final mask keeps only the
        // low 32 bits.
        long l = ((l3 << 24) | (l2 << 16) | (l1 << 8) | (l0 << 0)) & 0xffffffffL;
        return l;
    }
}
