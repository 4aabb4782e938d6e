/*
 * Drives a camera preview, photo and timed video recording screen for an external camera reached
 * over sockets, built as one Activity whose state is changed mostly through messages to its own
 * MyHandler. Connection changes arrive through the ControlClient and application callbacks and
 * through EventBus string messages, and these queue handler messages that start the video stream,
 * show the GL preview surface, load lens and white-balance settings and run a watchdog that
 * restarts the stream when frames stop arriving. Camera commands go through RequestUtil, whose
 * ControlCallBack replies run off the UI thread and report back via the handler or runOnUiThread.
 * The bottom control bar hides itself after a tick counter runs out, and its collapse animation
 * can lead into the settings popup. The shutter button switches between photo capture and a
 * recording page with a 10 s or 60 s countdown, and orientation changes rotate single controls
 * while the window stays locked to portrait.
 */
package com.raltarex.rtmp.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.icu.text.SimpleDateFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltarex.bean.CameraLensBean;
import com.raltarex.bean.Constants;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.RESOLUTION_DEFINE;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.bean.VideoBean;
import com.raltarex.callback.LivingCallBack;
import com.raltarex.callback.TcpReceiveCallBack;
import com.raltarex.client.ControlClient;
import com.raltarex.client.DataSocketClient;
import com.raltarex.client.VideoSocketClient;
import com.raltarex.mannager.RecordAdmin;
import com.raltarex.mannager.UpdateManager;
import com.raltarex.popu.ConnectHintDialog;
import com.raltarex.popu.LeftMenuPopu;
import com.raltarex.popu.SetCameraPopu;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.DialogUtils;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.SPUtils;
import com.raltarex.utils.ScreenSwitchUtils;
import com.raltarex.utils.ToastS;
import com.raltarex.utils.UIUtils;
import com.raltarex.utils.Utils;
import com.renraria.eyebox.CameraWrapper;
import com.renraria.video.CameraSurfaceView;
import com.renraria.video.PlayRender;
import com.renraria.view.AFExportView;
import com.renraria.view.AwbExportView;
import com.renraria.view.CameraFocusView;
import com.renraria.view.CenterSeebar;
import com.renraria.view.CircleImageView;
import com.renraria.view.LongPressedTextView;
import com.renraria.wifieyebox.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Date;

import net.ossrs.yasea.SrsMp4Muxer;
import net.ossrs.yasea.SrsPublisher;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements LivingCallBack and TcpReceiveCallBack so ControlClient and the application can report
 * connection and data events, and KeyLongPressCallback so held focus buttons repeat focus steps.
 */
public class PushRecordActivity extends BasicActivity implements View.OnClickListener, LivingCallBack, TcpReceiveCallBack,  LongPressedTextView.KeyLongPressCallback {
    /**
     * The what-codes below are switched on in MyHandler.handleMessage. The private int fields
     * RECORD_PAGE (4097) and CAPTURE_PAGE (4098) share values with progress_dismiss_delay and
     * POPU_DISMISS, so sending CAPTURE_PAGE to the handler runs the POPU_DISMISS branch.
     */
    private static final int SHOW_TOAST = 2305;
    private static final int SHOW_PROGRESS_OUT = 2306;
    private static final int SHOW_PROGRESS_MISS = 2307;
    public static final int SURFACE_WHAT = 1001;
    private static final int START_SURFACE = 2051;
    private static final int DETACHED_SET = 2052;
    private static final int SHOW_PREVIEW_DELAY = 2053;
    private static final int progress_delay_one_millis = 2312;
    private static final int SHOW_PROGRESS_OUT_NO_DISMISS = 2311;
    private static final int REFRESH_UI_DATA = 4117;
    private static final int CHECK__IS_VEDIO_PLAYING = 4120;
    private static final int SHOW_PHOTOS_INRUL = 4101;
    private static final int SET_CAMERA_C = 4103;
    private static final int SHOW_UPDATE_DIALOG = 4105;
    private static final int START_SNAP_DELAY = 4112;
    private static final int POPU_DISMISS = 4098;
    private static final String TAG = PushRecordActivity.class.getSimpleName();
    private static final int AF_STATE = 4119;
    private static final int BOTTOM_TIMES_ADD = 4128;
    private static final int show_noconntc_hint = 4100;
    private static final int progress_dismiss_delay = 4097;
    private static final int BOTTOM_SHOW_ALL = 4130;
    private static final int REMOVE_TIMES_SECONDS = 4137;
    private static final int DO_INIT_AWB_MAF = 4131;
    private static final int PLAY_FOCUS_ENBALE = 4132;
    private static final int AMF_SET_STATE = 4133;
    private static final int SET_AWB_DEFAULT = 4134;
    private static final int SET_AF_OFF = 4135;
    private static final int FINISH_RECORD = 4144;
    private static final int START_RECORD_PAGE = 4145;
    private static final int IS_TAG_SHOW = 2308;
    public static final int AWB_MODE_REFRESH = 4151;
    /**
     * Firmware string read from the camera info bean; when that is empty, a string is built from
     * "COOX-T" and the application's firmware version.
     */
    private String mCameraFirmware;
    /**
     * Numeric firmware version text; initUpdate seeds it from the application, and doSetFrameCount
     * overwrites it when the firmware string is longer than "COO2-T".
     */
    private String cameraFirVersion;
    /**
     * X position of the previous touch event, compared by doLeftBarSwith to spot a rightward
     * swipe.
     */
    public  float beforeX;
    @Bind(R.id.camera_surfaceview)
    CameraSurfaceView mCameraSurfaceview;

    @Bind(R.id.push_time)
    TextView mPush_time;
    @Bind(R.id.rl_bottom_bg)
    LinearLayout mRlBottomBg;

    @Bind(R.id.red_point)
    View mRed_point;
    @Bind(R.id.loadingImageView)
    ImageView mLoadingImageView;

    @Bind(R.id.rl_title_bg)
    RelativeLayout mRltitle_bg;
    @Bind(R.id.set_focus_wide_far)
    LongPressedTextView set_focus_wide_far;
    @Bind(R.id.set_focus_wide_near)
    LongPressedTextView set_focus_wide_near;
    @Bind(R.id.set_focus_thin_near)
    LongPressedTextView set_focus_thin_near;
    @Bind(R.id.set_focus_thin_far)
    LongPressedTextView set_focus_thin_far;
    @Bind(R.id.show_time)
    LinearLayout mShow_time;
    @Bind(R.id.frame_surface)
    FrameLayout mFrameSurface;
    @Bind(R.id.set_flag)
    TextView set_flag;
    @Bind(R.id.civ_photos)
    CircleImageView mCivPhotos;
    @Bind(R.id.iv_menu)
    ImageView mIvMenu;
    @Bind(R.id.iv_wh_switch)
    ImageView mIvWhSwitch;
    @Bind(R.id.iv_af_switch)
    AFExportView mIvAfSwitch;
    @Bind(R.id.iv_awb_switch)
    AwbExportView mIvAwbSwitch;

    @Bind(R.id.player_focus)
    CameraFocusView player_focus;

    @Bind(R.id.push_speed)
    TextView push_speed;
    @Bind(R.id.iv_record_c)
    ImageView mIvRecordC;

    @Bind(R.id.raltarex_logo)
    TextView mRaltarex_logo;

    @Bind(R.id.loading_frame)
    FrameLayout mLoadingView;
    @Bind(R.id.iv_leftbar)
    ImageView iv_leftbar;

    @Bind(R.id.ll_set_focus_bg)
    LinearLayout ll_set_focus_bg;

    @Bind(R.id.root_pr)
    FrameLayout root_pr;

    @Bind(R.id.get_params)
    TextView get_params;
    @Bind(R.id.fl_control_bg)
    FrameLayout fl_control_bg;

    @Bind(R.id.tv_sixty_s)
    TextView tv_sixty_s;
    @Bind(R.id.tv_ten_s)
    TextView tv_ten_s;
    @Bind(R.id.ll_times_control)
    LinearLayout ll_times_control;
    @Bind(R.id.et_set_colorw)
    EditText et_set_colorw;

    /**
     * Frame size used for the preview renderer and for RecordAdmin.startRecord; the renderer gets
     * it as 540x960 or 960x540 depending on CameraWrapper.mIsLand.
     */
    private int withScreen = 540;
    private int heightScreen = 960;
    /**
     * Most recent frame taken from a SURFACE_WHAT message before it is handed to the renderer.
     */
    private byte[] mSampleBytes;

    /**
     * No-device dialog; doCheckCameDialog checks it so that only one is shown at a time, and
     * startLeftBar will not open the menu while it is showing.
     */
    private ConnectHintDialog mAlertDialog;


    /**
     * Frame counter value seen at the previous watchdog check; the stream is restarted when the
     * counter has not moved since then.
     */
    private int check_vedio_frame_temp = -1;
    /**
     * Orientation helper started in initManager and stopped in onDestroy.
     */
    private ScreenSwitchUtils mScreenSwitchUtils;
    private SetCameraPopu mSetCameraPopu;
    /**
     * Navigation bar height, or 0 when there is no bar, passed to the settings popup so it can be
     * placed above the bar.
     */
    private int mHeight;
    /**
     * Progress value advanced by the progress_delay_one_millis messages and reset to 0 by
     * progress_dismiss_delay.
     */
    private float record_progress;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;

    /**
     * Color-temperature slider inflated lazily from a ViewStub the first time manual white balance
     * is used; it stays null until then, so every use checks for null.
     */
    private CenterSeebar mCs_color_sw;

    /**
     * True once the preview surface has been started; it guards START_SURFACE from starting it
     * twice and tells DETACHED_SET and stopSurface whether there is anything to tear down.
     */
    private boolean isShowingSurface;

    int awbModeState = 1;

    /**
     * Set by AF_STATE messages: true when the reported value is 2, otherwise false together with
     * forcing the AF switch to off.
     */
    boolean isFOUCUS_AUTO = true;

    /**
     * Stops progress_delay_one_millis from counting while true; it starts true and the handler
     * sets it back to true when counting ends.
     */
    private boolean isStart = true;

    /**
     * True while the settings popup is open; refreshAwbMaf reads it and keeps the manual-focus
     * buttons hidden in that case.
     */
    boolean isPopuShow = false;


    private MediaPlayer mediaPlayer;
    /**
     * Value loaded from shared preferences under "bimindex", default 1.
     */
    int Bimindex = 1;


    /**
     * Step counter for IS_TAG_SHOW, which runs it up to 4 at 500 ms steps and then resets it to 0.
     */
    int awb_auto_index = 0;
    private Activity mActivity;
    private UpdateManager mUpdateManager;

    /**
     * Records what started the bottom-bar collapse: 0 from the menu icon, which opens the settings
     * popup; -1 from showAllBottoms; -2 from the auto-hide. POPU_DISMISS branches on it.
     */
    int menuClick = 0;


    /**
     * One-shot flag: SHOW_PHOTOS_INRUL opens the photo Uri only when it is set, then clears it.
     */
    boolean openPhotos = false;
    private Context mAppContext;

    private VideoSocketClient videoClient;

    /**
     * Seconds since the last user interaction with the bars; BOTTOM_TIMES_ADD adds one per second
     * and hides the bars once it passes 6, and every interaction handler resets it to 0.
     */
    private int BOTTTOM_HIDE_TIMES = 0;
    private PlayRender mPlayRender;
    /**
     * Tracks whether the bars are shown; the expand animation start sets it, the collapse
     * animation end and POPU_DISMISS clear it, and taps use it to decide whether to bring the bars
     * back.
     */
    boolean BOTTOM_STATE_SHOW = true;


    /**
     * Manual-focus flag for firmware that is not versionNEW; the AMFON_STATE event sets it,
     * SET_AF_OFF clears it, and refreshAwbMaf reads it to choose the AF switch state.
     */
    boolean isAMF = false;

    /**
     * Countdown seconds left on the recording page, set to the selected length plus one so that
     * the first tick shows the full length.
     */
    private int timesCount = 10;

