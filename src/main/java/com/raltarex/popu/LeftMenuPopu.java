/*
 * Presents a full-screen settings panel for a connected camera: firmware update, audio source and
 * volume, output mode (PC or MP), output resolution, Wi-Fi password and a watermark switch. Most
 * controls send a command through RequestUtil and apply the reply on the UI thread, while
 * MyHandler runs the delayed UI steps such as loading spinners, scrolling and follow-up resolution
 * checks. The flags isInit and isResolutionInit mark radio changes made by code, so the change
 * listeners skip sending those values back to the camera. isModeSetting blocks overlapping mode
 * switches and firmware updates. EventBus carries FrameDownEvent strings both ways: the panel
 * reacts to update, disconnect and mode-check events, and announces its own creation and closing.
 */
package com.raltarex.popu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltarex.bean.Constants;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.RESOLUTION_DEFINE;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.client.ControlClient;
import com.raltarex.client.VideoSocketClient;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.rtmp.ui.DeveloperActivity;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.rtmp.ui.UploadActivity;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.raltarex.utils.Utils;
import com.raltarex.view.ShSwitchView;
import com.renraria.view.AFExportView;
import com.renraria.view.expendview.ExpandableLayout;
import com.renraria.wifieyebox.R;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeftMenuPopu extends Activity {

    String TAG = LeftMenuPopu.class.getSimpleName();
    @Bind(R.id.update_expend)
    ExpandableLayout update_expend;
    @Bind(R.id.mic_expend)
    ExpandableLayout mic_expend;
    @Bind(R.id.mode_expend)
    ExpandableLayout mode_expend;
    @Bind(R.id.about_expend)
    ExpandableLayout about_expend;
    @Bind(R.id.resolution_expend)
    ExpandableLayout resolution_expend;
    @Bind(R.id.update_rotate)
    ImageView update_rotate;
    @Bind(R.id.mic_rotate)
    ImageView mic_rotate;
    @Bind(R.id.mode_rotate)
    ImageView mode_rotate;
    @Bind(R.id.about_rotate)
    ImageView about_rotate;
    @Bind(R.id.rb_camera_mic)
    RadioButton rb_camera_mic;
    @Bind(R.id.tv_mic_export)
    TextView tv_mic_export;
    @Bind(R.id.rb_out_mic)
    RadioButton rb_out_mic;
    @Bind(R.id.rg_mic_set)
    RadioGroup rg_mic_set;
    @Bind(R.id.rg_mode_set)
    RadioGroup rg_mode_set;
    @Bind(R.id.rb_mp)
    RadioButton rb_mp;
    @Bind(R.id.rb_pc)
    RadioButton rb_pc;
    @Bind(R.id.tv_update_now)
    TextView tv_update_now;
    @Bind(R.id.tv_desc_title)
    TextView tv_desc_title;
    @Bind(R.id.tv_desc_version)
    TextView tv_desc_version;
    @Bind(R.id.tv_version_show)
    TextView tv_version_show;
    @Bind(R.id.left_menu)
    ScrollView left_menu;
    @Bind(R.id.fl_root)
    FrameLayout fl_root;
    @Bind(R.id.dsb_mic_voice)
    DiscreteSeekBar dsb_mic_voice;
    @Bind(R.id.tv_voice_title)
    TextView tv_voice_title;
    @Bind(R.id.ll_voice_setbg)
    LinearLayout ll_voice_setbg;
    @Bind(R.id.tv_mode_set)
    TextView tv_mode_set;
    @Bind(R.id.pb_loading_jh)
    ProgressBar pb_loading_jh;
    @Bind(R.id.pb_loading_mode)
    ProgressBar pb_loading_mode;
    @Bind(R.id.pb_loading_resolution)
    ProgressBar pb_loading_resolution;
    @Bind(R.id.tv_reset_ps)
    TextView tv_reset_ps;
    @Bind(R.id.ll_wifips)
    LinearLayout mLlWifips;
    @Bind(R.id.wifips_rotate)
    ImageView mWifipsRotate;
    @Bind(R.id.wifi_expend)
    ExpandableLayout mWifiExpend;
    @Bind(R.id.rl_update_setpage)
    RelativeLayout rl_update_setpage;
    @Bind(R.id.tv_resolution_set)
    TextView tv_resolution_set;
    @Bind(R.id.rg_resolution_set)
    RadioGroup rg_resolution_set;
    @Bind(R.id.rb_1920x1080)
    RadioButton rb_1920x1080;
    @Bind(R.id.rb_960x540)
    RadioButton rb_960x540;
    @Bind(R.id.rb_480x270)
    RadioButton rb_480x270;
    @Bind(R.id.iv_resolution_rotate)
    ImageView iv_resolution_rotate;
    @Bind(R.id.switch_play)
    ShSwitchView mSwitchPlay;
    @Bind(R.id.view_play_water)
    LinearLayout mViewPlayWater;
    @Bind(R.id.line_resolution)
    View line_resolution;
    @Bind(R.id.mode_line)
    View mode_line;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.tv_reset_pre)
    TextView tv_reset_pre;
    /**
     * Last audio source reported by the camera or sent to it. The mic radio listener compares
     * against this value, so re-checking the current option sends nothing. It is updated as soon
     * as a set command is sent, without waiting for the reply callback.
     */
    int camera_mic_mod = Constants.AUDIO_SOURCE_MIC;//麦克风模式
    private Activity context;
    private boolean mVideoPublish = false;
    private int mWindowsWight, mWindowsHeight, mIsLand;
    private RaltarexApplication mRaltarexApplication;
    private VideoSocketClient videoClient;
    /**
     * Unsigned volume from the latest get or set reply, taken from byte index 1 of the reply.
     */
    int vol = 0;
    /**
     * Hardware version from the camera info. initData overwrites it with 111 when isOpenHwV is
     * false. DO_CHECK_HW tests it against 102, and so does the worker thread after a PC switch.
     */
    private int mHwversion = 48;
    /**
     * True when SET_ORIENTATION locked landscape. The touch listeners use it to choose between the
     * downward-swipe and the leftward-swipe close gesture.
     */
    boolean isLand = false;
    /**
     * True only while the scroll view is treated as being at its top. ACTION_DOWN clears it when
     * the list is scrolled, and a message sets it again 350 ms after a touch that starts at scroll
     * 0. The landscape swipe-down close checks it, so dragging down while the list is scrolled
     * does not close the panel.
     */
    boolean initState = true;
    /**
     * Request code for UploadActivity; onActivityResult matches it to collapse the update section.
     */
    int START_UPDATE_CODE = 1023;//升级请求码
    private String mCameraFirmware = "COO2";
    /**
     * Raised around programmatic checks of rb_pc or rb_mp. setModelSelect consumes it once and
     * returns without sending, so restoring the camera's current mode does not send a switch
     * command.
     */
    boolean isInit = false;
    /**
     * Same role as isInit, but for the resolution radios and setResolutionSelect.
     */
    boolean isResolutionInit = false;
    /**
     * Numeric firmware sub-version parsed in initData, or 0 when it is absent or unparsable.
     * Values above numIsFirAdd select the newer output-format and resolution commands; other
     * values use SDB_SET_CAMERA_FIRMWARE for mode changes. Example: a parsed 3.5 is above 3 and
     * uses the newer path, while 3.0 or 0 does not.
     */
    float numCheck = 0;
    float numIsFirAdd = 3;
    /**
     * True from the start of a mode switch until MODE_LOADING_END runs. While set, it blocks
     * further mode switches and firmware updates, and it makes finish show a warning toast.
     */
    boolean isModeSetting = false;
    /**
     * Output-format value passed in with DO_CHECK_HW; the shown senders pass 0, the unsigned
     * camera reply, or 234. The branch for hardware at or below 102 uses it to pick a resolution
     * that suits the format.
     */
    int modeOut;
    /**
     * Message codes for MyHandler. This one reveals the update page once its spinner delay has
     * passed. The codes below drive the update text, orientation, the scroll state, the mode
     * spinner, delayed mode-check events and resolution follow-ups.
     */
    public static final int SHOW_UPDATE_FROME_CHECK = 4369;
    public static final int SHOW_NO_UPDATE = 4370;
    private static final int UPDATE_DESC_FOR_DOWNAPK = 4371;
    private static final int UPDATE_COMPLETE = 4372;
    private static final int SET_ORIENTATION = 4373;
    private static final int DO_SCROLL_INIT_STATE = 4374;
    private static final int SCROLL_BOTTOM = 4375;
    private static final int MODE_LOADING_START = 4376;
    private static final int MODE_LOADING_END = 4377;
    private static final int DO_CHECK_SET_YUV = 4384;
    private static final int DO_CHECK_SET_JPG = 4385;
    private static final int DO_RESOLUTION_STATE_REFRESH = 4386;
    private static final int SET_RESOULUTION_DEFAULT = 4387;
    private static final int DO_CHECK_HW = 4421;
    private static final int REFRESH_UI_LETER = 4419;
    private static final int SET_RESOULUTION_DEFAULT_1080 = 4422;
    private GlobalTools globalTools;
    private RequestUtil mRequestUtil;
    String cameraFirVersion;
    private CustomDialog mCustomDialog;
    /**
     * Built with this activity, but MyHandler keeps it only through a WeakReference. Every delayed
     * UI step goes through this handler, and onDestroy empties its queue.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Uptimes of the last five taps on the version label, oldest first, used by the hidden
     * developer-screen gesture.
     */
    private long[] mHints = new long[5];
    private EventBus mEventBusD;
    /**
     * Autofocus state received through the AMF_STATE launch extra. When it equals AMFON_STATE,
     * finish posts AMFON_STATE again.
     */
    private int AFSTATE = AFExportView.AFOFF_STATE;

    /**
     * Order matters here. initDatas reads the intent and registers with EventBus, and
     * requestWindowFeature must run before setContentView or the framework throws.
     * ButterKnife.bind needs the inflated layout, and initView, initEvent and initData all use
     * bound views. initEvent installs the radio listeners before initData checks radios, so those
     * programmatic checks reach the listeners and depend on isInit to be ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mRaltarexApplication = RaltarexApplication.getInstance();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏标题 //注意：这句一定要放在setContentView()的前面
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDatas();
        setContentView(R.layout.nav_contain_page);
        ButterKnife.bind(this);//此方法需要放在setContentView()后面
        initView();
        initEvent();
        initData();
        mHandler.sendEmptyMessage(SET_ORIENTATION);
        initOrienChange(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        // Drops every pending delayed message, so none of them runs against the views of a
        // destroyed activity. It then unregisters from EventBus.
        mHandler.removeCallbacksAndMessages(null);
        if (mEventBusD != null) mEventBusD.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the margins again when the configuration changes while the activity stays alive.
        initOrienChange(newConfig);
    }


    /**
     * Sets menu margins from the orientation. In landscape the scroll view gets 40 dp side
     * margins, and the volume row gets 45 dp on the left and 54 dp on the right. In portrait both
     * side margins are zero. The volume row is pulled up 3 dp through a negative top margin in
     * both orientations. The casts require left_menu to sit in a FrameLayout and ll_voice_setbg in
     * a LinearLayout; any other parent type throws ClassCastException.
     */
    private void initOrienChange(Configuration newConfig) {
        //初始化UI布局 fl_root 边距 左侧menu
        //先获取屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWindowsWight = metric.widthPixels;
        mWindowsHeight = metric.heightPixels;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) left_menu.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_voice_setbg.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            fl_root.setBackgroundResource(R.color.all_black);
            layoutParams.setMargins(BasicUiUtils.dip2px(getApplicationContext(), 40), 0, BasicUiUtils.dip2px(getApplicationContext(), 40), 0);
            params.setMargins(BasicUiUtils.dip2px(getApplicationContext(), 45), 0 - BasicUiUtils.dip2px(getApplicationContext(), 3), BasicUiUtils.dip2px(getApplicationContext(), 54), 0);
        } else {
            //竖屏 滑动条
            fl_root.setBackgroundResource(R.color.all_black);
            layoutParams.setMargins(0, 0, 0, 0);
            params.setMargins(0, 0 - BasicUiUtils.dip2px(getApplicationContext(), 3), 0, 0);
        }
        // Assigning the params back is what makes the new margins apply on the next layout pass.
        left_menu.setLayoutParams(layoutParams);
        ll_voice_setbg.setLayoutParams(params);
    }

    /**
     * Posts a control string over EventBus for other subscribers; onEvent here has no branch for
     * "stop" or "play".
     */
    public void stop() {
        mEventBusD.post(new FrameDownEvent("stop"));
    }

    public void play() {
        mEventBusD.post(new FrameDownEvent("play"));
    }

    /**
     * Handles only the UploadActivity result. It collapses the update section and turns its arrow
     * back to 180 degrees, the closed position. Other codes pass straight to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //暂停跟新 刷新ui
        LogUtils.e("onActivityResult", "============requestCode: " + requestCode + "  resultCode: " + resultCode);
        if (requestCode == START_UPDATE_CODE) {
            if (update_expend != null && update_expend.isOpened()) {
                update_expend.hide();
                update_rotate.setRotation(180);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //初始化事件
    private void initEvent() {
        LogUtils.d("leftbar", "============================initEvent:" + isModeSetting);
        initState = true;
        // The switch only writes the watermark flag into the application object; it sends no
        // camera command.
        mSwitchPlay.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    LogUtils.i("water", "------------------water open  ");
                    mRaltarexApplication.setWaterMark(true);
                } else {
                    LogUtils.i("water", "------------------water close  ");
                    mRaltarexApplication.setWaterMark(false);
                }
            }
        });
        // A firmware update needs Utils.isWifiConnect to be true and no mode switch in progress.
        // When both hold, the video client is told to restart and UploadActivity starts in a new
        // task. A stopVideo event is posted and this panel finishes.
        tv_update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷机
                if (!Utils.isWifiConnect) {
                    ToastS.showMyToast(context, getString(R.string.please_connectto_cam_wifi));
                    return;
                }
                if (isModeSetting) {
                    ToastS.showMyToast(context, "当前相机模式设置中，请稍后更新固件");
                } else {
                    videoClient = VideoSocketClient.getInstance();
                    videoClient.setRestart(true);
                    final Intent intent = new Intent(context, UploadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(intent, START_UPDATE_CODE);
                    mEventBusD.post(new FrameDownEvent("stopVideo"));
                    finish();
                }
            }
        });
        //TouchListener
        about_expend.setOnTouchListener(new View.OnTouchListener() {
            public float beforeX, beforeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                        beforeX = event.getX();
                        beforeY = event.getY();
                        if (left_menu.getScrollY() != 0) {
                            initState = false;
                        } else {
                            mHandler.sendEmptyMessageDelayed(DO_SCROLL_INIT_STATE, 350);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a beforeY of 100 and a current Y of 130 give a motionValueY of
                        // -30. That is negative with a magnitude over 20, so a landscape panel
                        // with initState set closes. A move from 100 to 115 gives -15 and is
                        // ignored.
                        float motionValue = beforeX - event.getX();
                        float motionValueY = beforeY - event.getY();
                        LogUtils.v("leftbar", isLand + "============================motionValue：" + motionValueY + "   getY:" + mWindowsWight / 2 + " beforeY: " + beforeY);
                        if (isLand) {
                            if (motionValueY < 0 && (Math.abs(motionValueY) > 20)) {
                                LogUtils.e("leftbar", "============================finish：" + left_menu.getScrollY());
                                if (initState) {
                                    onBackPressed();
                                }
                            }
                        } else {
                            // The portrait close ignores initState and the scroll position. Any
                            // single move step of more than 50 px to the left closes the panel;
                            // the other sections use 65 px.
                            if (motionValue > 0 && (Math.abs(motionValue) > 50)) {
                                LogUtils.w("leftbar", "============================finish：");
                                onBackPressed();
                            }
                        }
                        beforeX = event.getX();
                        beforeY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Same gesture as the about section, except that the portrait leftward threshold is 65 px.
        mode_expend.setOnTouchListener(new View.OnTouchListener() {
            public float beforeX, beforeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                        beforeX = event.getX();
                        beforeY = event.getY();
                        if (left_menu.getScrollY() != 0) {
                            initState = false;
                        } else {
                            mHandler.sendEmptyMessageDelayed(DO_SCROLL_INIT_STATE, 350);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float motionValue = beforeX - event.getX();
                        float motionValueY = beforeY - event.getY();
                        LogUtils.v("leftbar", isLand + "============================motionValue：" + motionValueY + "   getY:" + mWindowsWight / 2 + " beforeY: " + beforeY);
                        if (isLand) {
                            if (motionValueY < 0 && (Math.abs(motionValueY) > 20)) {
                                LogUtils.e("leftbar", "============================finish：" + left_menu.getScrollY());
                                if (initState) {
                                    onBackPressed();
                                }
                            }
                        } else {
                            if (motionValue > 0 && (Math.abs(motionValue) > 65)) {
                                LogUtils.w("leftbar", "============================finish：");
                                onBackPressed();
                            }
                        }
                        beforeX = event.getX();
                        beforeY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Same close gesture, with the same thresholds as the mode section.
        resolution_expend.setOnTouchListener(new View.OnTouchListener() {
            public float beforeX, beforeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                        beforeX = event.getX();
                        beforeY = event.getY();
                        if (left_menu.getScrollY() != 0) {
                            initState = false;
                        } else {
                            mHandler.sendEmptyMessageDelayed(DO_SCROLL_INIT_STATE, 350);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float motionValue = beforeX - event.getX();
                        float motionValueY = beforeY - event.getY();
                        LogUtils.v("leftbar", isLand + "============================motionValue：" + motionValueY + "   getY:" + mWindowsWight / 2 + " beforeY: " + beforeY);
                        if (isLand) {
                            if (motionValueY < 0 && (Math.abs(motionValueY) > 20)) {
                                LogUtils.e("leftbar", "============================finish：" + left_menu.getScrollY());
                                if (initState) {
                                    onBackPressed();
                                }
                            }
                        } else {
                            if (motionValue > 0 && (Math.abs(motionValue) > 65)) {
                                LogUtils.w("leftbar", "============================finish：");
                                onBackPressed();
                            }
                        }
                        beforeX = event.getX();
                        beforeY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Same close gesture, with the same thresholds as the mode section.
        update_expend.setOnTouchListener(new View.OnTouchListener() {
            public float beforeX, beforeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                        beforeX = event.getX();
                        beforeY = event.getY();
                        if (left_menu.getScrollY() != 0) {
                            initState = false;

                        } else {
                            mHandler.sendEmptyMessageDelayed(DO_SCROLL_INIT_STATE, 350);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float motionValue = beforeX - event.getX();
                        float motionValueY = beforeY - event.getY();
                        LogUtils.v("leftbar", isLand + "============================motionValue：" + motionValueY + "   getY:" + mWindowsWight / 2 + " beforeY: " + beforeY);
                        if (isLand) {
                            if (motionValueY < 0 && (Math.abs(motionValueY) > 20)) {
                                LogUtils.e("leftbar", "============================finish：" + left_menu.getScrollY());
                                if (initState) {
                                    onBackPressed();
                                }
                            }
                        } else {
                            if (motionValue > 0 && (Math.abs(motionValue) > 65)) {
                                LogUtils.w("leftbar", "============================finish：");
                                onBackPressed();
                            }
                        }
                        beforeX = event.getX();
                        beforeY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Gesture on the scroll view itself, with a landscape threshold of 25 px instead of 20.
        // Because onTouch returns false, the ScrollView still scrolls, and being scrolled away
        // from the top clears initState on the next ACTION_DOWN.
        left_menu.setOnTouchListener(new View.OnTouchListener() {
            public float beforeX, beforeY;//第一个坐标点

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                        beforeX = event.getX();
                        beforeY = event.getY();
                        if (left_menu.getScrollY() != 0) {
                            initState = false;
                        } else {
                            mHandler.sendEmptyMessageDelayed(DO_SCROLL_INIT_STATE, 350);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float motionValue = beforeX - event.getX();
                        float motionValueY = beforeY - event.getY();
                        LogUtils.v("leftbar", isLand + "============================motionValue：" + motionValueY + "   getY:" + mWindowsWight / 2 + " beforeY: " + beforeY);
                        if (isLand) {
                            if (motionValueY < 0 && (Math.abs(motionValueY) > 25)) {
                                LogUtils.e("leftbar", "============================finish：" + left_menu.getScrollY());
                                if (initState) {
                                    onBackPressed();
                                }
                            }
                        } else {
                            if (motionValue > 0 && (Math.abs(motionValue) > 65)) {
                                LogUtils.w("leftbar", "============================finish：");
                                onBackPressed();
                            }
                        }
                        beforeX = event.getX();
                        beforeY = event.getY();
                        break;
                }
                return false;
            }
        });
        // The volume bar spans 0 to 35 inclusive.
        dsb_mic_voice.setMax(35);
        dsb_mic_voice.setMin(0);
        // Every progress change is sent at once as a set-volume command, because fromUser is not
        // checked. A drag therefore sends one command per step the bar reports. Byte 1 of the
        // reply, read unsigned, becomes vol.
        dsb_mic_voice.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_ALL_VOLUME, value, 0, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // & 0xff maps the signed byte into 0 to 255; for example, a byte
                                // of -1 becomes 255.
                                vol = dataByte[1] & 0xff;
                                LogUtils.d("VOLUME", "------减 ----------dataByte :" + dataByte[1] + "----------vol:" + vol);
                            }
                        });
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        // Arrow icons sit at 0 degrees when a section is open and at 180 when it is closed.
        // Opening the update section shows a spinner, and SHOW_UPDATE_FROME_CHECK reveals the page
        // 1.5 s later; checkFirmVersion fills in its text straight away. Opening the about section
        // scrolls to the bottom after 300 ms, which brings its content into view.
        update_expend.setOnStateExpend(new ExpandableLayout.OnStateExpend() {
            @Override
            public void OnExpend(boolean isExpend, int viewId) {
                if (viewId == update_expend.getId()) {
                    if (isExpend) {
                        //当前展开的是更新
                        pb_loading_jh.setVisibility(View.VISIBLE);
                        rl_update_setpage.setVisibility(View.GONE);
                        mHandler.sendEmptyMessageDelayed(SHOW_UPDATE_FROME_CHECK, 1500);
                        checkFirmVersion();
                        update_rotate.setRotation(0);
                    } else {
                        update_rotate.setRotation(180);
                    }
                } else if (viewId == mic_expend.getId()) {
                    if (isExpend) {
                        mic_rotate.setRotation(0);
                    } else {
                        mic_rotate.setRotation(180);
                    }
                } else if (viewId == about_expend.getId()) {
                    if (isExpend) {
                        about_rotate.setRotation(0);
                        mHandler.sendEmptyMessageDelayed(SCROLL_BOTTOM, 300);
                    } else {
                        about_rotate.setRotation(180);
                    }
                } else if (viewId == mode_expend.getId()) {
                    if (isExpend) {
                        mode_rotate.setRotation(0);
                    } else {
                        mode_rotate.setRotation(180);
                    }
                } else if (viewId == resolution_expend.getId()) {
                    if (isExpend) {
                        iv_resolution_rotate.setRotation(0);
                    } else {
                        iv_resolution_rotate.setRotation(180);
                    }
                } else if (viewId == mWifiExpend.getId()) {
                    if (isExpend) {
                        mWifipsRotate.setRotation(0);
                    } else {
                        mWifipsRotate.setRotation(180);
                    }
                }
            }
        });
        // Tapping either mic option collapses the mic section; the group's checked-change listener
        // makes the actual source change.
        rb_camera_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mic_expend.isOpened()) {
                    mic_expend.hide();
                    mic_rotate.setRotation(180);
                }
            }
        });
        rb_out_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mic_expend.isOpened()) {
                    mic_expend.hide();
                    mic_rotate.setRotation(180);
                }
            }
        });
        // MP hides the 1920x1080 option when isOpenHwV is true, and PC shows it again. When
        // numCheck is below 3, a mode-check event is scheduled 5 s later, and onEvent then toasts
        // success if the firmware string holds the expected marker. setModelSelect receives 1 for
        // MP and 0 for PC. Programmatic checks also reach this listener; isInit filters them out.
        rg_mode_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (group.getId() == R.id.rg_mode_set) {
                    if (rg_mode_set.getCheckedRadioButtonId() == rb_mp.getId()) {
                        if (mRaltarexApplication.isOpenHwV()) {
                            rb_1920x1080.setVisibility(View.GONE);
                        }
                        tv_mode_set.setText("MP");
                        if (numCheck < numIsFirAdd) {
                            mHandler.sendEmptyMessageDelayed(DO_CHECK_SET_YUV, 5000);
                        }
                        setModelSelect(1);
                    } else {
                        rb_1920x1080.setVisibility(View.VISIBLE);
                        tv_mode_set.setText("PC");
                        if (numCheck < numIsFirAdd) {
                            mHandler.sendEmptyMessageDelayed(DO_CHECK_SET_JPG, 5000);
                        }
                        setModelSelect(0);
                    }
                }
            }
        });
        // Maps the checked button to a RESOLUTION_DEFINE value and a label. The command is skipped
        // when isResolutionInit marks the check as programmatic. A group cleared to no selection
        // matches no branch and does nothing.
        rg_resolution_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                LogUtils.w("leftbar", "------ ----------setOnCheckedChangeListener----------" + isResolutionInit);
                if (group.getId() == R.id.rg_resolution_set) {
                    if (rg_resolution_set.getCheckedRadioButtonId() == rb_1920x1080.getId()) {
                        tv_resolution_set.setText("1920x1080");
                        setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_1920.getValue());
                    } else if (rg_resolution_set.getCheckedRadioButtonId() == rb_960x540.getId()) {
                        tv_resolution_set.setText("960x540");
                        setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_960.getValue());
                    } else if (rg_resolution_set.getCheckedRadioButtonId() == rb_480x270.getId()) {
                        tv_resolution_set.setText("480x270");
                        setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_480.getValue());
                    }
                }
            }
        });
        // The camera mic sends 123 and line-in sends 234 as the sound-source value, but only when
        // camera_mic_mod differs. The field is updated right after sending, and byte 1 of the
        // reply is only logged. checkVoice then reads the volume again on every call, even when
        // nothing was sent.
        rg_mic_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rg_mic_set.getCheckedRadioButtonId() == rb_camera_mic.getId()) {
                    tv_mic_export.setText("直播相机");
                    if (camera_mic_mod != Constants.AUDIO_SOURCE_MIC) {
                        RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_SOUND_SOURCE, 123, 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int mode = dataByte[1];
                                        LogUtils.w("leftbar", "------ ----------set----------mode:" + mode);
                                    }
                                });
                            }
                        });
                        camera_mic_mod = Constants.AUDIO_SOURCE_MIC;
                    }
                } else if (rg_mic_set.getCheckedRadioButtonId() == rb_out_mic.getId()) {
                    tv_mic_export.setText("相机AUDIO IN");
                    if (camera_mic_mod != Constants.AUDIO_SOURCE_LINE_IN) {
                        RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_SOUND_SOURCE, 234, 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int mode = dataByte[1];
                                        LogUtils.w("leftbar", "------ ----------set----------mode:" + mode);
                                    }
                                });
                            }
                        });
                        camera_mic_mod = Constants.AUDIO_SOURCE_LINE_IN;
                    }
                }
                checkVoice();
            }
        });

    }


    //检查固件版本 升级页面
    private void checkFirmVersion() {
        mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
        String version = mRaltarexApplication.getFirwareVersion();
        if (mCameraFirmware != null && !TextUtils.isEmpty(mCameraFirmware)) {
            if (mCameraFirmware.length() > "COO2-T".length()) {
                version = BasicUiUtils.getSubVersion(mCameraFirmware);
            }
            float numEnds = 0;
            // An unparsable sub-version leaves numEnds at 0, and in the up-to-date branch that
            // blanks the camera version line.
            try {
                numEnds = Float.parseFloat(version);
            } catch (Exception e) {
            }
            float defaultEnds = Float.parseFloat(mRaltarexApplication.getFirwareVersion());
            LogUtils.d("固件升级", "---------------------------------numEnds:" + numEnds + " defaultEnds: " + defaultEnds);
            // The camera counts as current when its string ends with the bundled version or its
            // number is higher; for example, 3.2 against 3.1 counts as current.
            if (mCameraFirmware.endsWith(mRaltarexApplication.getFirwareVersion()) || (numEnds > defaultEnds)) {
                //固件无需升级 版本对比
                if (numEnds != 0) {
                    tv_desc_title.setText("相机固件版本" + BasicUiUtils.getSubVersionWithX(mCameraFirmware));
                } else {
                    tv_desc_title.setText(" ");
                }
                tv_desc_version.setText("最新固件版本" + BasicUiUtils.getSubVersionWithX(mRaltarexApplication.getFirwareName()));
                tv_update_now.setText("立即同步");
            } else {
                tv_desc_title.setText("相机固件版本" + BasicUiUtils.getSubVersionWithX(mCameraFirmware));
                tv_desc_version.setText("最新固件版本" + BasicUiUtils.getSubVersionWithX(mRaltarexApplication.getFirwareName()));
                tv_update_now.setText("立即同步");
            }
        } else {
            tv_desc_title.setText(" ");
            tv_desc_version.setText("最新固件版本" + BasicUiUtils.getSubVersionWithX(mRaltarexApplication.getFirwareName()));
            tv_update_now.setText("立即同步");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 初始化数据
    private void initData() {
        globalTools = GlobalTools.getInstance();
        mRequestUtil = RequestUtil.getInstance();
        mHwversion = globalTools.getCameraInfoBean().getHwversion();
        if (!mRaltarexApplication.isOpenHwV()) {
            mHwversion = 111;
            mode_expend.setVisibility(View.GONE);
            mode_line.setVisibility(View.GONE);
        } else {
            mode_expend.setVisibility(View.VISIBLE);
            mode_line.setVisibility(View.VISIBLE);
        }
        //获取固件
        mCameraFirmware = globalTools.getCameraInfoBean().getCameraFirmware();
        // Missing firmware falls back to a string built from the bundled version, so the length
        // test and the parsing below always get a non-null value.
        if (mCameraFirmware == null || TextUtils.isEmpty(mCameraFirmware)) {
            mCameraFirmware = "COOX-T" + mRaltarexApplication.getFirwareVersion();
        }
        tv_version_show.setText("版本 " + BasicUiUtils.getVersionName(context));
        if (mCameraFirmware.length() > "COO2-T".length()) {
            cameraFirVersion = BasicUiUtils.getSubVersion(mCameraFirmware);
        }
        // cameraFirVersion stays null when the firmware string has six or fewer characters.
        // parseFloat then throws, and the catch sets numCheck to 0, which selects the older
        // interface.
        try {
            numCheck = Float.parseFloat(cameraFirVersion);
        } catch (Exception e) {
            numCheck = 0;
        }
        LogUtils.e("loading", "-----------cameraFirmware ： " + mCameraFirmware + "  mHwversion: " + mHwversion + "  numIsFirAdd: " + numIsFirAdd);
        if (numCheck > numIsFirAdd) {
            LogUtils.e("loading", "---------------------numCheck > numIsFirAdd");
            if (!mRaltarexApplication.isOpenHwV()) {
                resolution_expend.setVisibility(View.VISIBLE);
                line_resolution.setVisibility(View.VISIBLE);
                Message obtain = Message.obtain();
                obtain.what = DO_CHECK_HW;
                obtain.obj = 0;
                mHandler.sendMessage(obtain);
            } else {
                //新接口
                mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_OUT_FORMAT, 0, 0, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!state) {
                                    ToastS.showMyToast(context, "获取相机模式失败");
                                } else {
                                    int mode = dataByte[1] & 0xff;
                                    isInit = true;
                                    LogUtils.w("leftbar", "----------获取相机模式---- MOD ： " + mode);
                                    if (mode == 123) {
                                        rb_pc.setChecked(true);
                                        tv_mode_set.setText("PC");
                                    } else {
                                        rb_mp.setChecked(true);
                                        tv_mode_set.setText("MP");
                                    }
                                    isInit = false;
                                    Message obtain = Message.obtain();
                                    obtain.what = DO_CHECK_HW;
                                    obtain.obj = mode;
                                    mHandler.sendMessage(obtain);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            resolution_expend.setVisibility(View.GONE);
            line_resolution.setVisibility(View.GONE);
            // Same isInit bracket around the programmatic check. A firmware string starting with
            // C002 selects MP, and anything else selects PC.
            isInit = true;
            LogUtils.e("loading", "----------------------isInit initData true");
            //旧的接口
            if (mCameraFirmware.startsWith("C002")) {
                rb_mp.setChecked(true);
                tv_mode_set.setText("MP");
            } else {
                rb_pc.setChecked(true);
                tv_mode_set.setText("PC");
            }
            isInit = false;
        }

    }

    /**
     * 设置模式
     *
     * @param newVal
     */
    private void setModelSelect(int newVal) {
        // During a running switch, this only shows a toast. When isInit is set, it consumes the
        // flag and returns, which covers programmatic checks. Otherwise it marks a switch as
        // running and starts the spinner through MODE_LOADING_START; that message's timer, not the
        // camera reply, ends the switch.
        if (isModeSetting) {
            ToastS.showMyToast(context, "相机模式切换中...");
        } else {
            if (isInit) {
                isInit = false;
                LogUtils.e("leftbar", "----------------------isInit true");
            } else {
                LogUtils.e("leftbar", "----------------------isInit false");
                isModeSetting = true;
                mHandler.sendEmptyMessage(MODE_LOADING_START);
                // Newer firmware sends 0 (PC) as 123 and 1 (MP) as 234 with the output-format
                // command. After the reply, a worker thread waits 1.5 s. For 234 with isOpenHwV it
                // then forces 960x540 through SET_RESOULUTION_DEFAULT, and for 123 on hardware
                // below 102 it forces 1920x1080.
                if (numCheck > numIsFirAdd) {
                    int i=0;
                    if (newVal == 0) {
                        i=123;
                        LogUtils.w("leftbar", " left menu 新接口 setModelSelect: yuv");
                    } else {
                        i=234;
                        LogUtils.w("leftbar", " left menu 新接口 setModelSelect: jpg");
                    }
                    final int finalNewVal = i;
                    mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_OUT_FORMAT, i, 0, new ControlCallBack() {
                        @Override
                        public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                            // The wait happens on its own thread, and the results go back through
                            // mHandler, which processes them on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1500);
                                    } catch (InterruptedException e) {
                                    }
                                    if (finalNewVal == 234&&mRaltarexApplication.isOpenHwV()){
                                        mHandler.sendEmptyMessage(SET_RESOULUTION_DEFAULT);//更新UI
                                    }
                                    if (mHwversion < 102 && finalNewVal == 123) {
                                        mHandler.sendEmptyMessage(SET_RESOULUTION_DEFAULT_1080);
                                    }
                                }
                            }).start();
                        }
                    });
                } else {
                    // Older firmware sends newVal unchanged with SDB_SET_CAMERA_FIRMWARE. Four
                    // seconds after the reply, the data channel reconnects and startToAFSET is
                    // posted. The spinner for this path lasts 7.5 s.
                    LogUtils.w("leftbar", " 旧的接口 setModelSelect: " + newVal);
                    mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FIRMWARE, newVal, 0, new ControlCallBack() {
                        @Override
                        public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                            LogUtils.w("leftbar", "setModelSelect SDB_SET_CAMERA_FIRMWARE  AckResponseCallback");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(4000);
                                    } catch (InterruptedException e) {
                                    }
                                    ControlClient.getInstance().startDoDataChannelConnect(TAG + " 老版本模式切换");
                                    mEventBusD.post(new FrameDownEvent("startToAFSET"));
                                }
                            }).start();

                        }
                    });
                }
            }
        }
    }

    //切换分辨率
    private void setResolutionSelect(int newVal) {
        // Consumes isResolutionInit for programmatic checks. Otherwise it sends the resolution,
        // then on the UI thread shows a toast with the outcome and collapses the section whether
        // the call succeeded or failed. The Thread object passed to runOnUiThread is used only as
        // a Runnable: its run executes on the UI thread and no new thread starts.
        if (isResolutionInit) {
            isResolutionInit = false;
        } else {
            mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_USB_OUT_RESOLUTION, newVal, 0, new ControlCallBack() {
                @Override
                public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                    context.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!state) {
                                ToastS.showMyToast(context, "设置分辨率失败");
                            } else {
                                LogUtils.w("leftbar", "设置分辨率成功" + newVal);
                                ToastS.showMyToast(context, "设置分辨率成功");
                            }
                            if (resolution_expend.isOpened()) {
                                resolution_expend.hide();
                                iv_resolution_rotate.setRotation(180);
                            }
                        }
                    }));
                }
            });
        }

    }

    /**
     * Reads the camera volume and moves the bar to it on the UI thread. The bar's listener does
     * not check fromUser, so if setProgress reports the change, the value goes back to the camera
     * as a set command.
     */
    private void checkVoice() {
        RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_ALL_VOLUME, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vol = dataByte[1] & 0xff;
                        LogUtils.i("leftbar", "----------vol----mod 查询 ： " + vol);
                        dsb_mic_voice.setProgress(vol);
                    }
                });
            }
        });
    }

    /**
     * ButterKnife routes three labels here: the version label for the hidden developer gesture,
     * and the two reset labels for changing and resetting the Wi-Fi password.
     */
    @OnClick({R.id.tv_version_show, R.id.tv_reset_ps, R.id.tv_reset_pre})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_version_show:
                onDisplaySettingButton();
                break;
            case R.id.tv_reset_ps:
                showSetWifiPsDialog();
                break;
            case R.id.tv_reset_pre:
                resetWifiPsDialog();
                break;
        }
    }

    /**
     * 修改密码 UDP
     *
     * @param password
     */
    public boolean setWifiPs(String password) {
        LogUtils.e("sendUDPsetPSD", "send wifi setting request");
        String host = System.getProperty("camera.host", "255.255.255.255");
        int port = 65001;
        DatagramSocket mDs = null;
        try {
            InetAddress adds = InetAddress.getByName(host);
            mDs = new DatagramSocket();//寻址的UDP socket
            mDs.setSoTimeout(2000);
            byte[] data = password.getBytes();
            DatagramPacket dp = new DatagramPacket(data, data.length, adds, port);
            mDs.send(dp);//发送这个包过去

            //发送完毕后，准备接收服务器发送过来的包
            byte[] buf = new byte[password.getBytes().length * 10];//一个用来接收数据的缓冲数组
            DatagramPacket dP = new DatagramPacket(buf, buf.length);

            mDs.receive(dP);//这里阻塞到收到回信或超时为止
            String response = new String(dP.getData(), "UTF-8");
            LogUtils.e("sendUDPsetPSD", "--------------------response： " + response);
            return true;
        } catch (Exception e) {
            LogUtils.e("sendUDPsetPSD", "--------------------Exception： " + e);
            System.out.println("发生广播异常");
            Utils.isWifiConnect = false;
            e.printStackTrace();
            return false;
        } finally {
            if (mDs != null) mDs.close();//Socket用完记得关闭
        }
    }

    /**
     * 重置密码
     */
    private void resetWifiPsDialog() {
        // Shows no dialog: it sends the reset-Wi-Fi-password camera parameter directly. A toast
        // appears only for a successful reply.
        RequestUtil.getInstance().
                sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS,
                        SDB_CAMERA_PARAMS.SDB_RESET_WIFI_PWD.getValue(), 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                                if (state)
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "清除密码成功");
                                        }
                                    });
                            }
                        });
    }

    /**
     * Builds a two-field password dialog for the current SSID; an empty SSID only shows a toast.
     * Matching input is sent as "REQUEST-SETAP:MODE=ap,SSID=<ssid>,PASSWORD=<input>" through
     * setWifiPs on a worker thread. The result is shown in a toast from the UI thread.
     */
    public void showSetWifiPsDialog() {
        final String ssid = mRaltarexApplication.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "WIFI获取失败，请重新连接后尝试");
        } else {
            final CustomDialog.Builder appbuilder = new CustomDialog.Builder(context);
            appbuilder.setTitle(ssid + "密码修改");
            appbuilder.setMessage("当前WIFI：");
            appbuilder.setInput(2);
            appbuilder.setInputHint("请输入wifi密码");
            appbuilder.setInputHintRepeat("请再次确认密码");
            appbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String input = appbuilder.getInput();
                    String inputRepeat = appbuilder.getInputHintRepeat();
                    // Example: "" passes with a notice that no password will be set. "abc" (3
                    // characters) returns without dismissing, and "abcdefgh" (8 characters) goes
                    // on to the match check.
                    if (input.length() == 0) {
                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "密码为空时默认无密码");
                    } else if (input.length() < 8) {
                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "密码长度须为空或者不小于8位");
                        return;
                    }
                    if (input.equals(inputRepeat)) {
                        //修改密码
                        final String request = "REQUEST-SETAP:MODE=ap,SSID=" + ssid + ",PASSWORD=" + input;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean changed = setWifiPs(request);
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), changed ? "密码修改成功" : "密码修改失败");
                                    }
                                });
                            }
                        }).start();
                        // The dialog is dismissed right after the thread starts, before the camera
                        // replies; the result toast uses the application context instead of the
                        // dialog.
                        dialog.dismiss();
                    } else {
                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "两次密码输入不一致");
                    }
                }
            });
            appbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            mCustomDialog = appbuilder.create();
            mCustomDialog.setCancelable(true);
            mCustomDialog.show();
        }
    }


    /**
     * Five taps within 1.5 s open the developer screen. Each tap shifts the timestamps left and
     * appends the current uptime, so mHints[0] holds the tap four before this one.
     */
    public void onDisplaySettingButton() {
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 0, 300, 600, 900 and 1200 ms give 1200 - 0 = 1200, which is at most
        // 1500, so the screen opens. If the first of the five was at 0 and the fifth at 1600, it
        // does not. Slots not yet filled hold 0.
        if (SystemClock.uptimeMillis() - mHints[0] <= 1500) {
            _startActivityDeveloper();//跳转
        }
    }

    /**
     * Opens DeveloperActivity and finishes this panel, which also runs the EventBus posts in
     * finish.
     */
    private void _startActivityDeveloper() {
        Intent mDeveloperActivity = new Intent(this, DeveloperActivity.class);
        this.startActivity(mDeveloperActivity);
        finish();
    }


    private void initDatas() {
        isModeSetting = false;
        Intent intent = getIntent();
        if (intent != null) {
            mIsLand = intent.getIntExtra("isLand", 2);
            AFSTATE = intent.getIntExtra("AMF_STATE", AFExportView.AFOFF_STATE);
        }
        //注册事件监听
        mEventBusD = EventBus.getDefault();
        mEventBusD.register(this);
        mEventBusD.post(new FrameDownEvent("oncreate"));
    }

    /**
     * Subscribes with EventBus's default thread mode, so it runs on whatever thread posted the
     * event. UI work is therefore routed through mHandler or runOnUiThread. UPDATING and UPDATED
     * change the update button, DETACHED_SET closes the panel, update_success reloads the state
     * and no_connect finishes the activity.
     */
    @Subscribe
    public void onEvent(FrameDownEvent event) {
        if ("UPDATING".equals(event.getMsg())) {
            mHandler.sendEmptyMessage(UPDATE_DESC_FOR_DOWNAPK);
        } else if ("UPDATED".equals(event.getMsg())) {
            mHandler.sendEmptyMessage(UPDATE_COMPLETE);
        } else if ("DETACHED_SET".equals(event.getMsg())) {
            onBackPressed();
        } else if ("DO_CHECK_SET_JPG".equals(event.getMsg())) {
            // The delayed mode check reads the firmware string again and shows a success toast
            // only if the string contains "002"; the YUV branch below does the same with "001". No
            // toast appears when the marker is absent.
            mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
            if (context != null && !TextUtils.isEmpty(mCameraFirmware) && mCameraFirmware.contains("002")) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastS.showMyToast(context, "模式切换成功");
                    }
                });
            }
        } else if ("DO_CHECK_SET_YUV".equals(event.getMsg())) {
            mCameraFirmware = GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware();
            if (context != null && !TextUtils.isEmpty(mCameraFirmware) && mCameraFirmware.contains("001")) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastS.showMyToast(context, "模式切换成功");
                    }
                });
            }
        } else if ("no_connect".equals(event.getMsg())) {
            //退出
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else if ("update_success".equals(event.getMsg())) {
            mHandler.sendEmptyMessage(REFRESH_UI_LETER);
        }
    }

    /**
     * Sets the voice hint from mVideoPublish and restores the watermark switch from the
     * application. It then asks the camera for the sound source and the volume; both replies
     * update the UI later on the main thread.
     */
    private void initView() {
        if (mVideoPublish) {
            tv_voice_title.setText("(切换相机与手机音源将停止推流)");
        } else {
            tv_voice_title.setText("");

        }
        if (mSwitchPlay != null)
            mSwitchPlay.setOn(mRaltarexApplication.isWaterMark());
        checkCameraMod();
        checkVoice();
    }

    /**
     * Stores the reported source unsigned in camera_mic_mod before checking a radio. Because the
     * field already holds that value, the mic listener sends nothing for a matching option, though
     * it still reads the volume again. Any value other than the mic constant checks line-in.
     */
    private void checkCameraMod() {
        RequestUtil.getInstance().sendControlDataFoucus(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_SOUND_SOURCE, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Byte 1 is masked to 0 to 255 before the comparison; a reply byte of -22,
                        // for example, becomes 234.
                        int mode = dataByte[1];
                        LogUtils.w("leftbar", "获取声音模式 : " + (dataByte[1] & 0xff));
                        camera_mic_mod = mode & 0xff;
                        LogUtils.i("leftbar", "----------startSurface----mod 查询camera_mic_mod ： " + camera_mic_mod);
                        if (camera_mic_mod == Constants.AUDIO_SOURCE_MIC) {
                            rg_mic_set.check(R.id.rb_camera_mic);
                            tv_mic_export.setText("直播相机");
                        } else {
                            rg_mic_set.check(R.id.rb_out_mic);
                            tv_mic_export.setText("相机AUDIO IN");
                        }
                    }
                });
            }
        });
    }

    /**
     * Every close that goes through finish posts showBottomBg here, including onBackPressed, the
     * update button and the developer shortcut. It also posts AMFON_STATE when the panel was
     * opened with that state. A running mode switch only triggers a warning and does not stop the
     * close.
     */
    @Override
    public void finish() {
        if (isModeSetting) {
            ToastS.showMyToast(context, "相机模式切换中...");
        }
        super.finish();
        mEventBusD.post(new FrameDownEvent("showBottomBg"));
        if (AFSTATE == AFExportView.AMFON_STATE) {
            mEventBusD.post(new FrameDownEvent("AMFON_STATE"));
        }
    }

    /**
     * Back presses and every swipe gesture start PushRecordActivity with a right-slide transition
     * and then finish; the superclass method is not called.
     */
    @Override
    public void onBackPressed() {
        Intent mSetUrlPopuActivity = new Intent(this, PushRecordActivity.class);
        this.startActivity(mSetUrlPopuActivity);
        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        finish();
    }


    /**
     * Main-thread handler that reaches the activity only through a WeakReference, so its queued
     * delayed messages do not keep a finished activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LeftMenuPopu> m_Activity;

        public MyHandler(LeftMenuPopu activity) {
            m_Activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            LeftMenuPopu mActivity = m_Activity.get();
            switch (msg.what) {
                // Ends the 1.5 s update spinner and shows the update page, then scrolls down 300
                // ms later to bring it into view.
                case SHOW_UPDATE_FROME_CHECK:
                    mActivity.pb_loading_jh.setVisibility(View.GONE);
                    mActivity.rl_update_setpage.setVisibility(View.VISIBLE);
                    mActivity.tv_update_now.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(SCROLL_BOTTOM, 300);
                    break;
                // Reports the app as up to date, showing its version name and hiding the update
                // button.
                case SHOW_NO_UPDATE:
                    mActivity.rl_update_setpage.setVisibility(View.VISIBLE);
                    mActivity.pb_loading_jh.setVisibility(View.GONE);
                    mActivity.tv_desc_title.setText("当前软件已是");
                    mActivity.tv_desc_version.setText("最新版本:" + BasicUiUtils.getVersionName(mActivity.getApplicationContext()));
                    mActivity.tv_update_now.setVisibility(View.GONE);
                    sendEmptyMessageDelayed(SCROLL_BOTTOM, 300);
                    break;
                // Disables the button while an update is downloading; UPDATE_COMPLETE enables it
                // again with the upgrade label.
                case UPDATE_DESC_FOR_DOWNAPK:
                    if (mActivity.tv_update_now != null) {
                        mActivity.tv_update_now.setClickable(false);
                        mActivity.tv_update_now.setText("更新中...");
                    }
                    sendEmptyMessageDelayed(SCROLL_BOTTOM, 300);
                    break;
                case UPDATE_COMPLETE:
                    if (mActivity.tv_update_now != null) {
                        mActivity.tv_update_now.setClickable(true);
                        mActivity.tv_update_now.setText("立即升级");
                    }
                    sendEmptyMessageDelayed(SCROLL_BOTTOM, 300);
                    break;
                // An mIsLand of 2 locks portrait. A value of 1, or any other value, locks
                // landscape and sets isLand, which selects the swipe-down close gesture.
                case SET_ORIENTATION:
                    if (mActivity.mIsLand == 2) {
                        mActivity.isLand = false;
                        mActivity.fl_root.setBackgroundResource(R.color.all_black);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (mActivity.mIsLand == 1) {
                        mActivity.isLand = true;
                        mActivity.fl_root.setBackgroundResource(R.color.all_black);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        mActivity.isLand = true;
                        mActivity.fl_root.setBackgroundResource(R.color.all_black);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
                // Runs 350 ms after a touch that began at scroll 0 and re-arms the landscape
                // swipe-down close. Repeated touches can queue several of these, and each one just
                // sets the flag true.
                case DO_SCROLL_INIT_STATE:
                    mActivity.initState = true;
                    break;
                case SCROLL_BOTTOM:
                    mActivity.left_menu.fullScroll(View.FOCUS_DOWN);
                    break;
                // Hides both mode buttons behind a spinner, so no second choice can be made. It
                // then schedules MODE_LOADING_END after 0.5 s on newer firmware or 7.5 s on older
                // firmware.
                case MODE_LOADING_START:
                    mActivity.isModeSetting = true;
                    LogUtils.e("leftbar", "----------------------MODE_LOADING_START");
                    mActivity.pb_loading_mode.setVisibility(View.VISIBLE);
                    mActivity.rb_pc.setVisibility(View.GONE);
                    mActivity.rb_mp.setVisibility(View.GONE);
                    if (mActivity.numCheck > mActivity.numIsFirAdd) {
                        sendEmptyMessageDelayed(MODE_LOADING_END, 500);
                    } else {
                        sendEmptyMessageDelayed(MODE_LOADING_END, 7500);
                    }
                    break;
                // Clears isModeSetting, collapses the mode section and shows the buttons again.
                // This timer, not the camera reply, is what allows the next switch or update.
                case MODE_LOADING_END:
                    mActivity.isModeSetting = false;
                    LogUtils.e("leftbar", "----------------------MODE_LOADING_END");
                    if (mActivity.mode_expend.isOpened()) {
                        mActivity.mode_expend.hide();
                        mActivity.mode_rotate.setRotation(180);
                    }
                    mActivity.pb_loading_mode.setVisibility(View.GONE);
                    mActivity.rb_pc.setVisibility(View.VISIBLE);
                    mActivity.rb_mp.setVisibility(View.VISIBLE);
                    break;
                // Turns the 5 s timer into an EventBus event, so onEvent, in this class or in
                // other subscribers, can check the firmware string.
                case DO_CHECK_SET_YUV:
                    //检查yuv
                    EventBus.getDefault().post(new FrameDownEvent("DO_CHECK_SET_YUV"));
                    break;
                case DO_CHECK_SET_JPG:
                    EventBus.getDefault().post(new FrameDownEvent("DO_CHECK_SET_JPG"));
                    break;
                // Shows 960x540 and checks its button. If that changes the selection, the
                // resolution listener runs with isResolutionInit false and sends 960x540 to the
                // camera. DO_CHECK_HW then runs 500 ms later with format 234.
                case SET_RESOULUTION_DEFAULT:
                    LogUtils.w("leftbar", " ---------SET_RESOULUTION_DEFAULT  960x540");
                    mActivity.tv_resolution_set.setText("960x540");
                    mActivity.rb_960x540.setChecked(true);
                    Message obtain = Message.obtain();
                    obtain.what = DO_CHECK_HW;
                    obtain.obj = 234;
                    sendMessageDelayed(obtain, 500);
                    break;
                // Hardware above 102, including the 111 that initData sets without isOpenHwV,
                // shows the resolution section and loads the current resolution into the radios.
                // Otherwise the section is hidden and the resolution is corrected to fit modeOut:
                // 234 with 1920 or 480 becomes 960, and 123 with 960 becomes 1920. With 480
                // reported, any format other than 234 becomes 1920; for example, modeOut 0 from
                // initData with 480 sends 1920.
                case DO_CHECK_HW:
                    mActivity.modeOut = (int) msg.obj;
                    LogUtils.e("loading", "-----------DO_CHECK_HW: " + mActivity.modeOut);
                    if (mActivity.mHwversion > 102) {
                        mActivity.resolution_expend.setVisibility(View.VISIBLE);
                        mActivity.line_resolution.setVisibility(View.VISIBLE);
                        mActivity.line_resolution.requestLayout();
                        mActivity.resolution_expend.requestLayout();
                        //查询分辨率
                        mActivity.mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_OUT_RESOLUTION, 0, 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!state) {
                                            ToastS.showMyToast(mActivity.getApplicationContext(), "获取分辨率失败");
                                        } else {
                                            ToastS.showMyToast(mActivity.getApplicationContext(), "获取分辨率成功");
                                            int mode = dataByte[1] & 0xff;
                                            // Raised before setChecked so that setResolutionSelect
                                            // swallows the listener callback, and cleared
                                            // afterwards in case the button was already checked
                                            // and no callback ran.
                                            mActivity.isResolutionInit = true;
                                            LogUtils.w("leftbar", "----------获取分辨率---- RESOLUTION ： " + mode);
                                            if (mode == RESOLUTION_DEFINE.RESOLUTION_1920.getValue()) {
                                                mActivity.rb_1920x1080.setChecked(true);
                                                mActivity.tv_resolution_set.setText("1920x1080");
                                            } else if (mode == RESOLUTION_DEFINE.RESOLUTION_960.getValue()) {
                                                mActivity.rb_960x540.setChecked(true);
                                                mActivity.tv_resolution_set.setText("960x540");
                                            } else if (mode == RESOLUTION_DEFINE.RESOLUTION_480.getValue()) {//480x270
                                                mActivity.rb_480x270.setChecked(true);
                                                mActivity.tv_resolution_set.setText("480x270");
                                            }
                                            mActivity.isResolutionInit = false;
                                            sendEmptyMessageDelayed(DO_RESOLUTION_STATE_REFRESH, 800);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        LogUtils.e("loading", "-----------resolution_expend-----------mActivity.mHwversion > 102");
                        mActivity.resolution_expend.setVisibility(View.GONE);
                        mActivity.line_resolution.setVisibility(View.GONE);
                        //查询分辨率
                        mActivity.mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_USB_OUT_RESOLUTION, 0, 0, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!state) {
                                            ToastS.showMyToast(mActivity.getApplicationContext(), "获取分辨率失败");
                                        } else {
                                            int mode = dataByte[1] & 0xff;
                                            LogUtils.w("leftbar", "---------特殊情况-获取分辨率---- RESOLUTION ： " + mode);
                                            if (mode == RESOLUTION_DEFINE.RESOLUTION_1920.getValue()) {
                                                if (mActivity.modeOut == 234) {//当前为JPG
                                                    mActivity.setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_960.getValue());
                                                }
                                            } else if (mode == RESOLUTION_DEFINE.RESOLUTION_960.getValue()) {
                                                if (mActivity.modeOut == 123) {//当前为YUV
                                                    mActivity.setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_1920.getValue());
                                                }
                                            } else if (mode == RESOLUTION_DEFINE.RESOLUTION_480.getValue()) {//480x270
                                                if (mActivity.modeOut == 234) {//当前为JPG
                                                    mActivity.setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_960.getValue());
                                                } else {
                                                    mActivity.setResolutionSelect(RESOLUTION_DEFINE.RESOLUTION_1920.getValue());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                    break;
                // Runs initData again after an update_success event to reload the mode and
                // resolution state.
                case REFRESH_UI_LETER:
                    LogUtils.w("leftbar", "-----------------------REFRESH_UI_LETER");
                    mActivity.initData();
                    break;
                // Marks 1920x1080 after a PC switch on hardware below 102. As with the 960
                // default, a check that changes the selection makes the listener send the
                // resolution to the camera.
                case SET_RESOULUTION_DEFAULT_1080:
                    LogUtils.w("leftbar", " ---------SET_RESOULUTION_DEFAULT_1080  1920x1080");
                    mActivity.tv_resolution_set.setText("1920x1080");
                    mActivity.rb_1920x1080.setChecked(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