    private final int RECORD_PAGE = 4097;
    private final int CAPTURE_PAGE = 4098;
    /**
     * Decides what the shutter button does: RECORD_PAGE starts recording, CAPTURE_PAGE takes a
     * photo.
     */
    private int capture_state = CAPTURE_PAGE;
    /**
     * MyHandler holds only a weak reference to this Activity; messages still queued when the
     * Activity is destroyed are removed in onDestroy.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Last recorder notice built by the MP4 event handler; only the resume event shows it as a
     * toast.
     */
    private String mNotifyMsg;
    /**
     * Camera wrapper created around the publisher and this handler in initManager, and stopped in
     * onDestroy.
     */
    private CameraWrapper mInstance;
    /**
     * Lens online state from the ON_LINE event; 0 means offline.
     */
    private int mOnLine = 1;
    /**
     * Counts frames delivered by SURFACE_WHAT; the CHECK__IS_VEDIO_PLAYING watchdog compares it
     * between checks.
     */
    private int vedio_check_times = 0;
    boolean isPlay = true;


    private boolean mIsBottomShow = true;
    private boolean isUpdate = false;
    private boolean versionNEW = false;
    /**
     * RTMP/MP4 publisher shared with CameraWrapper and RecordAdmin; its isRecording() decides what
     * the shutter button and back key do.
     */
    private SrsPublisher mPublisher;

    /**
     * Shows the no-device dialog. With isGo false it returns early while Utils.isWifiConnect is
     * true, so only isGo true forces it while connected; it also returns when the dialog is
     * already up and does not open over the update dialog.
     */
    public void doCheckCameDialog(boolean isGo){

        if ((!isGo && Utils.isWifiConnect)) {
            return;
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }

        LogUtils.d("test", "+++++++++++++++++++++++++++capture++noDevicesConnectD");
        if (!mUpdateManager.isUpdateDialogShowing()) {
            if (mActivity != null) {
                mAlertDialog = DialogUtils.noDevicesConnectD(mActivity);
            }
        }

        // The popup angle is reapplied when the device is not in portrait (landControl 2), because
        // the dialog can appear while the popup is rotated.
        if(landControl!=2){
            doLandPopu(landControl);
        }
    }

    /**
     * Takes a photo on a worker thread: the live stream is stopped first, then the snapshot
     * command is sent, and the reply decides between the shutter sound and a failure toast.
     */
    public void shutSnap() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                videoClient = VideoSocketClient.getInstance();
                videoClient.stopLivingFromShutsnap();
                RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_SNAPSHOT, 1, 1, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {

                        LogUtils.e("capture", "----拍照state: " + state);
                        if(state){
                            // The 4-byte int at offset 4 of the ack payload is passed to
                            // DataSocketClient.receiveData as its first argument before the
                            // shutter sound plays.
                            DataSocketClient.getInstance().receiveData(Utils.byteToInt(Utils.subBytes(dataByte, 4, 4)), 0, null);
                            shootSound();
                        }else{
                            sendToastOnUi("拍摄照片失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Can be called from any thread; the string travels as msg.obj to the TOAST_ON_UI branch,
     * which shows it on the handler's thread.
     */
    private void sendToastOnUi(String my_toast) {
        Message message = Message.obtain();
        message.obj = my_toast;
        message.what = TOAST_ON_UI;
        mHandler.sendMessage(message);
    }

    /**
     * Writes the received image buffer to a fresh JPG path on a new thread, then shows it in the
     * round thumbnail on the UI thread. It returns quietly after the write if the Activity was
     * already destroyed and mActivity cleared.
     */
    @Override
    public void receiveDataCallback(ByteBuffer byteBuffer, int flag,VideoBean videoBean) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                byte[] dataBuf = byteBuffer.array();
                final String pathLast = FileUtils.getJpgPath();
                LogUtils.e("capture", "-------------dataBuf: " + dataBuf.length + "  " + pathLast);
                FileUtils.getFile(mAppContext, dataBuf, dataBuf.length, pathLast);
                if (mActivity == null) return;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(mActivity).load(pathLast).error(R.color.trans_all).into(mCivPhotos);
                        ToastS.showMyToast(mActivity, "拍摄照片成功");
                    }
                });
            }
        }.start();
    }

    /**
     * With flag false this checks the connection and then takes a photo; with flag true it only
     * reloads the thumbnail from the JPG directory, which onResume and the recording handlers use
     * to refresh the preview image.
     */
    public void capture(boolean flag){
        if(!flag){
            //判断设备当前连接情况
            doCheckCameDialog(false);
            LogUtils.e("capture", "=======================================================shutSnap :");
            shutSnap();
        }else{
            LogUtils.e("capture", "=======================================================path :" +FileUtils.getJpgDirPath());
            Glide.with(mActivity.getApplicationContext()).load(FileUtils.getJpgDirPath()).error(R.color.trans_all).into(mCivPhotos);
        }

    }

    /**
     * The steps run in a required order: window flags and requestWindowFeature before
     * setContentView, initManager before the layout so the publisher and camera wrapper exist,
     * ButterKnife.bind after setContentView, and initView and initEvent last because they use the
     * bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("Test", "----------------onCreate");
        mActivity = this;
        versionNEW = false;
        initUpdateMode = false;
        mAppContext = this.getApplicationContext();

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The navigation bar height is kept so the settings popup can be placed above it; without
        // a bar the offset is 0.
        if (UIUtils.hasNavBar(this)) {
            mHeight = BasicUiUtils.getNavigationBarHeight(getApplication());
        } else {
            mHeight = 0;
        }

        initManager();
        isStartVideoEnble = true;
        setContentView(R.layout.activity_push_record);
        // Binds the @Bind fields and @OnClick handler; views are null until this line runs.
        ButterKnife.bind(this);
        isAttachView = true;
        // Queues SHOW_UPDATE_DIALOG for one second later, by which time the layout and update
        // manager are ready.
        initUpdate();
        // Registers for onLivingCallBack, which only records that an ack came back.
        ControlClient.getInstance().setLivingCallBack(this);

        initView();
        initEvent();

    }


    /**
     * Hooks MP4 recorder events; pause, start and finish just store a notice in mNotifyMsg, and
     * only resume also posts it as a toast on the UI thread.
     */
    private void setEventHandler(final SrsPublisher publisher) {
        if (null == publisher) {
            return;
        }

        publisher.setRecordEventHandler(new SrsMp4Muxer.EventHandler() {
            @Override
            public void onRecordPause(String path) {
                mNotifyMsg = path;
            }

            @Override
            public void onRecordResume(String path) {
                mNotifyMsg = path;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mNotifyMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRecordStarted(String path) {
                mNotifyMsg = "Recording file: " + path;
            }

            @Override
            public void onRecordFinished(String path) {
                mNotifyMsg = "MP4 file saved: " + path;
            }
        });
    }

    /**
     * Re-arms isAttachView, which doConnectRefreshUI checks before starting the preview.
     */
    @Override
    public void openSnapChannel() {
        isAttachView = true;
    }


    /**
     * Counts initAWBData calls so that waiting for Wi-Fi is retried a bounded number of times.
     */
    private int getAwbTimes = 0;
    /**
     * Recording lengths in seconds; record_state holds one of them.
     */
    private final int TEN_SECONDS = 10;
    private final int SIXTY_SECONDS = 60;

    /**
     * Runs when the camera connects. It only acts while the view is attached: it schedules the
     * frame watchdog at 2.5 s, loads lens and white-balance data, stops the current video socket,
     * restarts the stream at once and shows the preview surface 150 ms later.
     */
    @Override
    public void doConnectRefreshUI() {
        if (isAttachView) {
            mHandler.sendEmptyMessageDelayed(CHECK__IS_VEDIO_PLAYING, 2500);
            mHandler.sendEmptyMessage(REFRESH_UI_DATA);
            videoClient = VideoSocketClient.getInstance();
            videoClient.stopClientSocket();
            mHandler.sendEmptyMessage(START_SNAP_DELAY);
            mHandler.sendEmptyMessageDelayed(START_SURFACE, 150);
        }

    }

    /**
     * Runs when the camera disconnects; other EventBus subscribers get "no_connect", and
     * DETACHED_SET shows the dialog and hides the preview.
     */
    @Override
    public void doRefreshNotConnectUI() {
        EventBus.getDefault().post(new FrameDownEvent("no_connect"));

        mHandler.sendEmptyMessage(DETACHED_SET);

    }

    /**
     * True while the screen should react to connection events; onStop and onDestroy clear it and
     * onCreate, onResume and openSnapChannel set it. The watchdog restarts the stream only while
     * it is true.
     */
    boolean isAttachView = true;
    /**
     * Selected recording length, TEN_SECONDS by default; setRecordTimeSelect and the countdown
     * read it.
     */
    private int record_state = TEN_SECONDS;
    /**
     * Which tab the photo viewer opens on; it becomes RECORD_PAGE after recording, and a photo
     * from the capture page sets it back to CAPTURE_PAGE.
     */
    private int PageFlag = CAPTURE_PAGE;

    /**
     * Gate for startSnapVedio; stopVideo clears it and onCreate, setStartVideoEnble and
     * startToAFSET set it.
     */
    boolean isStartVideoEnble = true;

    @Override
    public void setStartVideoEnble(boolean enble) {
        isStartVideoEnble = enble;
    }

    /*
       视频流开启
     */
    private void startSnapVedio() {
        // Does nothing while video is disabled; otherwise it resets the focus view, sets the frame
        // rate from the firmware version and opens the stream on a background thread.
        if (isStartVideoEnble) {
            if (player_focus != null) {
                player_focus.setFoucsSend();
            }

            doSetFrameCount();
            startLiveViewing();
        }

    }


    /**
     * Opens the video socket stream on a new thread because startVedio does socket I/O; an
     * IOException is dropped, and the watchdog's later restart is what tries again.
     */
    public void startLiveViewing() {
        LogUtils.e("shutsnap", " startLiveViewing");
        new Thread() {
            @Override
            public void run() {

                try {
                    LogUtils.e("E-SOCKET", " startSnapVedio----------------开启视频流对接 startSnapVedio");
                    videoClient = VideoSocketClient.getInstance();
                    videoClient.startVedio("PUSH_RECORD_ACTIVITY");
                } catch (IOException e) {
                }
            }
        }.start();
    }

    /**
     * Picks the stream frame rate and the versionNEW flag from the firmware version. For example,
     * version text "3.2" parses to 3.2, which gives 25 frames (above 3.1) and versionNEW true
     * (above 3.12); text that does not parse leaves 0, which gives 23 frames and versionNEW false.
     */
    private void doSetFrameCount() {
        mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();

        if (mCameraFirmware == null || TextUtils.isEmpty(mCameraFirmware)) {
            mCameraFirmware = "COOX-T" + mApplication.getFirwareVersion();
        }

        // The version is cut out of the firmware string only when it is longer than "COO2-T";
        // otherwise the value from initUpdate or a previous call stays in place.
        if (mCameraFirmware.length() > "COO2-T".length()) {
            cameraFirVersion = BasicUiUtils.getSubVersion(mCameraFirmware);
        }

        float numCheck =0;
        try {
             numCheck = Float.parseFloat(cameraFirVersion);
        }catch (Exception e){
        }

        LogUtils.e("AWB-SET", "------------------doSetFrameCount numCheck: " + numCheck);
        if (mInstance != null) {
            // The frame count and versionNEW are set only when the camera wrapper exists.
            if (numCheck > 3.1f) {
                //set帧率
                mInstance.setVideoFrameCount(25);
            } else {
                mInstance.setVideoFrameCount(23);
            }

            // versionNEW decides whether the AF and AWB switches send mode 3 for their manual
            // states and how refreshAwbMaf reads the focus mode.
            if (numCheck > 3.12f) {
                versionNEW = true;
            } else {
                versionNEW = false;
            }


        }

    }

    /**
     * Disables later stream starts first, so a watchdog or connect event cannot reopen the stream,
     * then stops the stream on a background thread.
     */
    public void stopVideo() {
        isStartVideoEnble = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.e("E-SOCKET", "开启视频流对接 startSnapVedio");
                    videoClient = VideoSocketClient.getInstance();
                    videoClient.stopVedio();
                } catch (IOException e) {
                }
            }
        }.start();
    }


    /**
     * Seeds the firmware version from the application before any camera info has been received.
     */
    private void initUpdate() {
        cameraFirVersion = mApplication.getFirwareVersion();
        // 开始检测更新
        mHandler.sendEmptyMessageDelayed(SHOW_UPDATE_DIALOG, 1000);
    }

    /**
     * Restores saved settings, locks the window to portrait (turning the device is handled by
     * rotating controls in onOrientation), builds the publisher and camera wrapper around this
     * handler, and registers the Activity for orientation and TCP data callbacks.
     */
    private void initManager() {
        setSaveParams();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        mPublisher = new SrsPublisher();
        // The wrapper receives mHandler, so its messages arrive in MyHandler.handleMessage.
        mInstance = CameraWrapper.getInstance(mPublisher, mHandler);
        mInstance.attach();

        // ScreenSwitchUtils.start needs this Activity as its first argument, not the application
        // context.
        mScreenSwitchUtils = ScreenSwitchUtils.init(mAppContext);
        // 注意，第一个参数一定要是当前的activity
        mScreenSwitchUtils.start(this, true);

        mUpdateManager = new UpdateManager(mActivity);

        setEventHandler(mPublisher);

        mApplication.setTcpReceiveCallBack(this);
    }

    /**
     * Loads lens and white-balance state once Wi-Fi is up. Without Wi-Fi it retries every 1.5 s
     * via REFRESH_UI_DATA while the call count is below 3, so the first and second calls
     * reschedule and the third stops; the params-version flag is refreshed on every call either
     * way.
     */
    private void initAWBData() {
        LogUtils.w("AWB-SET", "------------------------------------------initAWBData-------------------------------------------");

        getAwbTimes++;

        if (Utils.isWifiConnect) {
            initMFandAWB();
        } else if (getAwbTimes < 3) {
            mHandler.sendEmptyMessageDelayed(REFRESH_UI_DATA, 1500);
        }


        _refreshVersion();
    }

    /**
     * Stores on the application whether the current firmware supports the newer parameter set; the
     * AWB switch warns when it does not.
     */
    private void _refreshVersion() {
        boolean isNewParamsVersion = BasicUiUtils.getIsNewParamsVersion(GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware());
        mApplication.setVersionHas_newParams(isNewParamsVersion);
    }


    /**
     * Sets up the GLES 2 preview renderer, positions the timer overlay, and wires the AF and AWB
     * selector views to camera commands.
     */
    private void initView() {

        mCameraSurfaceview.setEGLContextClientVersion(2);
        mPlayRender = new PlayRender(mActivity);
        mCameraSurfaceview.setRenderer(mPlayRender);
        // The preview starts sized to the screen height.
        initGlSurfaceView(true);

        mShow_time.setX(BasicUiUtils.dip2px(mActivity, 8));
        mShow_time.setY(BasicUiUtils.dip2px(mActivity, 80));

        mIvAfSwitch.setOnClickListener(this);

        // Maps the AF selector to a focus mode value: off sends 2, on sends 1, and the remaining
        // manual state sends 3 on versionNEW firmware or 1 otherwise. With the lens offline
        // nothing is sent and REFRESH_ON_LINE_OFF forces the switch back to off.
        mIvAfSwitch.setOnSelectState(new AFExportView.OnSelectState() {
            @Override
            public void onState(final int state) {
                BOTTTOM_HIDE_TIMES = 0;
                int value;
                if (state == AFExportView.AFOFF_STATE) {
                    value = 2;
                } else if (state == AFExportView.AFON_STATE) {
                    value = 1;
                } else {
                    if (versionNEW) {
                        value = 3;
                    } else {
                        value = 1;
                    }

                }

                if (GlobalTools.getInstance().getCameraInfoBean().getOn_line() == 0) {
                    mHandler.sendEmptyMessage(REFRESH_ON_LINE_OFF);
                } else {
                    // The focus buttons and touch focus are switched on the UI thread before the
                    // command is sent, so the UI reacts without waiting for the camera.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dealAMFstate(state);
                        }
                    });
                    LogUtils.w("AWB-SET", "_______________________________________current： " + value);
                    RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_LENS_FOCUS_PARAM, value, 0, new ControlCallBack() {
                        @Override
                        public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                            if (state && mActivity != null) {
                                LogUtils.w("AWB-SET", "_______________________________________current： 调焦设置成功");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a successful mode change only the cached lens bean
                                        // is refreshed (isRefresh false), so the selector is not
                                        // reset from the camera's reply.
                                        initMFandAWB(false);
                                    }
                                });

                            }
                        }
                    });
                }

            }
        });
        mIvAwbSwitch.setOnClickListener(this);
        // Maps the AWB selector the same way as AF: off 2, on 1, manual 3 on versionNEW firmware
        // or 1 otherwise. Only the manual state shows the color-temperature slider; the warning
        // toast for old firmware does not stop the command.
        mIvAwbSwitch.setOnSelectState(new AwbExportView.OnSelectState() {
            @Override
            public void onState(final int state) {


                BOTTTOM_HIDE_TIMES = 0;
                if (!mApplication.isVersionHas_newParams()) {
                    ToastS.showMyToastL(mAppContext, "当前固件版本过低，部分功能无法使用，请前往升级固件");
                }

                int value;
                if (state == AwbExportView.AWBOFF_STATE) {
                    value = 2;
                } else if (state == AwbExportView.AWBON_STATE) {
                    value = 1;
                } else {
                    if (versionNEW) {
                        value = 3;
                    } else {
                        value = 1;
                    }

                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CS控制条显示
                        if (state == AwbExportView.AWBMON_STATE) {
                            inflateViewStubByAwb(true);
                        } else {
                            inflateViewStubByAwb(false);
                        }
                    }
                });

                setDpMode(value);

            }
        });

        setRecordTimeSelect();
    }

    /**
     * Inflates the color-temperature slider on first use, with max 75 so that progress plus 25
     * spans 25 to 100, shown as 2500K to 10000K. In manual mode it reads the camera's current
     * value and sets the slider through COLOT_TEMP_PROGRESS; otherwise it hides the slider.
     */
    public void inflateViewStubByAwb(boolean isAWBmf) {
        if (mCs_color_sw == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vstb_awb_cs);
            stub.inflate();
            mCs_color_sw = (CenterSeebar) findViewById(R.id.cs_color_sw);
            mCs_color_sw.setMax(75);
            mCs_color_sw.setProgress(0);
            mCs_color_sw.setLineHide();
            mCs_color_sw.setText(getCsSwReal(0));
            mCs_color_sw.refreshUI();
            mCs_color_sw.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                    mCs_color_sw.setText(getCsSwReal(i));
                    dealCS(i);

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
        }

        if (isAWBmf) {
            RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0, new ControlCallBack() {
                @Override
                public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                    Message msg = Message.obtain();
                    msg.what = COLOT_TEMP_PROGRESS;
                    if (!state) {
                        msg.arg1 = -1;
                    } else {
                        // Byte 60 of the lens params reply, read unsigned, is the color
                        // temperature in hundreds of kelvin; a failed request sends -1 so the
                        // handler can show an error toast.
                        int colortemp = dataByte[60] & 0xFF;
                        LogUtils.e("setOn_line", "-------getCameraLensBean colortemp: " + colortemp);
                        msg.arg1 = colortemp;
                    }
                    mHandler.sendMessage(msg);


                }
            });
        } else if (isAWBmf && mIsBottomShow) {
            mCs_color_sw.setVisibility(View.VISIBLE);
        } else {
            mCs_color_sw.setVisibility(View.GONE);
        }

    }

    /**
     * Converts slider progress to the value sent to the camera: progress 10 becomes 35, the same
     * 35 that getCsSwReal shows as "3500K". Moving the slider also counts as interaction and
     * resets the auto-hide counter.
     */
    public void dealCS(int i) {
        i = i + 25;
        BOTTTOM_HIDE_TIMES = 0;
        LogUtils.w("ParamsMf", "------------dealCS: " + i);
        RequestUtil.getInstance().setColorTemperature(i);
    }

    /**
     * Manual focus shows the focus step buttons and turns off tap-to-focus; auto focus does the
     * reverse; off disables both.
     */
    public void dealAMFstate(int state) {
        if (state == AFExportView.AMFON_STATE) {
            player_focus.setTouchEnble(false);
            ll_set_focus_bg.setVisibility(View.VISIBLE);
        } else if (state == AFExportView.AFON_STATE) {
            ll_set_focus_bg.setVisibility(View.GONE);
            player_focus.setTouchEnble(true);
        } else {
            player_focus.setTouchEnble(false);
            ll_set_focus_bg.setVisibility(View.GONE);
        }

    }

    /***
     * 1 auto
     * 2 Manual
     */
    public void setDpMode(final int index) {
        // Sends the white-balance mode as a camera parameter; the reply is only logged.
        LogUtils.w("ParamsMf", "------------------------------setDpMode: " + index);
        RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_PARAMS_WHITE_BALANCE.getValue(), index, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                LogUtils.w("ParamsMf", "AckResponseCallback: " + ack + "----mIndex=" + index);
            }
        });

    }


    /**
     * Label for slider progress: 0 gives 25 * 100 = "2500K", and the maximum 75 gives "10000K".
     */
    public String getCsSwReal(int progress) {
        progress = progress + 25;
        String result = progress * 100 + "K";
        return result;
    }

    /**
     * Sizes the preview to a 540:960 frame. With isLand true it is fitted to the screen height,
     * e.g. 1920 px high gives 1920 * 540 / 960 = 1080 px wide; otherwise to the width, e.g. 1080
     * px wide gives 607 px high after integer division. The focus view receives the same size and
     * rotation so that taps line up with the picture.
     */
    public void initGlSurfaceView(boolean isLand) {
        mRlBottomBg.setBackgroundResource(R.color.black_60);
        LogUtils.w("-----------------------initGlSurfaceView: " + mApplication.mHeightPixels + " " + mApplication.mWidthPixels);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCameraSurfaceview.getLayoutParams();
        if (isLand) {
            layoutParams.height = mApplication.mHeightPixels;
            layoutParams.width = mApplication.mHeightPixels * 540 / 960;
            mPlayRender.rotate(2);

            player_focus.rotate(1, mApplication.mHeightPixels * 540 / 960, mApplication.mHeightPixels);
            LogUtils.d("test", "*******************************  960X540 以高为基准  heightPixels " + mApplication.mHeightPixels + " width " + mApplication.mHeightPixels * 540 / 960 + "   *******************************");

        } else {
            layoutParams.width = mApplication.mWidthPixels;
            layoutParams.height = mApplication.mWidthPixels * 540 / 960;
            mPlayRender.rotate(1);

            player_focus.rotate(0, mApplication.mWidthPixels, mApplication.mWidthPixels * 540 / 960);
            LogUtils.d("test", "*******************************  960X540 以宽为基准  widthPixels " + mApplication.mWidthPixels + " height " + mApplication.mWidthPixels * 960 / 540 + " *******************************");
        }
        // The same params object is given to both views, so the focus overlay always covers
        // exactly the preview area.
        mCameraSurfaceview.setLayoutParams(layoutParams);

        player_focus.setLayoutParams(layoutParams);
    }

    /**
     * Highlights whichever of the 10 s and 60 s buttons matches record_state, and resets both
     * labels, which the countdown overwrites with the remaining seconds.
     */
    public void setRecordTimeSelect() {
        if (record_state == TEN_SECONDS) {
            tv_sixty_s.setBackgroundResource(R.drawable.red_conor_border_60);
            tv_sixty_s.setTextColor(mActivity.getResources().getColor(R.color.red_60));

            tv_ten_s.setBackgroundResource(R.drawable.red_conor_30_dp);
            tv_ten_s.setTextColor(mActivity.getResources().getColor(R.color.white));

        } else {
            tv_ten_s.setBackgroundResource(R.drawable.red_conor_border_60);
            tv_ten_s.setTextColor(mActivity.getResources().getColor(R.color.red_60));

            tv_sixty_s.setBackgroundResource(R.drawable.red_conor_30_dp);
            tv_sixty_s.setTextColor(mActivity.getResources().getColor(R.color.white));


        }
        tv_ten_s.setText("10s");
        tv_sixty_s.setText("60s");

    }

    /**
     * android.icu.text.SimpleDateFormat exists only from API 24, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setFlag() {
        if (et_set_colorw != null) {
            // Appends the typed color-temperature mark and the current time to the log file; an
            // empty field only shows a toast.
            String colorw = et_set_colorw.getText().toString();
            if (TextUtils.isEmpty(colorw)) {
                ToastS.showMyToast(mActivity, "获取色温标记失败");
            } else {
                //获取当前的时分秒
                SimpleDateFormat sDateFormat = new SimpleDateFormat("hh:mm:ss");
                String date = sDateFormat.format(new Date());
                String flag_write = "COLORTEMPERATURE: " + colorw + "  TIME: " + date + "\t";

                writeS(flag_write);
            }


        }
    }

    /**
     * Appends one line to a text file on external storage on a new thread, creating the file and
     * its parent folders when missing. Seeking to the current file length before writing makes
     * every call append rather than overwrite.
     */
    public void writeS(final String textW) {
        try
        {
            new Thread() {
                @Override
                public void run()
                {

                    {
                        final String logPath = "sdcard/raltarex/assistant/writelog.txt";
                        File logFile = new File(Environment.getExternalStorageDirectory() + "/" + logPath);
                        if (!logFile.exists()) {
                            Log.e("ParamsMf", "writelog不存在");
                            logFile.getParentFile().mkdirs();
                            try {
                                logFile.createNewFile();
                            } catch (IOException e) {

                            }
                        }

                        RandomAccessFile raf = null;
                        try {
                            raf = new RandomAccessFile(logFile, "rw");
                            raf.seek(logFile.length());
                            raf.write(textW.getBytes());// 写入数据
                            raf.write("\n".getBytes());// 换行

                        }  catch (Exception e)
                        {
                            Log.e("ParamsMf", "read logcat process failed. message: " + e.getMessage());
                        } finally {
                            if (raf != null) {
                                try {
                                    raf.close();
                                } catch (IOException e) {
                                }
                            }
                        }

                    }

                }
            }.start();

        }
        catch (Exception e)
        {
            Log.d("writelog", "open logcat process failed. message: " + e.getMessage());

        }
    }

    /**
     * Reads the white-balance parameter block. Seven 4-byte ints at offsets 4 to 28 are decoded
     * for the log, but only the mode at offset 4 is used, passed on through AWB_MODE_REFRESH.
     */
    public void getParamsMf() {
        RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_PARAMS_WHITE_BALANCE.getValue(), 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                if (!state) {
                    LogUtils.e("ParamsMf", "-----mode: 获取失败");

                } else {
                    byte[] dataSocketByte = Utils.subBytes(dataByte, 4, 4);
                    int awbMode = Utils.byteToInt(dataSocketByte);

                    byte[] dataSocketByte1 = Utils.subBytes(dataByte, 8, 4);
                    int cofr = Utils.byteToInt(dataSocketByte1);
                    byte[] dataSocketByte2 = Utils.subBytes(dataByte, 12, 4);
                    int cofg = Utils.byteToInt(dataSocketByte2);
                    byte[] dataSocketByte3 = Utils.subBytes(dataByte, 16, 4);
                    int cofb = Utils.byteToInt(dataSocketByte3);

                    byte[] dataSocketByte4 = Utils.subBytes(dataByte, 20, 4);
                    int redC = Utils.byteToInt(dataSocketByte4);

                    byte[] dataSocketByte5 = Utils.subBytes(dataByte, 24, 4);
                    int greenC = Utils.byteToInt(dataSocketByte5);

                    byte[] dataSocketByte6 = Utils.subBytes(dataByte, 28, 4);
                    int blueC = Utils.byteToInt(dataSocketByte6);

                    LogUtils.e("ParamsMf", " awbMode: " + awbMode + "\n\t--------cofr: " + cofr + " \t      ---cofg:" + cofg + " \t      ----cofb: " + cofb + " \n\t--------COFr: " + redC + " \t---COFg:" + greenC + " \t----COFb: " + blueC);

                    Message msg = Message.obtain();
                    msg.arg1 = awbMode;
                    msg.what = AWB_MODE_REFRESH;
                    mHandler.sendMessage(msg);


                }
            }
        });
    }

    /**
     * Single click entry for the bound views; most branches that touch camera controls reset
     * BOTTTOM_HIDE_TIMES so the bar stays up while in use.
     */
    @OnClick({R.id.iv_menu, R.id.player_focus, R.id.iv_wh_switch, R.id.iv_awb_switch, R.id.civ_photos, R.id.get_params, R.id.iv_leftbar, R.id.iv_record_c, R.id.tv_sixty_s, R.id.tv_ten_s, R.id.set_focus_wide_far, R.id.set_focus_wide_near, R.id.set_focus_thin_near, R.id.set_focus_thin_far})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_focus:
                LogUtils.e("test", "---------------player_focus click: " + BOTTOM_STATE_SHOW);
                // Tapping the preview brings back hidden bars.
                if (!BOTTOM_STATE_SHOW) {
                    showAllBottoms();
                }
                break;
            case R.id.civ_photos:
                //照片预览页面
                Intent photosA = new Intent(mActivity, PhotoActivity.class);
                // The photo viewer opens on page 1 after recording or when exactly one picture
                // exists, otherwise on page 0.
                if (PageFlag == RECORD_PAGE || FileUtils.getPicFilesSize() == 1) {
                    photosA.putExtra("page", 1);
                    startActivity(photosA);
                } else {
                    photosA.putExtra("page", 0);
                    startActivity(photosA);
                }

                break;
            // The shutter button stops an active recording first; otherwise capture_state decides
            // between starting a recording and taking a photo.
            case R.id.iv_record_c:
                //录制视频页面
                if (mPublisher.isRecording()) {
                    mHandler.sendEmptyMessage(FINISH_RECORD);
                    PageFlag = RECORD_PAGE;
                } else {
                    if (capture_state == RECORD_PAGE) {
                        int videoFrameCount = mInstance.getVideoFrameCount();
                        LogUtils.e("_RECORD_", "\n\n\n获取帧率设置： " + videoFrameCount + "\n\n\n");

                        // The 960 and 540 sizes are passed in height-then-width order together
                        // with the current audio source and frame rate; a false result is reported
                        // as not enough storage and leaves the page unchanged.
                        boolean isRecord = RecordAdmin.startRecord(mPublisher, heightScreen, withScreen, mHandler, AudioMode, videoFrameCount);

                        if (!isRecord) {
                            ToastS.showMyToast(mActivity, "录制失败，手机内存不足！");
                            return;
                        }
                        // Paired with STOP_AUDIO_THREAD, which calls setPushFalse(true) two
                        // seconds after a recording finishes.
                        mInstance.setPushFalse(false);

                        ToastS.showMyToast(mActivity, "开始录制");


                        mIvRecordC.setImageResource(R.drawable.icon_liveassitant_videostart);
                        PageFlag = RECORD_PAGE;


                    } else {
                        capture(false);
                        PageFlag = CAPTURE_PAGE;

                    }
                }


                break;
            // The menu icon sets menuClick to 0 before collapsing the bar, so the collapse ends in
            // POPU_DISMISS opening the settings popup.
            case R.id.iv_menu:
                //判断设备当前连接情况
                doCheckCameDialog(false);
                menuClick = 0;
                if (mIsBottomShow) {
                    hideBottomBg();
                } else {
                    showBottomBg();
                }
                break;

            case R.id.set_flag:
                setFlag();
                break;
            case R.id.tv_ten_s:

                record_state = TEN_SECONDS;
                setRecordTimeSelect();
                break;
            case R.id.tv_sixty_s:

                record_state = SIXTY_SECONDS;
                setRecordTimeSelect();
                break;
            // Opening the AWB selector collapses the AF selector so that both do not stay
            // expanded.
            case R.id.iv_awb_switch:
                if (mIvAfSwitch != null) {
                    mIvAfSwitch.collapse(0);
                }
                break;
            // Switches the preview between fitting the screen height and fitting the screen width,
            // and swaps the icon to match.
            case R.id.iv_wh_switch:
                BOTTTOM_HIDE_TIMES = 0;
                if (isWHclick) {
                    isWHclick = false;
                    initGlSurfaceView(true);
                    mIvWhSwitch.setImageResource(R.mipmap.icon_liveassitant_fewscreen);
                } else {
                    isWHclick = true;
                    initGlSurfaceView(false);
                    mIvWhSwitch.setImageResource(R.mipmap.icon_liveassitant_fullscreen);
                }

                break;
            case R.id.iv_leftbar:
                startLeftBar();
                break;
            case R.id.get_params:
                getParamsMf();
                break;
            // Focus buttons: the first argument is 1 for the wide_ buttons and 2 for the thin_
            // buttons; the second is 2 for far and 1 for near.
            case R.id.set_focus_wide_far:
                BOTTTOM_HIDE_TIMES = 0;
                doFocusSet(1, 2);
                break;
            case R.id.set_focus_wide_near:
                BOTTTOM_HIDE_TIMES = 0;
                doFocusSet(1, 1);
                break;
            case R.id.set_focus_thin_far:
                BOTTTOM_HIDE_TIMES = 0;
                doFocusSet(2, 2);
                break;
            case R.id.set_focus_thin_near:
                BOTTTOM_HIDE_TIMES = 0;
                doFocusSet(2, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Animates the view's rotation from 0 to the given degrees. The animator is kept in
     * mOaAnimator so onOrientation can skip while it runs and destoryAnimator can cancel it;
     * starting another animation replaces the reference.
     */
    public void rotateViewRight(View view, float degress, int durTime) {
        if (view != null) {
            mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, degress);
            view.measure(0, 0);
            mOaAnimator.setDuration(durTime);
            mOaAnimator.start();
        }
    }


    /**
     * Animates the view's rotation from the given degrees back to 0; it shares mOaAnimator with
     * rotateViewRight.
     */
    public void rotateViewLeft(View view, float degress, int durTime) {
        if (view != null) {
            mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", degress, 0f);
            view.measure(0, 0);
            mOaAnimator.setDuration(durTime);
            mOaAnimator.start();
        }
    }

    /**
     * Shows the bar only when it is hidden, restores the manual-focus buttons and color slider
     * when their modes are active, and restarts the one-second auto-hide ticks from 0.
     */
    private void showBottomBg() {
        if (!mIsBottomShow) {

            if (mIvAfSwitch.getCurrentState() == AFExportView.AMFON_STATE) {
                ll_set_focus_bg.setVisibility(View.VISIBLE);
            }
            if (mIvAwbSwitch.getCurrentState() == AwbExportView.AWBMON_STATE) {
                LogUtils.w("ParamsMf", "-------------mIvAwbSwitch 是mf模式");

                if (mCs_color_sw != null) {
                    mCs_color_sw.setVisibility(View.VISIBLE);
                }
            }
            BOTTTOM_HIDE_TIMES = 0;
            mRlBottomBg.clearAnimation();
            // The expand animation's start listener makes the bars visible and sets mIsBottomShow
            // and BOTTOM_STATE_SHOW.
            mRlBottomBg.startAnimation(mExpandAnimation);
            mHandler.removeMessages(BOTTOM_TIMES_ADD);
            mHandler.sendEmptyMessageDelayed(BOTTOM_TIMES_ADD, 1000);

            // Tap-to-focus comes back 300 ms later in auto-focus mode, because hideBottomBg turned
            // it off.
            if (mIvAfSwitch.getCurrentState() == AFExportView.AFON_STATE) {
                mHandler.sendEmptyMessageDelayed(PLAY_FOCUS_ENBALE, 300);
            }
        }
    }

    /**
     * Hides the focus buttons and slider at once and disables tap-to-focus; the collapse
     * animation's end listener then clears the flags and triggers POPU_DISMISS through the
     * CAPTURE_PAGE message.
     */
    private void hideBottomBg() {
        if (mIsBottomShow) {
            ll_set_focus_bg.setVisibility(View.GONE);
            if (mCs_color_sw != null) {
                mCs_color_sw.setVisibility(View.GONE);
            } else {
                LogUtils.e("ParamsMf", "mCs_color_sw====nulll");
            }

            player_focus.setTouchEnble(false);

            mRlBottomBg.clearAnimation();
            mRlBottomBg.startAnimation(mCollapseAnimation);

        }
    }

    /**
     * Auto-hide path: menuClick -2 makes POPU_DISMISS hide the bar without opening the popup.
     */
    private void hideAllBottoms() {
        menuClick = -2;
        hideBottomBg();
    }

    /**
     * Tap path: with the settings popup open a tap just dismisses it, and the popup's dismiss
     * listener then shows the bar; otherwise the bar is shown directly.
     */
    private void showAllBottoms() {
        LogUtils.e("test", "==========================showAllBottoms");
        menuClick = -1;
        if (mSetCameraPopu != null && mSetCameraPopu.isShowing()) {

            mSetCameraPopu.dismiss();
        } else {
            showBottomBg();
        }
    }


    /**
     * State 0 shows the loading animation, which stops on its own after 4.5 s; any other state
     * re-enables the settings popup after 800 ms.
     */
    public void showProgress(int state) {
        if (state == 0) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS_OUT);
        } else {
            mHandler.sendEmptyMessageDelayed(SET_CAMERA_C, 800);
        }
    }


    /**
     * On return to the screen the thumbnail is reloaded, the bars are shown and the auto-hide tick
     * is started.
     */
    @Override
    public void onResume() {
        super.onResume();
        isAttachView = true;
        capture(true);

        BOTTTOM_HIDE_TIMES = 0;
        showAllBottoms();
        mHandler.sendEmptyMessage(BOTTOM_TIMES_ADD);

    }


    /**
     * Starts the preview surface and then shows it through SHOW_PREVIEW_DELAY, which resumes
     * surface data and hides the logo.
     */
    public void startSurface() {
        mInstance.setShowSurfaceFalse(false);
        initGlSurfaceView(true);
        mHandler.sendEmptyMessageDelayed(SHOW_PREVIEW_DELAY, 0);
    }


    /**
     * Tears down in a fixed order: camera wrapper and decoder, dialog, orientation listener,
     * rotation animator, preview surface, all queued handler messages so that no delayed branch
     * runs on a dead Activity, and the media player. mActivity is cleared last; callbacks that
     * check it for null then skip UI work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        isAttachView = false;
        ButterKnife.unbind(this);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtils.d("mCameraSurfaceview", "activity----------------------onDestroy");
        if (mInstance != null) {
            mInstance.stop();
            mInstance.StopDecode();
        }

        if (mAlertDialog != null) {
            mAlertDialog.destoryD();
            mAlertDialog = null;
        }

        mScreenSwitchUtils.stop();
        destoryAnimator();
        if (isShowingSurface) {
            stopSurface();
        }


        mHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mActivity = null;

    }


    /**
     * Reads lens params and then schedules the full AF/AWB UI refresh.
     */
    public void initMFandAWB() {
        initMFandAWB(true);
    }

    /**
     * Requests lens params and stores the parsed bean globally together with the product id. With
     * isRefresh true, DO_INIT_AWB_MAF runs refreshAwbMaf 100 ms later; with false only the cached
     * bean changes.
     */
    public void initMFandAWB(final boolean isRefresh) {
        RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                if (state) {
                    CameraLensBean cameraLensBean = GlobalTools.getInstance().getCameraLensBean().initConstants(dataByte);
                    GlobalTools.getInstance().setCameraLensBean(cameraLensBean);
                    mApplication.setProduct_id(cameraLensBean.getProduct_id());
                    if (isRefresh) {
                        mHandler.sendEmptyMessageDelayed(DO_INIT_AWB_MAF, 100);
                    }
                }

            }
        });
    }

    /**
     * Sets the AF and AWB selectors from the cached lens bean. Focus mode 2 means off; otherwise
     * versionNEW firmware reports manual focus as vfocus_mode 3, while older firmware uses the
     * isAMF flag from the AMFON_STATE event. An offline lens forces AF off instead.
     */
    public void refreshAwbMaf() {

        CameraLensBean cameraLensBean = GlobalTools.getInstance().getCameraLensBean();
        int currentState;
        if (mIvAwbSwitch == null || ll_set_focus_bg == null) {
            return;
        }


        // The AWB state arrives later on its own path through AWB_MODE_REFRESH.
        getParamsMf();
        LogUtils.w("AWB-SET", "_______________________getVfocus_mode： " + cameraLensBean.getVfocus_mode());


        if (cameraLensBean.getFocus_mode() == 2) {
            currentState = AFExportView.AFOFF_STATE;
        } else {
            if (versionNEW) {
                if (cameraLensBean.getVfocus_mode() == 3) {
                    currentState = AFExportView.AMFON_STATE;
                } else {
                    currentState = AFExportView.AFON_STATE;
                }
            } else {
                if (isAMF) {
                    currentState = AFExportView.AMFON_STATE;
                } else {
                    currentState = AFExportView.AFON_STATE;
                }

            }
        }
        if (mIvAfSwitch != null) {
            if (GlobalTools.getInstance().getCameraInfoBean().getOn_line() == 0) {
                mHandler.sendEmptyMessage(REFRESH_ON_LINE_OFF);
            } else {
                mIvAfSwitch.setState(currentState);
            }
        }


        LogUtils.d("AWB-SET", "------------- currentState: " + mIvAfSwitch.getCurrentState());

        // The focus controls are updated on the UI thread because this method can be reached from
        // DO_INIT_AWB_MAF and the lens bean was filled on a callback thread; with the popup open
        // the manual-focus buttons stay hidden.
        final int state = currentState;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("AWB-SET", "runOnUiThread --------currentState: " + state);

                if (state == AFExportView.AMFON_STATE) {
                    player_focus.setTouchEnble(false);
                    if (!isPopuShow) {
                        ll_set_focus_bg.setVisibility(View.VISIBLE);
                    }
                } else if (state == AFExportView.AFON_STATE) {
                    ll_set_focus_bg.setVisibility(View.GONE);
                    player_focus.setTouchEnble(true);
                } else {
                    player_focus.setTouchEnble(false);
                    ll_set_focus_bg.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Marks the surface as stopped only when it was showing, so repeated calls do nothing.
     */
    public void stopSurface() {
        if (isShowingSurface) {
            mInstance.setShowSurfaceFalse(true);
            isShowingSurface = false;
        }

    }

    private void setSaveParams() {
        Bimindex = (int) SPUtils.getParam(mActivity, "bimindex", 1);

    }


    /**
     * Shows the loading frame and starts its frame animation; both this and stopLoadingAnimation
     * do nothing before views are bound.
     */
    private void startLoadingAnimation() {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadingImageView.getDrawable();
        mAnimationDrawable.start();
    }

    private void stopLoadingAnimation() {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadingImageView.getDrawable();
        mAnimationDrawable.stop();
    }


    /**
     * Preview fit mode toggled by iv_wh_switch: false fits height, true fits width.
     */
    boolean isWHclick = false;


    /**
     * Connects long-press repeat for focus buttons, the shutter long press, the bar animations and
     * swipe detection on the root, preview and focus views.
     */
    private void initEvent() {
        //长按
        set_focus_wide_far.setKeyLongPressCallback(this);
        set_focus_wide_near.setKeyLongPressCallback(this);
        set_focus_thin_far.setKeyLongPressCallback(this);
        set_focus_thin_near.setKeyLongPressCallback(this);

        //长按录制
        mIvRecordC.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on the shutter enters the recording page from the capture page; on
                // the recording page it finishes an active recording or returns to capture when
                // none is running.
                if (capture_state == RECORD_PAGE) {
                    if (mPublisher.isRecording()) {
                        mHandler.sendEmptyMessage(FINISH_RECORD);
                    } else {
                        mHandler.sendEmptyMessage(RECORD_UI_BACK);
                    }
                } else {
                    mHandler.sendEmptyMessage(START_RECORD_PAGE);
                }
                return true;
            }
        });

        // The expand animation's start, not its end, makes the bars visible, so the views are
        // visible while they slide in.
        mExpandAnimation = AnimationUtils.loadAnimation(mAppContext, R.anim.bottom_in);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                mIsBottomShow = true;
                mRltitle_bg.setVisibility(View.VISIBLE);
                iv_leftbar.setVisibility(View.VISIBLE);
                mRlBottomBg.setVisibility(View.VISIBLE);
                BOTTOM_STATE_SHOW = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        mCollapseAnimation = AnimationUtils.loadAnimation(mAppContext, R.anim.bottom_out);
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // At the end of the collapse the flags are cleared and CAPTURE_PAGE is sent, whose
            // value 4098 dispatches the POPU_DISMISS branch that hides the bar and, depending on
            // menuClick, opens the settings popup.
            @Override
            public void onAnimationEnd(Animation animation) {
                mIsBottomShow = false;
                BOTTOM_STATE_SHOW = false;
                mHandler.sendEmptyMessage(CAPTURE_PAGE);
                mRltitle_bg.setVisibility(View.GONE);
                iv_leftbar.setVisibility(View.GONE);

            }
        });
        // Three views share one touch handler; because it returns false, the views still get their
        // normal clicks.
        root_pr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doLeftBarSwith(event);
            }
        });

        mCameraSurfaceview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doLeftBarSwith(event);
            }
        });
        player_focus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doLeftBarSwith(event);
            }
        });
    }

    /**
     * Touch handler: a touch-down resets the auto-hide counter and brings hidden bars back; during
     * a move, a finger travel of more than 40 px to the right since the previous move event opens
     * the left menu. For example, x going from 100 to 150 gives 100 - 150 = -50, which opens it.
     * It returns false so the event is not consumed.
     */
    public boolean doLeftBarSwith(MotionEvent event) {
        LogUtils.v("leftbar", "============================onTouch：");


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("test", "---------------root_pr click: " + BOTTOM_STATE_SHOW);
                BOTTTOM_HIDE_TIMES = 0;
                if (!BOTTOM_STATE_SHOW) {
                    showAllBottoms();
                }
                beforeX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                float motionValue = beforeX - event.getX();
                if (motionValue < 0 && Math.abs(motionValue) > 40) {
                    startLeftBar();
                }
                //本次离开的值
                beforeX = event.getX();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    /**
     * Re-enables the stream and asks ControlClient to reconnect after a delay, which leads back to
     * doConnectRefreshUI.
     */
    public void startToAFSET() {
        openSnapChannel();
        setStartVideoEnble(true);
        ControlClient.getInstance().setConnectDevDelay();
    }


    boolean isACKBack = false;
    boolean isUpdateBack = false;

    /**
     * Only records that an ack arrived; nothing in this class reads isACKBack.
     */
    @Override
    public void onLivingCallBack(int cmd, boolean state, byte[] data) {
        isACKBack = true;
    }

    /**
     * Clearing isAttachView stops connect events and the watchdog from restarting the preview
     * while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        isAttachView = false;
    }

    /**
     * EventBus entry keyed by message string; most branches just forward to a handler code so the
     * work runs on the handler's thread. The event's thread is not known here, so UI changes go
     * through the handler or runOnUiThread.
     */
    @Override
    @Subscribe
    public void onEvent(FrameDownEvent frameDownEvent) {
        if ("startToAFSET".equals(frameDownEvent.getMsg())) {     //调焦
            startToAFSET();
        } else if ("connect_dev".equals(frameDownEvent.getMsg())) {       //连接设备
            LogUtils.e("E-LENGTH", "-----------------------connect_dev getMsg");
            startChannel();
        } else if ("showBottomBg".equals(frameDownEvent.getMsg())) {
            mRlBottomBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlBottomBg.setVisibility(View.VISIBLE);
                }
            }, 300);

        } else if ("oncreate".equals(frameDownEvent.getMsg())) {
            mRlBottomBg.setVisibility(View.GONE);
        } else if ("stopVideo".equals(frameDownEvent.getMsg())) {  //停止预览
            LogUtils.e("stopVideo", "------------stopVideo");
            stopVideo();
        } else if ("DO_CHECK_SET_JPG".equals(frameDownEvent.getMsg())) {//固件版本信息
            mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
            if (mActivity != null && !TextUtils.isEmpty(mCameraFirmware) && mCameraFirmware.contains("002")) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastS.showMyToast(mActivity, "模式切换成功");
                    }
                });
            }


        } else if ("DO_CHECK_SET_YUV".equals(frameDownEvent.getMsg())) {
            mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
            if (mActivity != null && !TextUtils.isEmpty(mCameraFirmware) && mCameraFirmware.contains("001")) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastS.showMyToast(mActivity, "模式切换成功");
                    }
                });


            }
        } else if ("doCheckCameDialog".equals(frameDownEvent.getMsg())) { //连接设备
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doCheckCameDialog(false);
                }
            });


        } else if ("AMFON_STATE".equals(frameDownEvent.getMsg())) {
            mHandler.sendEmptyMessage(AMF_SET_STATE);
        } else if ("SET_AWB_DEFAULT".equals(frameDownEvent.getMsg())) {
            mHandler.sendEmptyMessage(SET_AWB_DEFAULT);
        } else if ("SET_AF_OFF".equals(frameDownEvent.getMsg())) {
            mHandler.sendEmptyMessage(SET_AF_OFF);
        } else if ("CONNECT_DEV_MSG".equals(frameDownEvent.getMsg())) {
            doConnectRefreshUI();
            if (initUpdateMode) {
                initUpdateMode = false;
                setMode(UpdateMode);
            }
        } else if ("oldToNewPC".equals(frameDownEvent.getMsg())) {
            initUpdateMode = true;
            UpdateMode = 0;
        } else if ("oldToNewMP".equals(frameDownEvent.getMsg())) {
            initUpdateMode = true;
            UpdateMode = 1;
        } else if ("DO_INIT_AWB_MAF".equals(frameDownEvent.getMsg())) {
            mHandler.sendEmptyMessage(DO_INIT_AWB_MAF);
        } else if ("ON_LINE".equals(frameDownEvent.getMsg())) {
            mOnLine = frameDownEvent.getFlagInt();
            if (mOnLine == 0) {
                mHandler.sendEmptyMessage(REFRESH_ON_LINE_OFF);
            } else {
                mHandler.sendEmptyMessage(REFRESH_ON_LINE_ON);
            }
            LogUtils.e("setOn_line", "-----------------onLine from eventbus : " + mOnLine);
        }

    }

    /**
     * Sets the USB output resolution; the reply is ignored.
     */
    public void setResoultionDefault(int i) {
        RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_OUT_RESOLUTION, i, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
            }
        });

    }

    /**
     * Set by the oldToNewPC and oldToNewMP events and consumed on the next CONNECT_DEV_MSG.
     */
    private boolean initUpdateMode;
    private int UpdateMode = 0;

    public static final int STOP_AUDIO_THREAD = 4149;
    /**
     * Current control orientation: 2 portrait (initial), 1 landscape, 0 reversed landscape;
     * onOrientation also accepts -1 and 3 as starting states.
     */
    int landControl = 2;

    boolean isEyeLiveMic = true;
    boolean isUpdating = false;


    /**
     * Opens the left menu Activity with the orientation, mic flag and AF state, unless the
     * no-device dialog is up; while updating, the menu is also told through an UPDATING event.
     */
    public void startLeftBar() {
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {

            Intent mSetUrlPopuActivity = new Intent(mActivity, LeftMenuPopu.class);
            mSetUrlPopuActivity.putExtra("isLand", landControl);
            mSetUrlPopuActivity.putExtra("isEyeLiveMic", isEyeLiveMic);
            mSetUrlPopuActivity.putExtra("AMF_STATE", mIvAfSwitch.getCurrentState());
            startActivity(mSetUrlPopuActivity);
            mActivity.overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);

            if (isUpdating) {
                EventBus.getDefault().post(new FrameDownEvent("UPDATING"));
            }
        }
    }


    /**
     * Plays the shutter sound with a new MediaPlayer, releasing the previous one first so that
     * repeated photos do not pile up players.
     */
    public void shootSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        LogUtils.e("capture", "----shootSound: " );
        int resId[] = {R.raw.photo_sound};
        mediaPlayer = MediaPlayer.create(mAppContext, resId[0]);
        mediaPlayer.start();
    }

    /**
     * Cancels the rotation animator if it is still going and drops the reference; called from
     * onDestroy.
     */
    public void destoryAnimator() {
        if (mOaAnimator != null) {
            if (mOaAnimator.isRunning() || mOaAnimator.isStarted()) {
                mOaAnimator.cancel();
            }
            mOaAnimator = null;
        }
    }

    private ObjectAnimator mOaAnimator;


    /**
     * Rotates the controls to follow the device instead of re-laying out the window. Orientation 1
     * goes to landscape, 2 to portrait, 3 is ignored and anything else goes to reversed landscape;
     * the first two wait for a running rotation to finish. Each change moves the timer overlay,
     * animates the icons and reangles the open popup.
     */
    public void onOrientation(int orientation) {


        if (orientation == 1) {
            if (mOaAnimator == null || !mOaAnimator.isRunning()) {
                // Nothing happens when already landscape, which also stops the animation from
                // repeating on every sensor callback.
                if (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 2) {
                    mShow_time.setX(mApplication.mWidthPixels - BasicUiUtils.dip2px(mActivity, 155));
                    mShow_time.setY(BasicUiUtils.dip2px(mActivity, 145));

                    if (landControl == 2 || landControl == -1) {
                        LogUtils.d("test", "=================竖屏切换到横屏");
                        landControl = 1;
                        rotateViewRight(mCivPhotos, 90, 400);
                        rotateViewRight(mIvMenu, 90, 400);
                        rotateViewRight(mIvWhSwitch, 90, 400);
                        mIvAfSwitch.rotateViewRight(90, 400);
                        mIvAwbSwitch.rotateViewRight(90, 400);
                        rotateViewRight(mShow_time, 90, 400);

                    } else if (landControl == 0) {
                        LogUtils.d("test", "=================颠倒横屏到横屏");
                        landControl = 1;
                        rotateViewLeft(mCivPhotos, -90, 200);
                        rotateViewLeft(mIvMenu, -90, 200);
                        rotateViewLeft(mIvWhSwitch, -90, 200);
                        mIvAfSwitch.rotateViewLeft(-90, 200);
                        mIvAwbSwitch.rotateViewLeft(-90, 200);
                        rotateViewLeft(mShow_time, -90, 200);

                        rotateViewRight(mCivPhotos, 90, 200);
                        rotateViewRight(mIvMenu, 90, 200);
                        rotateViewRight(mIvWhSwitch, 90, 200);
                        mIvAfSwitch.rotateViewRight(90, 200);
                        mIvAwbSwitch.rotateViewRight(90, 200);
                        rotateViewRight(mShow_time, 90, 200);

                    }
                    doLandPopu(landControl);
                }

            }

        } else if (orientation == 2) {
            // Portrait turns the icons from 90 or -90 back to 0.
            if (mOaAnimator == null || !mOaAnimator.isRunning()) {

                if (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 1) {

                    mShow_time.setX(BasicUiUtils.dip2px(mActivity, 20));
                    mShow_time.setY(BasicUiUtils.dip2px(mActivity, 80));
                    if (landControl == 1 || landControl == -1) {
                        LogUtils.d("test", "=================横屏切换到 竖屏");
                        landControl = 2;
                        rotateViewLeft(mCivPhotos, 90, 400);
                        rotateViewLeft(mIvMenu, 90, 400);
                        rotateViewLeft(mIvWhSwitch, 90, 400);
                        mIvAfSwitch.rotateViewLeft(90, 400);
                        mIvAwbSwitch.rotateViewLeft(90, 400);
                        rotateViewLeft(mIvWhSwitch, 90, 400);
                        rotateViewLeft(mShow_time, 90, 400);
                    } else if (landControl == 0) {
                        LogUtils.d("test", "=================颠倒横屏 到竖屏");
                        landControl = 2;
                        rotateViewLeft(mCivPhotos, -90, 400);
                        rotateViewLeft(mIvMenu, -90, 400);
                        rotateViewLeft(mIvWhSwitch, -90, 400);
                        mIvAfSwitch.rotateViewLeft(-90, 400);
                        mIvAwbSwitch.rotateViewLeft(-90, 400);
                        rotateViewLeft(mShow_time, -90, 400);
                    }

                    doLandPopu(landControl);

                }

            }
        } else if (orientation == 3) {

        } else {
            // Reversed landscape is applied regardless of a running animation, unlike the other
            // two directions.
            if (landControl == -1 || landControl == 3 || landControl == 1 || landControl == 2) {
                mShow_time.setX(BasicUiUtils.dip2px(mActivity, -50));
                mShow_time.setY(mApplication.mHeightPixels - BasicUiUtils.dip2px(mActivity, 230));

                if (landControl == 2 || landControl == -1) {
                    LogUtils.d("test", "=================竖屏 切换到 反向横屏");
                    landControl = 0;
                    rotateViewRight(mCivPhotos, -90, 400);
                    rotateViewRight(mIvMenu, -90, 400);
                    rotateViewRight(mIvWhSwitch, -90, 400);
                    mIvAfSwitch.rotateViewRight(-90, 400);
                    mIvAwbSwitch.rotateViewRight(-90, 400);
                    rotateViewRight(mShow_time, -90, 400);

                } else if (landControl == 1) {
                    LogUtils.d("test", "=================横屏 到 反向横屏");
                    landControl = 0;
                    rotateViewLeft(mCivPhotos, 90, 200);
                    rotateViewLeft(mIvMenu, 90, 200);
                    rotateViewLeft(mIvWhSwitch, 90, 200);
                    mIvAfSwitch.rotateViewLeft(90, 200);
                    mIvAwbSwitch.rotateViewLeft(90, 200);
                    rotateViewLeft(mShow_time, 90, 200);

                    rotateViewRight(mCivPhotos, -90, 200);
                    rotateViewRight(mIvMenu, -90, 400);
                    rotateViewRight(mIvWhSwitch, -90, 200);
                    mIvAfSwitch.rotateViewRight(-90, 200);
                    mIvAwbSwitch.rotateViewRight(-90, 200);
                    rotateViewRight(mShow_time, -90, 200);
                }

                doLandPopu(landControl);
            }
        }
    }

    /**
     * Maps orientation to the settings popup angle: 0 gives 270 degrees, 1 gives 90, 2 gives 0. It
     * only applies when the popup is open and was opened from the menu (menuClick 0).
     */
    public void doLandPopu(int landControl) {
        LogUtils.e("test", "-----------------------------landControl: " + landControl);
        if (landControl == 0) {
            if (menuClick == 0) {
                if (mSetCameraPopu != null && mSetCameraPopu.isShowing()) {
                    mSetCameraPopu.setAngle(270, landControl);
                }
            }
        } else if (landControl == 1) {
            if (menuClick == 0) {
                if (mSetCameraPopu != null && mSetCameraPopu.isShowing()) {

                    mSetCameraPopu.setAngle(90, landControl);
                }
            }
        } else if (landControl == 2) {
            if (menuClick == 0) {
                if (mSetCameraPopu != null && mSetCameraPopu.isShowing()) {
                    mSetCameraPopu.setAngle(0, landControl);
                }

            }
        }
    }

    /**
     * Repeated callback while a focus button is held; each call makes the same focus step as a
     * single click.
     */
    @Override
    public void KeyLongPressCallback(boolean isLongPress, int id) {
        BOTTTOM_HIDE_TIMES = 0;
        switch (id) {
            case R.id.set_focus_wide_far:
                doFocusSet(1, 2);
                break;
            case R.id.set_focus_wide_near:
                doFocusSet(1, 1);
                break;
            case R.id.set_focus_thin_far:
                doFocusSet(2, 2);
                break;
            case R.id.set_focus_thin_near:
                doFocusSet(2, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one focus step; minOrw comes from the wide/thin button, fe is 2 for far and 1 for
     * near. The reply byte 1 marks the end of travel: 15 on a far step sets setFocuState 1 and
     * shows a far-limit toast, 14 on a near step sets 2 and shows a near-limit toast, and anything
     * else resets it to 0.
     */
    public void doFocusSet(int minOrw, int fe) {
        LogUtils.e("AWB-SET", "------------------------doFocusSet------------------------------" + minOrw + " " + fe);

        // When the previous step stopped at the other end of travel, the command is sent once here
        // before the main send below.
        if (fe == 2) {
            if (setFocuState == 2) {
                RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FOCUS_LENGTH, minOrw, fe, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                    }
                });
            }
        } else {
            if (setFocuState == 1) {
                RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FOCUS_LENGTH, minOrw, fe, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {

                    }

                });
            }
        }

        RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FOCUS_LENGTH, minOrw, fe, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                if (mActivity == null) return;
                if (fe == 2) {
                    if (dataByte[1] == 15) {
                        setFocuState = 1;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastS.showCustomToast(mActivity, R.drawable.connected_error, "已达到最远");
                            }
                        });
                    } else {
                        setFocuState = 0;
                    }
                } else {
                    if (dataByte[1] == 14) {
                        setFocuState = 2;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastS.showCustomToast(mActivity, R.drawable.connected_error, "已达到最近");
                            }
                        });
                    } else {
                        setFocuState = 0;
                    }
                }
            }
        });
    }

    /**
     * Focus end-of-travel state from the last reply: 0 none, 1 far end reached, 2 near end
     * reached.
     */
    int setFocuState = 0;

    /**
     * Reads the camera's audio source before recording: byte 1 of the reply, read unsigned, picks
     * the microphone when it equals AUDIO_SOURCE_MIC, otherwise line-in. AudioMode is passed to
     * RecordAdmin.startRecord.
     */
    private void checkCameraMod() {

        RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_SOUND_SOURCE, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                if (mActivity == null) return;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int mode = dataByte[1] & 0xFF;
                        LogUtils.w("_RECORD_", "checkCameraMod : " + (dataByte[1] & 0xFF));
                        if (mode == Constants.AUDIO_SOURCE_MIC) {
                            AudioMode = Constants.AUDIO_SOURCE_MIC;
                        } else {
                            AudioMode = Constants.AUDIO_SOURCE_LINE_IN;
                        }
                    }
                });
            }

        });

    }

    /**
     * On the recording page Back finishes an active recording or returns to the capture page
     * instead of closing the Activity.
     */
    @Override
    public void onBackPressed() {
        if (capture_state == RECORD_PAGE) {
            mHandler.sendEmptyMessage(mPublisher.isRecording() ? FINISH_RECORD : RECORD_UI_BACK);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the USB output format: newVal 0 sends 123 and afterwards the 1920 resolution, any other
     * value sends 234 and afterwards the 960 resolution. The resolution is sent from a new thread
     * 800 ms after the format ack, whether or not that ack reported success.
     */
    public void setMode(final int newVal) {
        int finalNewVal;
        if (newVal == 0) {
            finalNewVal = 123;
        } else {
            finalNewVal = 234;
        }
        LogUtils.w("leftbar", " push Activity  新接口 setModelSelect: " + finalNewVal);
        RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_OUT_FORMAT, finalNewVal, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                LogUtils.w("leftbar", "setModelSelect SDB_SET_CAMERA_FIRMWARE  AckResponseCallback");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                        }
                        if (finalNewVal == 234) {
                            setResoultionDefault(RESOLUTION_DEFINE.RESOLUTION_960.getValue());
                        }
                        if (finalNewVal == 123) {
                            setResoultionDefault(RESOLUTION_DEFINE.RESOLUTION_1920.getValue());
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Static handler that holds the Activity weakly, so queued delayed messages do not keep a
     * finished Activity in memory; onDestroy also empties the queue.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PushRecordActivity> m_Activity;

        public MyHandler(PushRecordActivity activity) {
            m_Activity = new WeakReference<PushRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PushRecordActivity mActivity = m_Activity.get();
            switch (msg.what) {
                // Each branch runs on the handler's Looper thread; most are posted from callbacks
                // or timers elsewhere in this class.
                case REFRESH_UI_DATA:
                    mActivity.initAWBData();
                    break;

                case SHOW_TOAST:
                    String myToast = (String) msg.obj;
                    ToastS.showMyToast(mActivity, myToast);
                    break;
                case SHOW_PROGRESS_OUT_NO_DISMISS:
                    mActivity.startLoadingAnimation();
                    break;
                // Shows the loading animation and schedules its own stop 4.5 s later, which also
                // re-enables the settings popup.
                case SHOW_PROGRESS_OUT:

                    sendEmptyMessageDelayed(SHOW_PROGRESS_MISS, 4500);
                    mActivity.startLoadingAnimation();
                    break;
                case SHOW_PROGRESS_MISS:
                    if (mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()) {
                        mActivity.mSetCameraPopu.setEnableTrue();
                    }
                    mActivity.stopLoadingAnimation();
                    break;


                // A video frame arrives in msg.obj; the frame counter feeds the watchdog. When
                // CameraWrapper.mIsLand is false the renderer gets 540x960, otherwise 960x540.
                case SURFACE_WHAT:
                    mActivity.vedio_check_times++;
                    if(mActivity.vedio_check_times>Integer.MAX_VALUE) {
                        mActivity.vedio_check_times = 2;
                    }
                    if (mActivity.mPlayRender != null) {
                        mActivity.mSampleBytes = (byte[]) msg.obj;
                        if (!CameraWrapper.mIsLand) {
                            mActivity.mPlayRender.writeSample(mActivity.mSampleBytes, mActivity.withScreen, mActivity.heightScreen);
                        } else {
                            mActivity.mPlayRender.writeSample(mActivity.mSampleBytes, mActivity.heightScreen, mActivity.withScreen);

                        }
                    }
                    break;
                // Lens offline: AF is forced off with a toast, only when it was not off already so
                // the toast is not repeated, and the popup is told too.
                case REFRESH_ON_LINE_OFF:
                    if(mActivity.mIvAfSwitch.getCurrentState()!=AFExportView.AFOFF_STATE){
                        mActivity.mIvAfSwitch.setState(AFExportView.AFOFF_STATE);
                        mActivity.sendToastOnUi("未检测到相机搭载镜头，自动对焦功能无法使用");
                    }
                    if(mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()){
                        mActivity.mSetCameraPopu.setOnLineOff();
                    }

                    break;
                case REFRESH_ON_LINE_ON:

                    if(mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()){
                        mActivity.mSetCameraPopu.setOnLineOn();
                    }

                    break;
                case TOAST_ON_UI:
                    String str_toast = (String) msg.obj;
                    ToastS.showMyToast(mActivity, str_toast);

                    break;
                // Stream watchdog, only while on Wi-Fi: when the frame counter has not changed
                // since the last check and the view is attached, the stream restarts 100 ms later.
                // It reschedules itself every 2.7 s and stops once Wi-Fi drops.
                case CHECK__IS_VEDIO_PLAYING:
                    if (Utils.isWifiConnect) {
                        LogUtils.e("VIDEO_DATE", "---------------------frame: " + mActivity.vedio_check_times + "  temp: " + mActivity.check_vedio_frame_temp);
                        if (mActivity.check_vedio_frame_temp != mActivity.vedio_check_times) {
                            mActivity.check_vedio_frame_temp = mActivity.vedio_check_times;
                        } else {
                            if (mActivity.isAttachView) {
                                LogUtils.e("E-SOCKET", "--------------CHECK__IS_VEDIO_PLAYING-------重新打开视频流");
                                sendEmptyMessageDelayed(START_SNAP_DELAY, 100);
                            }
                        }
                        sendEmptyMessageDelayed(CHECK__IS_VEDIO_PLAYING, 2700);
                    }

                    break;
                // Camera detached: the dialog is forced up, surface data is stopped and the popup
                // closed; if the preview was showing, the logo and dimmed backgrounds come back
                // and isShowingSurface is cleared so START_SURFACE can show it again.
                case DETACHED_SET: //  USB拔出

                    mActivity.doCheckCameDialog(true);
                    LogUtils.e("mCameraSurfaceview", "==========================DETACHED_SET stopPlay");
                    mActivity.isPlay = true;
                    mActivity.mInstance.setSurfaceData(true);
                    if (mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()) {
                        mActivity.mSetCameraPopu.dismiss();
                    }

                    if (mActivity.isShowingSurface) {
                        mActivity.isShowingSurface = false;
                        mActivity.mRaltarex_logo.setVisibility(View.VISIBLE);
                        mActivity.initGlSurfaceView(true);
                        mActivity.root_pr.setBackgroundResource(R.color.back_60);
                        mActivity.mRlBottomBg.setBackgroundResource(R.color.back_60);
                    }
                    break;
                // Starts the countdown one above the selected length, because REMOVE_TIMES_SECONDS
                // is sent at once and first decrements; e.g. 10 s becomes 11 and then shows "10s".
                case START_RECORD_PROGRESS:
                    //定时器

                    if (mActivity.record_state == mActivity.TEN_SECONDS) {
                        mActivity.timesCount = mActivity.TEN_SECONDS + 1;
                    } else {
                        mActivity.timesCount = mActivity.SIXTY_SECONDS + 1;
                    }
                    LogUtils.e("_RECORD_", "----START_RECORD_PROGRESS----     timesCount: "+mActivity.timesCount);
                    sendEmptyMessage(REMOVE_TIMES_SECONDS);
                    break;
                // Finishes the recording, keeps audio push on for 2 more seconds via
                // STOP_AUDIO_THREAD, returns the shutter to photo mode and resets the recording
                // page UI.
                case FINISH_RECORD:
                    //完成录制
                    RecordAdmin.finishRecord(mActivity.mPublisher);   //切断
                    mActivity.mHandler.sendEmptyMessageDelayed(STOP_AUDIO_THREAD, 2000);  //停止音频流
                    mActivity.capture_state = mActivity.CAPTURE_PAGE;  //切换成拍照
                    ToastS.showMyToast(mActivity, "完成录制");  //toast
                    mActivity.mHandler.sendEmptyMessage(RECORD_UI_BACK);   //切界面
                    mActivity.PageFlag = mActivity.RECORD_PAGE;   //设置标记
                    mActivity.capture(true);    //加载图片

                    break;
                // Restores the capture-page controls, stops the countdown and reloads the
                // thumbnail; it is used both after finishing and when leaving the recording page
                // without recording.
                case RECORD_UI_BACK:
                    //完成录制界面切图
                    mActivity.mIvRecordC.setImageResource(R.drawable.capture_selector);
                    mActivity.mRlBottomBg.setBackgroundResource(R.color.black_60);
                    mActivity.fl_control_bg.setVisibility(View.VISIBLE);
                    mActivity.ll_times_control.setVisibility(View.GONE);
                    LogUtils.e("_RECORD_", "----FINISH_RECORD----     完成录制 " );
                    mActivity.mHandler.removeMessages(REMOVE_TIMES_SECONDS);
                    mActivity.setRecordTimeSelect();
                    mActivity.PageFlag = mActivity.RECORD_PAGE;
                    mActivity.capture_state = mActivity.CAPTURE_PAGE;
                    mActivity.capture(true);
                    break;
                // One countdown tick per second. It re-posts itself before checking the end, so
                // the end check has to remove the queued tick again; recording is finished when
                // the count reaches 0 during an active recording.
                case REMOVE_TIMES_SECONDS:
                    mActivity.timesCount--;

                    TextView tv_times = mActivity.tv_sixty_s;
                    if(mActivity.record_state ==mActivity.TEN_SECONDS){
                        tv_times = mActivity.tv_ten_s;
                    }

                    if(tv_times!=null){
                        tv_times.setText(mActivity.timesCount+"s");
                    }

                    //再次发送消息
                    sendEmptyMessageDelayed(REMOVE_TIMES_SECONDS, 1000);
                    if (mActivity.mPublisher.isRecording()) {
                        if (mActivity.timesCount <= 0) {
                            LogUtils.e("_RECORD_", "----FINISH_RECORD----     timesCount: "+mActivity.timesCount);

                            sendEmptyMessage(FINISH_RECORD);
                            removeMessages(REMOVE_TIMES_SECONDS);
                        }
                    }
                    break;
                // Second half of the pairing with setPushFalse(false) at recording start.
                case STOP_AUDIO_THREAD:
                    mActivity.mInstance.setPushFalse(true);
                    break;
                case RECORD_FAILED:
                    ToastS.showMyToast(mActivity, "视频录制失败");
                    break;
                // Removing queued copies first collapses repeated restart requests into one stream
                // start.
                case START_SNAP_DELAY:
                    removeMessages(START_SNAP_DELAY);
                    mActivity.startSnapVedio();
                    break;
                case SHOW_PHOTOS_INRUL: //拍照完成
                    if (mActivity.openPhotos) {
                        mActivity.openPhotos = false;
                        Uri u = (Uri) msg.obj;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(u);
                        mActivity.startActivity(intent);
                    }
                    break;
                // Counts awb_auto_index from its value up to 4 in 500 ms steps, then sets it to 0
                // and stops.
                case IS_TAG_SHOW:
                    mActivity.awb_auto_index++;
                    if (mActivity.awb_auto_index >= 4) {
                        mActivity.awb_auto_index = 0;
                    } else {
                        sendEmptyMessageDelayed(IS_TAG_SHOW, 500);
                    }
                    break;
                case SET_CAMERA_C:
                    if (mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()) {
                        mActivity.mSetCameraPopu.setEnableTrue();
                    }
                    break;
                // One second after onCreate, an "isUpdate" extra in the starting Intent replaces
                // the no-device dialog with the update notice.
                case SHOW_UPDATE_DIALOG:
                    // 开始检测更新
                    Bundle bundle = mActivity.getIntent().getExtras();
                    if (bundle != null) {
                        mActivity.isUpdate = bundle.getBoolean("isUpdate", false);
                        if (mActivity.isUpdate) {
                            if (mActivity.mAlertDialog != null && mActivity.mAlertDialog.isShowing()) {
                                mActivity.mAlertDialog.dismiss();
                            }
                            if (mActivity.mUpdateManager != null) {
                                mActivity.mUpdateManager.showNoticeDialog();
                            }
                        }
                    }
                    break;

                case show_noconntc_hint:
                    mActivity.doCheckCameDialog(true);

                    break;
                // While isStart is false, adds 0.015 each second until the value passes 100, then
                // sets isStart and resets the value through progress_dismiss_delay.
                case progress_delay_one_millis:
                    if (mActivity.record_progress <= 100 && !mActivity.isStart) {
                        mActivity.record_progress = mActivity.record_progress + 0.015f;
                        sendEmptyMessageDelayed(progress_delay_one_millis, 1000);
                    } else {
                        if (!mActivity.isStart) {
                            mActivity.isStart = true;
                        }
                        sendEmptyMessageDelayed(progress_dismiss_delay, 0);
                    }
                    break;
                case progress_dismiss_delay:
                    mActivity.record_progress = 0;
                    break;
                // Reached through the CAPTURE_PAGE message at the end of the collapse animation.
                // The bar is hidden; with menuClick 0 any old popup is replaced by a new settings
                // popup whose dismissal shows the bar again, and with menuClick -1 the bar is
                // shown again unless a popup is open.
                case POPU_DISMISS:
                    mActivity.mRlBottomBg.setVisibility(View.GONE);
                    mActivity.BOTTOM_STATE_SHOW = false;
                    if (mActivity.menuClick == 0) {
                        if (mActivity.mSetCameraPopu != null && mActivity.mSetCameraPopu.isShowing()) {
                            mActivity.mSetCameraPopu.dismiss();
                        }
                        // A new popup is built on each menu-driven collapse, so its angle has to
                        // be reapplied below for landscape.
                        mActivity.mSetCameraPopu = new SetCameraPopu(mActivity);
                        mActivity.mSetCameraPopu.showShareWindow(true, mActivity.mHeight);
                        mActivity.isPopuShow = true;
                        mActivity.mSetCameraPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mActivity.isPopuShow = false;
                                mActivity.showBottomBg();
                            }

                        });

                        //设置横竖屏的角度
                        if(mActivity.landControl!=2){
                            mActivity.doLandPopu(mActivity.landControl);
                        }
                    } else if (mActivity.menuClick == -1) {
                        if (mActivity.mSetCameraPopu == null || !mActivity.mSetCameraPopu.isShowing()) {
                            mActivity.showBottomBg();
                        }
                    }
                    break;
                // Auto-hide tick: on the recording page the counter is reset before incrementing,
                // so it stays at 1 and the bars do not hide there. Elsewhere the bars hide after 7
                // ticks without interaction, and ticks continue only while the bars are shown.
                case BOTTOM_TIMES_ADD:
                    if (mActivity.capture_state == mActivity.RECORD_PAGE) {
                        mActivity.BOTTTOM_HIDE_TIMES = 0;
                    }
                    mActivity.BOTTTOM_HIDE_TIMES++;
                    LogUtils.e("test", "--------------------BOTTTOM_HIDE_TIMES：" + mActivity.BOTTTOM_HIDE_TIMES);


                    if (mActivity.BOTTTOM_HIDE_TIMES > 6) {
                        mActivity.BOTTTOM_HIDE_TIMES = 0;
                        mActivity.hideAllBottoms();
                    } else {
                        if (mActivity.BOTTOM_STATE_SHOW) {
                            removeMessages(BOTTOM_TIMES_ADD);
                            sendEmptyMessageDelayed(BOTTOM_TIMES_ADD, 1000);
                        }
                    }
                    break;
                case BOTTOM_SHOW_ALL:
                    mActivity.showAllBottoms();
                    break;
                // msg.obj is cast to int, so the sender must supply an Integer.
                case AF_STATE:
                    if ((int) msg.obj == 2) {
                        mActivity.isFOUCUS_AUTO = true;
                    } else {
                        mActivity.isFOUCUS_AUTO = false;
                        mActivity.mIvAfSwitch.setState(AFExportView.AFOFF_STATE);
                    }
                    break;


                // Runs the selector refresh on the handler thread after initMFandAWB has stored
                // fresh lens params.
                case DO_INIT_AWB_MAF:
                    mActivity.refreshAwbMaf();
                    break;
                case PLAY_FOCUS_ENBALE:
                    mActivity.player_focus.setTouchEnble(true);
                    break;
                case AMF_SET_STATE:
                    mActivity.isAMF = true;
                    break;
                // Resets white balance to auto on the camera and in the selector.
                case SET_AWB_DEFAULT:
                    mActivity.setDpMode(1);

                    mActivity.mIvAwbSwitch.setState(AwbExportView.AWBON_STATE);
                    mActivity.awbModeState = 1;

                    break;
                // Switches AF off in the UI first, then sends focus mode 2; on success the lens
                // params are re-read with a full refresh and the old-firmware manual flag is
                // cleared.
                case SET_AF_OFF:// 停止自动调焦，切换手动模式

                    mActivity.mIvAfSwitch.setState(AFExportView.AFOFF_STATE);
                    mActivity.player_focus.setTouchEnble(false);
                    mActivity.ll_set_focus_bg.setVisibility(View.GONE);

                    RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_LENS_FOCUS_PARAM, 2, 0, new ControlCallBack() {
                        @Override
                        public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                            if (state) {
                                LogUtils.w("AWB-SET", "_______________________________________current： 调焦设置成功");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.initMFandAWB();
                                        mActivity.isAMF = false;
                                    }
                                });

                            }
                        }
                    });
                    break;


                // Enters the recording page: queries the audio source, swaps the control panel for
                // the 10 s/60 s chooser and makes capture_state RECORD_PAGE so the next shutter
                // press records.
                case START_RECORD_PAGE:
                    mActivity.checkCameraMod();
                    mActivity.fl_control_bg.setVisibility(View.GONE);
                    mActivity.ll_times_control.setVisibility(View.VISIBLE);
                    mActivity.mIvRecordC.setImageResource(R.mipmap.icon_liveassitant_takevideo);
                    mActivity.mRlBottomBg.setBackgroundResource(R.color.trans_all);

                    mActivity.capture_state = mActivity.RECORD_PAGE;
                    mActivity.PageFlag = mActivity.RECORD_PAGE;
                    mActivity.capture(true);
                    LogUtils.e("_RECORD_", "----START_RECORD_PAGE----     跳转录制页面 " );


                    break;
                // Clamps the reported value to the slider's 25 to 100 range before the 25 offset,
                // e.g. 120 becomes 100 and progress 75, and 10 becomes 25 and progress 0. The
                // slider is shown only while the bar is shown.
                case COLOT_TEMP_PROGRESS:
                    int colortemp = msg.arg1;
                    if (colortemp == -1) {
                        ToastS.showMyToast(mActivity, "查询色温失败，请尝试重新切换模式");
                    } else {
                        if (colortemp > 100) {
                            colortemp = 100;
                        }
                        if (colortemp < 25) {
                            colortemp = 25;
                        }
                        mActivity.mCs_color_sw.setProgress(colortemp - 25);
                        if (mActivity.mIsBottomShow) {
                            mActivity.mCs_color_sw.setVisibility(View.VISIBLE);
                        } else {
                            mActivity.mCs_color_sw.setVisibility(View.GONE);
                        }
                    }


                    break;

                // Modes outside 0 to 3 are ignored. Mode 2 sets the selector to off, 3 to manual
                // with the slider, and 0 or 1 to auto; the mode is also sent back to the camera
                // with setDpMode.
                case AWB_MODE_REFRESH:
                    int awbMode = msg.arg1;
                    if (awbMode < 0 || awbMode > 3) {
                        break;
                    }
                    mActivity.setDpMode(awbMode);
                    if (awbMode == 2) {
                        mActivity.mIvAwbSwitch.setState(AwbExportView.AWBOFF_STATE);
                        mActivity.inflateViewStubByAwb(false);
                    } else if (awbMode == 3) {
                        mActivity.mIvAwbSwitch.setState(AwbExportView.AWBMON_STATE);
                        mActivity.inflateViewStubByAwb(true);
                    } else {
                        mActivity.mIvAwbSwitch.setState(AwbExportView.AWBON_STATE);
                        mActivity.inflateViewStubByAwb(false);
                    }
                    break;
                // Shows the running preview: surface data resumes, the logo is hidden behind a
                // black background and the view is sized to the screen height.
                case SHOW_PREVIEW_DELAY:
                    mActivity.mInstance.setSurfaceData(false);
                    mActivity.isShowingSurface = true;
                    mActivity.mRaltarex_logo.setVisibility(View.INVISIBLE);
                    mActivity.root_pr.setBackgroundResource(R.color.black);
                    mActivity.initGlSurfaceView(true);

                    break;
                // Preview start on connect: the no-device dialog is closed, capture is registered
                // with RecordAdmin, the surface starts only once per isShowingSurface cycle, and
                // the firmware params flag is refreshed.
                case START_SURFACE:
                    LogUtils.d("test", "----------关联USB 开启预览Surface " + "isShowingSurface: " + mActivity.isShowingSurface);

                    if (mActivity.mAlertDialog != null && mActivity.mAlertDialog.isShowing()) {
                        mActivity.mAlertDialog.dismiss();

                    }
                    RecordAdmin.registerCapture();
                    if (!mActivity.isShowingSurface) {
                        mActivity.isShowingSurface = true;
                        mActivity.startSurface();
                    }
                    mActivity._refreshVersion();
                    break;

            }
        }
    }

    /**
     * More handler what-codes, some public; each is handled in MyHandler.handleMessage.
     */
    public static final int COLOT_TEMP_PROGRESS = 4160;
    public static final int RECORD_FAILED = 4146;
    public static final int RECORD_UI_BACK = 4148;
    public static final int START_RECORD_PROGRESS = 4136;
    public static final int TOAST_ON_UI = 4150;

    /**
     * Audio source for recordings, line-in until checkCameraMod reports the microphone.
     */
    private int AudioMode = Constants.AUDIO_SOURCE_LINE_IN;


    /**
     * Posted when the ON_LINE event reports a lens state; OFF (4152) forces AF off and ON (4153)
     * only updates an open settings popup.
     */
    public static final int REFRESH_ON_LINE_ON = 4153;
    public static  final int  REFRESH_ON_LINE_OFF = 4152;

}
