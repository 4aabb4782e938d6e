/*
 * Shows a popup in which the user picks one camera setting from a rotating list, adjusts it on a
 * center seek bar, and sends each change to the camera through RequestUtil. showShareWindow
 * inflates the views and then runs initSeekbar, initData, showInModel and initEvent in that order.
 * initData fills the shared params array, which the seek bar path, saving, loading and querying
 * all read. A list change sets currentSelected and shapes the bar in showInModel; bar moves pass
 * through onProgressChanged, dealProgress and dealResult to the matching cparam. A second list
 * shows exposure, 3D noise, wide-dynamic or preset options, chosen by the state field, and
 * modeSelect tracks which of the two saved presets is active so that switching or dismissing saves
 * it first.
 */
package com.raltarex.popu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltarex.bean.CameraLensBean;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.LENS_EXPOSURE_PARAMS;
import com.raltarex.bean.ParamsModel;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.raltarex.utils.Utils;
import com.renraria.video.cparam;
import com.renraria.view.CenterSeebar;
import com.renraria.view.TextRotateNumberPickerView;
import com.renraria.wifieyebox.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.EventBus;

public class SetCameraPopu extends PopupWindow implements DiscreteSeekBar.OnProgressChangeListener, TextRotateNumberPickerView.OnValueChangeListener, View.OnClickListener {

    private static final String TAG = SetCameraPopu.class.getSimpleName();
    /**
     * Shutter labels for the 25/50 family; the 12 entries line up by position with mstrShutter, so
     * index 0 is shown for shutter position 1.
     */
    String[] mstrShutterText_25_50 = {"1/25", "1/50", "1/75", "1/100", "1/125", "1/150", "1/200", "1/500", "1/1000", "1/2000", "1/4000", "1/8000"};
    String[] mstrShutterText_30_60 = {"1/30", "1/60", "1/90", "1/120", "1/150", "1/180", "1/210", "1/600", "1/1200", "1/2400", "1/4800", "1/9000"};
    String[] mstrShutterText_24 = {"1/24", "1/48", "1/72", "1/96", "1/120", "1/144", "1/168", "1/480", "1/960", "1/1920", "1/3840", "1/7200"};
    /**
     * Label table in use for the shutter bar; getHdmiFps swaps in one of the three tables when the
     * device reply arrives, and until then the 25/50 labels are shown.
     */
    String[] mstrShutterText = mstrShutterText_25_50;
    /**
     * 26 f-number labels indexed by iris position 0..25, which is why initData and showInModel
     * clamp the iris limits to that range.
     */
    String[] mstrIrisNameText = {"F1.2", "F1.4", "F1.7", "F1.8", "F2.0", "F2.2", "F2.5", "F2.8", "F3.2", "F3.5", "F4.0", "F4.5",
            "F5.0", "F5.6", "F6.3", "F7.1", "F8.0", "F9.0", "F10", "F11", "F13", "F14", "F16", "F18", "F20", "F22"};
    /**
     * 21 EV labels for bar positions 0..20; position 10 reads "0", the value setDefaultP sends as
     * the neutral EV.
     */
    String[] mstrEv = {"-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * String forms of shutter positions 1..12, searched by findIndex2 to turn a device value into
     * a bar index, e.g. value "3" is found at index 2.
     */
    String[] mstrShutter = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * String forms of iris offsets 0..25; dealResult reads the sent value from here and
     * showInModel searches it for the bar index.
     */
    String[] mstrIrisName = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25"};
    /**
     * 17 labels for device values 0..16, so 8 reads "0"; mSaturation below has the same layout.
     */
    String[] mBrighness = {"-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8"};
    String[] mSaturation = {"-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Contrast labels 0..15; the device value is the label plus 8, so device contrast runs 8..23.
     */
    String[] mContrast = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * Names for the parameter list; the limit list is shown in auto and locked exposure, the
     * manual list in manual exposure, and mstrCamParamsName points at whichever is current.
     */
    String[] mstrCamParamsName_limit;
    String[] mstrCamParamsName_manual;
    private String[] mstrCamParamsName;
    /**
     * Option lists loaded from resources for the second list, which shows one of them at a time
     * depending on state.
     */
    String d3[];
    String wdr[];
    String exposureMode[];
    String mode[];
    /**
     * Index into params of the value the bar edits (0 gain, 1 shutter, 2 EV, 3 iris, 4 brightness,
     * 5 saturation, 6 contrast); it is not the position in the parameter list, e.g. list position
     * 6 sets it to 4.
     */
    private int currentSelected;

    private View mView;
    private TextRotateNumberPickerView mRotatePickviewSelect;
    private ParamsModel model;
    private cparam pEv = null;
    private cparam pIris = null;
    private cparam pShutter = null;
    private cparam pGain;
    private cparam pBrighness = null;
    private cparam pSaturation = null;
    private cparam pContrast = null;
    /**
     * Slot order is fixed: 0 gain, 1 shutter, 2 EV, 3 iris, 4 brightness, 5 saturation, 6
     * contrast, matching the sixth constructor argument used in initData. The fields copied here
     * are still null at construction, so initData must fill the slots before any method reads
     * params.
     */
    private cparam[] params = {pGain, pShutter, pEv, pIris, pBrighness, pSaturation, pContrast};
    private final PushRecordActivity context;
    private RequestUtil mRequestUtil;
    private GlobalTools globalTools;
    private CameraLensBean mCameraLensBean;
    private TextRotateNumberPickerView mVnpv_select_land;
    private CenterSeebar mCs_bar;
    private LinearLayout mLl_setcam_bg;
    /**
     * Rotation state of the bar used by onOrientation: -1 before any rotation, 1 landscape, 2
     * portrait, 0 reverse landscape.
     */
    private int landControl = -1;
    private ObjectAnimator mOaAnimator;
    /**
     * Lock flags decide what the parameter list shows: isLockExp replaces gain and shutter with a
     * message, isLockEV replaces EV, isLockIris replaces iris.
     */
    private boolean isLockEV;
    private boolean isLockExp, isLockIris;
    /**
     * Iris and shutter bounds used until initData or getHdmiFps replace them with device values.
     */
    private int mIris_max_value = 22;
    private int mIris_min_value = 2;
    private int mShutter_max_value = 12;
    /**
     * Gain ceiling for manual exposure; the constructor lowers it to 24 when the application
     * reports a gain limit.
     */
    private int mMannulGain_max_value = 64;
    private final RaltarexApplication mApplication;
    private boolean mIsLand;
    private TextView mTv_lock_exp;
    /**
     * Gain ceiling used outside manual exposure and the value restored when no gain limit applies.
     */
    private int mMannulGain_max = 64;
    private int mShutter_min_value = 1;
    /**
     * Last 3D-noise and wide-dynamic choices, kept so setValues can store them in a preset.
     */
    private int D3_State = 0;
    private int WDR_State = 0;
    /**
     * Ae_State holds the device exposure mode 1..4, one more than its list position; 4 is manual
     * and 3 is locked in the checks below.
     */
    private int result = -1, Ae_State;
    /**
     * Which option list the second list is showing; its change listener dispatches on this value.
     */
    private int state;
    /**
     * Returned by both lists' touch listeners: while true the touch is consumed, so the lists
     * cannot be scrolled during a background send.
     */
    boolean onTouchEnable = false;
    /**
     * Values for state, one per option list the second list can show.
     */
    private final int WDR = 0x00000002;
    private final int D3 = 0x00000001;
    private final int MMODE = 0x00000000;
    private final int EXPMODE = 0x00000003;
    /**
     * Active preset: 0 none, 1 preset slot 0, 2 preset slot 1; used to save the active slot before
     * switching or closing.
     */
    int modeSelect = 0;

    /**
     * Requires the activity to be a PushRecordActivity; any other type fails the cast. Only string
     * resources and gain limits are read here, the views and parameters are set up later in
     * showShareWindow.
     */
    public SetCameraPopu(Activity context) {

        this.context = (PushRecordActivity) context;
        mApplication = (RaltarexApplication) this.context.getApplication();

        mstrCamParamsName_limit = context.getResources().getStringArray(
                R.array.camera_params_limit);
        mstrCamParamsName_manual = context.getResources().getStringArray(
                R.array.camera_params_manual);
        mstrCamParamsName = mstrCamParamsName_limit;
        mode = context.getResources().getStringArray(R.array.camera_params_mode);
        wdr = context.getResources().getStringArray(R.array.camera_wdr);
        d3 = context.getResources().getStringArray(R.array.camera_3dn);
        exposureMode = context.getResources().getStringArray(R.array.camera_exposure_mode);


        // With the application's gain limit the manual ceiling drops from 64 to 24; auto modes
        // keep mMannulGain_max.
        if (mApplication.getIsMGianLimit()) {
            mMannulGain_max_value = 24;
        } else {
            mMannulGain_max_value = mMannulGain_max;
        }
    }

    /**
     * Resets the camera to defaults on a background thread: gain 0, the lowest shutter and iris,
     * EV 10 (label "0"), brightness and saturation 8 (label "0"), contrast 8 (label "0" after the
     * offset), followed by two EventBus events. It returns the result field at once without
     * waiting for the thread.
     */
    public int setDefaultP() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A 5 ms pause separates every command so they reach the device one after
                    // another.
                    Thread.sleep(5);
                    mRequestUtil.set3DNoiseMode(1);
                    Thread.sleep(5);
                    mRequestUtil.setWideynamicMode(2);
                    Thread.sleep(5);
                    params[0].prossValueWithout(0);
                    Thread.sleep(5);
                    params[1].prossValueWithout(mShutter_min_value);
                    Thread.sleep(5);
                    params[2].prossValueWithout(10);
                    Thread.sleep(5);
                    params[3].prossValueWithout(mIris_min_value);
                    Thread.sleep(5);
                    params[4].prossValueWithout(8);
                    Thread.sleep(5);
                    params[5].prossValueWithout(8);
                    Thread.sleep(5);
                    params[6].prossValueWithout(8);
                    Thread.sleep(5);
                    EventBus.getDefault().post(new FrameDownEvent("SET_AWB_DEFAULT"));
                    Thread.sleep(5);
                    EventBus.getDefault().post(new FrameDownEvent("SET_AF_OFF"));
                } catch (InterruptedException e) {
                }
                // An interrupt skips the remaining steps but still reaches this log line.
                LogUtils.d(TAG, "setDefaultP result : " + result);
            }
        }).start();


        return result;
    }

    /**
     * Counterpart of showProgress; clearing the flag lets both lists take touches again.
     */
    public void setEnableTrue() {
        onTouchEnable = false;
    }

    /**
     * Blocks list touches and shows the activity's progress indicator before a background send.
     */
    private void showProgress() {

        onTouchEnable = true;
        context.showProgress(1);
    }

    /**
     * Stores the current params values and the 3D-noise and wide-dynamic states as preset mode (0
     * or 1). Numbers are kept as strings, which doLoadMode parses back with Integer.parseInt.
     */
    public void setValues(final int mode) {
        LogUtils.d(TAG, "####################### setValues index :" + mode + "  " + (context == null));
        model = new ParamsModel();
        model.setpGain(params[0].value + "");
        model.setpShutter(params[1].value + "");
        model.setpEv(params[2].value + "");
        model.setpIris(params[3].value + "");
        model.setpBrighness(params[4].value + "");
        model.setpSaturation(params[5].value + "");
        model.setpContrast(params[6].value + "");
        model.setP3DNoise(D3_State);
        model.setpWideynamic(WDR_State);
        ParamsModel.save(context, model, mode);
        LogUtils.d(TAG, "set mode:" + model.toString() + "");
    }

    /**
     * Loads preset mode on a background thread and sends its seven values plus the 3D-noise and
     * wide-dynamic modes with 5 ms gaps. A missing preset sends nothing; a stored string that is
     * not a number makes parseInt throw on this thread. Afterwards the lens parameters are fetched
     * and inquryAll runs whether or not the fetch succeeded.
     */
    public void doLoadMode(final int mode) {
        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                model = ParamsModel.load(context, mode);
                LogUtils.d(TAG, "####################### doLoadMode index :" + mode);
                if (model != null) {
                    LogUtils.d(TAG, "Load mode:" + model.toString() + "");
                    try {
                        Thread.sleep(5);
                        params[0].prossValueWithout(Integer.parseInt(model.getpGain()));
                        Thread.sleep(5);
                        params[1].prossValueWithout(Integer.parseInt(model.getpShutter()));
                        Thread.sleep(5);
                        params[2].prossValueWithout(Integer.parseInt(model.getpEv()));
                        Thread.sleep(5);
                        params[3].prossValueWithout(Integer.parseInt(model.getpIris()));
                        Thread.sleep(5);
                        params[4].prossValueWithout(Integer.parseInt(model.getpBrighness()));
                        Thread.sleep(5);
                        params[5].prossValueWithout(Integer.parseInt(model.getpSaturation()));
                        Thread.sleep(5);
                        params[6].prossValueWithout(Integer.parseInt(model.getpContrast()));
                        Thread.sleep(5);
                        D3_State = model.getP3DNoise();
                        RequestUtil.getInstance().set3DNoiseMode(model.getP3DNoise());
                        Thread.sleep(5);
                        WDR_State = model.getpWideynamic();
                        RequestUtil.getInstance().setWideynamicMode(model.getpWideynamic());
                    } catch (InterruptedException e) {
                    }
                    mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0, new ControlCallBack() {
                        @Override
                        public void AckResponseCallback(int ack, boolean state, byte[] dataByte) {
                            if (state) {
                                mCameraLensBean = new CameraLensBean();
                                // On success a bean built from the reply bytes replaces the global
                                // lens bean, so later readers of GlobalTools see the loaded state.
                                globalTools.setCameraLensBean(mCameraLensBean.initConstants(dataByte));
                            }
                            inquryAll();
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * Registers this popup as listener, so every bar move reaches onProgressChanged; showInModel
     * resets the maximum per parameter.
     */
    private void initSeekbar() {
        mCs_bar.setMax(20);

        mCs_bar.setOnProgressChangeListener(this);
    }

    /**
     * 根据当前选中的item对应处理滑动条改变的值
     *
     * @param result
     */
    public String dealProgress(int index, int result) {
        // Turns a bar position into a displayed text and a device value. Shutter and iris send the
        // number dealResult returns, e.g. iris with minimum 2 and bar 3 sends 5 and shows "F2.2".
        // Contrast sends bar + 8, e.g. bar 4 sends 12 and shows "4". Other indices send the bar
        // position itself, e.g. EV bar 13 sends 13 and shows "3".
        String t = dealResult(index, result);
        switch (index) {
            case 1://快门
            case 3://光圈
                params[index].prossValueWithout(Integer.parseInt(t));
                mCs_bar.setText(dealResultText(index, result));
                break;
            case 6://对比度需要加8
                params[index].prossValueWithout(result + 8);
                mCs_bar.setText(t + "");
                break;
            default:
                params[index].prossValueWithout(result);
                mCs_bar.setText(t + "");
                break;
        }
        return t;
    }

    /**
     * Called when the lens goes offline; choosing iris then shows a message instead of the bar.
     */
    public void setOnLineOff() {
        isLockIris = true;
    }

    public void setOnLineOn() {
        isLockIris = false;
    }

    /**
     * Asks the device for its HDMI output setting and reads a 4-byte int at offset 4 of the reply.
     * Codes 1, 3 and 7 select the 25/50 labels, 2, 4 and 8 the 30/60 labels and 6 the 24 labels;
     * 3, 4, 7 and 8 also raise the lowest shutter position to 2. Any other code leaves both
     * unchanged.
     */
    public void getHdmiFps() {
        RequestUtil.getInstance().sendControlLaterData(
                SDB_COMM_SIG_TYPE.SDB_GET_CAMERA_PARAMS,
                SDB_CAMERA_PARAMS.SDB_HDMI_OUTPUT.getValue(),
                0, new ControlCallBack() {
                    @Override
                    public void AckResponseCallback(int ack, boolean state,
                                                    byte[] dataByte) {
                        if (state) {
                            byte[] dataSocketByte = Utils.subBytes(dataByte, 4, 4);
                            int hdmiFps = Utils.byteToInt(dataSocketByte);
                            switch (hdmiFps) {
                                case 0:
                                    break;
                                case 1:
                                    mShutter_min_value = 1;
                                    mstrShutterText = mstrShutterText_25_50;
                                    break;
                                case 2:
                                    mShutter_min_value = 1;
                                    mstrShutterText = mstrShutterText_30_60;
                                    break;
                                case 3:
                                    mShutter_min_value = 2;
                                    mstrShutterText = mstrShutterText_25_50;
                                    break;
                                case 4:
                                    mShutter_min_value = 2;
                                    mstrShutterText = mstrShutterText_30_60;
                                    break;
                                case 6:
                                    mShutter_min_value = 1;
                                    mstrShutterText = mstrShutterText_24;
                                    break;
                                case 7:
                                    mShutter_min_value = 2;
                                    mstrShutterText = mstrShutterText_25_50;
                                    break;
                                case 8:
                                    mShutter_min_value = 2;
                                    mstrShutterText = mstrShutterText_30_60;
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Must run before anything reads params. The lens request is asynchronous, so the parameters
     * below are built from the cached lens bean; the reply later refreshes the bean, exposure
     * mode, product id and iris lock, re-queries all values and redraws the bar on the UI thread.
     */
    public void initData() {
        globalTools = GlobalTools.getInstance();
        mRequestUtil = RequestUtil.getInstance();

        getHdmiFps();

        mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int transmissionId, boolean ack, byte[] data) {
                if (ack) {
                    mCameraLensBean = GlobalTools.getInstance().getCameraLensBean();
                    mCameraLensBean.initConstants(data);
                    LogUtils.e("CameraLensBean", mCameraLensBean.toString());
                    GlobalTools.getInstance().setCameraLensBean(mCameraLensBean);
                    mApplication.setProduct_id(mCameraLensBean.getProduct_id());
                    Ae_State = mCameraLensBean.getAe_mode();

                    mApplication.setProduct_id(mCameraLensBean.getProduct_id());
                    // An online flag of 0 locks the iris entry.
                    isLockIris = GlobalTools.getInstance().getCameraInfoBean().getOn_line() == 0 ? true : false;
                    inquryAll();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInModel();
                        }
                    });
                }
            }
        });


        // Iris limits are clamped to 0..25 so they stay valid indices into mstrIrisName and
        // mstrIrisNameText; without a cached bean the full range is used.
        mCameraLensBean = globalTools.getCameraLensBean();
        if (mCameraLensBean != null) {
            mIris_max_value = mCameraLensBean.getIris_max_value();
            mIris_min_value = mCameraLensBean.getIris_min_value();
            if (mIris_max_value > 25) {
                mIris_max_value = 25;
            }
            if (mIris_min_value < 0) {
                mIris_min_value = 0;
            }
        } else {
            mIris_max_value = 25;
            mIris_min_value = 0;
        }


        // Reads the cached bean, so GlobalTools must already hold one at this point. Mode 4 builds
        // gain and shutter with the manual commands and the manual gain ceiling and locks EV.
        if (mCameraLensBean.getAe_mode() == 4) {//手动
            mstrCamParamsName = mstrCamParamsName_manual;
            pGain = new cparam(mstrCamParamsName[1], mMannulGain_max_value,
                    0, 0, LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_MANUAL_GAIN.getValue(), 0, mRequestUtil);
            pShutter = new cparam(mstrCamParamsName[2], mShutter_max_value,
                    mShutter_min_value, 1, LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_MANUAL_SHUTTER.getValue(), 1, mRequestUtil);
            isLockEV = true;
        } else {
            // Auto and locked modes use the limit commands with a gain ceiling of 64; mode 3
            // additionally locks gain, shutter and EV.
            mstrCamParamsName = mstrCamParamsName_limit;
            pGain = new cparam(mstrCamParamsName[1], mMannulGain_max, 0, 0,
                    LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_GAIN_LIMIT.getValue(),
                    0, mRequestUtil);
            pShutter = new cparam(mstrCamParamsName[2], mShutter_max_value,
                    mShutter_min_value, 1, LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_SHUTTER_LIMIT.getValue(), 1, mRequestUtil);

            if (mCameraLensBean.getAe_mode() == 3) {
                isLockExp = true;
                isLockEV = true;
            } else {
                isLockExp = false;
            }
        }


        // EV uses bar range 20 with 10 as its centre; iris uses the clamped limits.
        pEv = new cparam(mstrCamParamsName[3], 20, 0, 10, SDB_COMM_SIG_TYPE.SDB_SET_EXPOSURE_PARAM.getValue(), 2, mRequestUtil);
        pIris = new cparam(mstrCamParamsName[4], mIris_max_value, mIris_min_value,
                mIris_min_value, SDB_COMM_SIG_TYPE.SDB_SET_IRIS_PARAM.getValue(), 3, mRequestUtil);
        pBrighness = new cparam(mstrCamParamsName[5], 16, 0, 0, SDB_CAMERA_PARAMS.SDB_PARAMS_BRIGHTNESS.getValue(), 4, mRequestUtil);
        pSaturation = new cparam(mstrCamParamsName[6], 16, 0, 0, SDB_CAMERA_PARAMS.SDB_PARAMS_SATURATION.getValue(), 5, mRequestUtil);
        // Contrast is built with 23 and 8, the same offset of 8 that dealProgress adds and
        // showInModel subtracts, so device values 8..23 appear as 0..15.
        pContrast = new cparam(mstrCamParamsName[7], 23, 8, 8, SDB_CAMERA_PARAMS.SDB_PARAMS_CONTRAST.getValue(), 6, mRequestUtil);

        // Slots are replaced here, after construction, because the array initializer copied the
        // null fields.
        params[0] = pGain;
        params[1] = pShutter;
        params[2] = pEv;
        params[3] = pIris;
        params[4] = pBrighness;
        params[5] = pSaturation;
        params[6] = pContrast;
    }

    /**
     * Has each of the seven parameters query its current value through globalTools; every slot
     * must already be filled by initData.
     */
    public void inquryAll() {
        if (params != null) {
            LogUtils.w("test", "--------------------inquryAll");
            params[0].inquryValue(globalTools);
            params[1].inquryValue(globalTools);
            params[2].inquryValue(globalTools);
            params[3].inquryValue(globalTools);
            params[4].inquryValue(globalTools);
            params[5].inquryValue(globalTools);
            params[6].inquryValue(globalTools);
        }
    }

    /**
     * Builds and shows the popup. The steps after showAtLocation run in order: the listener is
     * set, initData fills params, showInModel shapes the bar from them, and initEvent fills the
     * lists, whose selections use params.
     */
    public void showShareWindow(boolean isLand, int height) {
        this.mIsLand = isLand;
        if (!mApplication.isVersionHas_newParams()) {
            // Shown when the application reports old firmware; the popup still opens.
            ToastS.showMyToastL(context, "当前固件版本过低，部分功能无法使用，请前往升级固件");
        }
        mView = LayoutInflater.from(context).inflate(R.layout.set_camera_params_popu_land, null); // 加载视图
        mRotatePickviewSelect = (TextRotateNumberPickerView) mView.findViewById(R.id.pickview_select);
        mCs_bar = (CenterSeebar) mView.findViewById(R.id.cs_bar);
        mVnpv_select_land = (TextRotateNumberPickerView) mView.findViewById(R.id.vnpv_select);
        mTv_lock_exp = (TextView) mView.findViewById(R.id.tv_lock_exp);

        // Full width and content height, so the popup spans the bottom of the screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        mRotatePickviewSelect.setOnClickListener(this);
        mRotatePickviewSelect.setBackgroundResource(R.color.back_60);
        mCs_bar.setOnClickListener(this);
        mLl_setcam_bg = (LinearLayout) mView.findViewById(R.id.ll_setcam_bg);
        mLl_setcam_bg.setOnClickListener(this);
        mLl_setcam_bg.setOnClickListener(this);
        mVnpv_select_land.setOnClickListener(this);
        setContentView(mView);
        setFocusable(true);

        // A fully transparent background drawable, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x0000);
        this.setBackgroundDrawable(dw);
        // In landscape the popup sits centered at the bottom, raised by the given height;
        // otherwise it sits flush at the bottom.
        if (isLand) {
            showAtLocation(mView, Gravity.CENTER | Gravity.BOTTOM, 0, height);
        } else {
            showAtLocation(mView, Gravity.BOTTOM, 0, BasicUiUtils.dip2px(context, 0));
        }
        initSeekbar();
        initData();
        showInModel();
        initEvent();
    }

    /**
     * Touch listeners return onTouchEnable, so a true value consumes touches and blocks scrolling
     * while a background send runs.
     */
    private void initEvent() {
        mRotatePickviewSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEnable;
            }
        });
        mVnpv_select_land.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEnable;
            }
        });
        // The parameter list starts on position 3 with this popup as its listener.
        mRotatePickviewSelect.refreshByNewDisplayedValues(mstrCamParamsName);
        mRotatePickviewSelect.setWrapSelectorWheel(false);
        mRotatePickviewSelect.setOnValueChangedListener(this);
        mRotatePickviewSelect.clickItem(3);

        mVnpv_select_land.refreshByNewDisplayedValues(mode);
        mVnpv_select_land.setShaw(true);
        mVnpv_select_land.setLineLong(true, context.getResources().getInteger(R.integer.line_mar));
        mVnpv_select_land.setWrapSelectorWheel(false);
        // Dispatches on state: exposure options go to doDealExpMode, 3D noise and wide dynamic are
        // sent and remembered, and preset options manage modeSelect.
        mVnpv_select_land.setOnValueChangedListener(new TextRotateNumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(TextRotateNumberPickerView picker, int oldVal, int newVal) {
                if (state == EXPMODE) {
                    doDealExpMode(newVal);
                } else if (state == D3) {
                    D3_State = newVal;
                    mRequestUtil.set3DNoiseMode(newVal);
                } else if (state == MMODE) {
                    // Positions 0 and 1 save whichever preset is active and clear modeSelect;
                    // position 1 then resets the camera with setDefaultP.
                    if (newVal == 0) {
                        if (modeSelect == 1) {
                            setValues(0);
                        } else if (modeSelect == 2) {
                            setValues(1);
                        }
                        modeSelect = 0;
                    } else if (newVal == 1) {
                        if (modeSelect == 1) {
                            setValues(0);
                        } else if (modeSelect == 2) {
                            setValues(1);
                        }
                        modeSelect = 0;
                        setDefaultP();
                    } else if (newVal == 2) {
                        if (modeSelect == 2) {
                            setValues(1);
                        }
                        if (modeSelect != 1)
                            doLoadMode(0);
                        modeSelect = 1;
                    } else {
                        if (modeSelect == 1) {
                            setValues(0);
                        }
                        if (modeSelect != 2)
                            doLoadMode(1);
                        modeSelect = 2;
                    }
                } else if (state == WDR) {
                    WDR_State = newVal;
                    mRequestUtil.setWideynamicMode(newVal);
                }

            }
        });
        // Selects the first preset option when the list is first filled.
        mVnpv_select_land.clickItem(0, "");
        mVnpv_select_land.clickItem(0);
        LogUtils.e("modecl", "-------------------------initEvent  clickItem: -1");
    }

    /**
     * Scratch ceiling that dealResult overwrites on every gain conversion.
     */
    int gainMaxTemp = 24;

    /**
     * 曝光模式
     *
     * @param newVal
     */
    public void doDealExpMode(int newVal) {
        // List positions 0..3 map to device modes 1..4. The lens parameters are fetched again
        // after sending the mode, and gain and shutter are re-queried so the bar shows values
        // valid in the new mode; meanwhile the lock flags and commands are switched at once:
        // position 2 locks gain, shutter and EV, position 3 goes manual with EV locked, others go
        // auto unlocked.
        Ae_State = newVal + 1;
        LogUtils.e("mMannulGain_max_value", "-----------------pGain: " + pGain.value);
        mRequestUtil.setExposureMode(Ae_State);
        mRequestUtil.sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0, new ControlCallBack() {
            @Override
            public void AckResponseCallback(int transmissionId, boolean ack, byte[] data) {
                if (ack) {
                    GlobalTools instance = GlobalTools.getInstance();
                    mCameraLensBean = instance.getCameraLensBean();
                    mCameraLensBean.initConstants(data);
                    instance.setCameraLensBean(mCameraLensBean);
                    params[0].inquryValue(instance);
                    params[1].inquryValue(instance);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInModel();
                        }
                    });
                }
            }
        });
        isLockExp = false;
        isLockEV = false;
        if (newVal == 2) {//锁定模式
            setAutoExp();
            isLockExp = true;
            isLockEV = true;
        } else if (newVal == 3) {//手动
            setManualExp();
            isLockEV = true;
        } else {//自动
            setAutoExp();

        }
    }

    /**
     * Manual exposure: gain ceiling drops to the manual value, the list shows the manual names and
     * gain and shutter switch to the manual commands.
     */
    public void setManualExp() {
        LogUtils.e("mMannulGain_max_value", "-----------------setManualExp: " + mMannulGain_max_value);
        pGain.setMax(mMannulGain_max_value);
        mstrCamParamsName = mstrCamParamsName_manual;
        mRotatePickviewSelect.refreshByNewDisplayedValues(mstrCamParamsName);
        pShutter.setCmd(LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_MANUAL_SHUTTER.getValue());
        pGain.setCmd(LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_MANUAL_GAIN.getValue());
    }

    /**
     * Auto or locked exposure: gain ceiling returns to 64 and gain and shutter switch back to the
     * limit commands.
     */
    public void setAutoExp() {
        LogUtils.e("mMannulGain_max_value", "-----------------setAutoExp:64  " + mMannulGain_max_value);
        pGain.setMax(mMannulGain_max);
        mstrCamParamsName = mstrCamParamsName_limit;
        mRotatePickviewSelect.refreshByNewDisplayedValues(mstrCamParamsName);
        pGain.setCmd(LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_GAIN_LIMIT.getValue());
        pShutter.setCmd(LENS_EXPOSURE_PARAMS.EXPOSURE_PARAM_SHUTTER_LIMIT.getValue());
    }


    /**
     * Reuses the second list for wide-dynamic options; INVISIBLE keeps the bar's space in the
     * layout while hiding it. The current mode is taken from the lens bean, which must be
     * non-null, and preselected.
     */
    public void setWdrMode() {
        if (mIsLand) {
            mVnpv_select_land.setVisibility(View.VISIBLE);
            mCs_bar.setVisibility(View.INVISIBLE);
        } else {
            mCs_bar.setVisibility(View.INVISIBLE);
        }
        state = WDR;
        int widedync = mCameraLensBean.getWidedync();
        WDR_State = widedync;
        LogUtils.e("setDpMode", "------------------------widedync: " + widedync);
        mVnpv_select_land.refreshByNewDisplayedValues(wdr);
        mVnpv_select_land.setShaw(true);
        mVnpv_select_land.setWrapSelectorWheel(false);
        mVnpv_select_land.clickItem(WDR_State, "");
        LogUtils.e("modecl", "-------------------------setWdrMode  clickItem:" + WDR_State);

    }


    /**
     * Shows the preset options; an entry is preselected only when a preset is active (slot 0 at
     * position 2, slot 1 at position 3).
     */
    public void setMMode() {
        if (mIsLand) {
            mVnpv_select_land.setVisibility(View.VISIBLE);
            mCs_bar.setVisibility(View.INVISIBLE);
        } else {
            mCs_bar.setVisibility(View.INVISIBLE);
        }
        state = MMODE;
        mVnpv_select_land.refreshByNewDisplayedValues(mode);
        mVnpv_select_land.setShaw(true);
        mVnpv_select_land.setLineLong(true, context.getResources().getInteger(R.integer.line_mar));
        mVnpv_select_land.setWrapSelectorWheel(false);
        if (modeSelect == 1) {
            mVnpv_select_land.clickItem(2, "");
            LogUtils.e("modecl", "-------------------------setMMode  clickItem:2" );
        } else if (modeSelect == 2) {
            mVnpv_select_land.clickItem(3, "");
            LogUtils.e("modecl", "-------------------------setMMode  clickItem:3");
        }
    }

    /**
     * Same as setWdrMode for the 3D noise options, preselecting the bean's current noise mode.
     */
    public void set3dMode() {
        if (mIsLand) {
            mVnpv_select_land.setVisibility(View.VISIBLE);
            mCs_bar.setVisibility(View.INVISIBLE);
        } else {
            mCs_bar.setVisibility(View.INVISIBLE);
        }
        state = D3;
        int noise_reduce = mCameraLensBean.getNoise_reduce();
        D3_State = noise_reduce;
        LogUtils.e("setDpMode", "------------------------noise_reduce: " + noise_reduce);
        mVnpv_select_land.refreshByNewDisplayedValues(d3);
        mVnpv_select_land.setShaw(true);
        mVnpv_select_land.setWrapSelectorWheel(false);
        mVnpv_select_land.clickItem(D3_State, "");
        LogUtils.e("modecl", "-------------------------D3_State  clickItem:" + D3_State);
    }

    /**
     * Preselects the list position one below the device mode, e.g. Ae_State 4 (manual) selects
     * position 3.
     */
    public void setExpMode() {
        if (mIsLand) {
            mVnpv_select_land.setVisibility(View.VISIBLE);
            mCs_bar.setVisibility(View.INVISIBLE);
        } else {
            mCs_bar.setVisibility(View.INVISIBLE);
        }
        state = EXPMODE;

        if (mCameraLensBean != null) {
            Ae_State = mCameraLensBean.getAe_mode();
        }
        LogUtils.e("setDpMode", "---------------------- Ae_State： " + Ae_State);
        mVnpv_select_land.refreshByNewDisplayedValues(exposureMode);
        mVnpv_select_land.setShaw(true);
        mVnpv_select_land.setWrapSelectorWheel(false);
        mVnpv_select_land.clickItem(Ae_State - 1, "");
        LogUtils.e("modecl", "-------------------------setExpMode  clickItem:" + (Ae_State - 1));
    }

    /**
     * Cleared by showInModel while it moves the bar itself, so that a programmatic setProgress is
     * not sent to the device as a user change.
     */
    boolean isProgressChangedSet = true;

    /**
     * Forwards changes regardless of fromUser; the isProgressChangedSet guard is the only filter.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        LogUtils.w(TAG, "-------------------------onProgressChanged indexID: " + currentSelected + "  value : " + value);
        if (isProgressChangedSet) {
            dealProgress(currentSelected, value);
            LogUtils.e("mMannulGain_max_value", "-----------------onProgressChanged onProgressChanged: " + value);
        }
    }

    /**
     * 根据当前的item 跳出进度条
     */
    private void showInModel() {
        // Shapes the bar for params[currentSelected]: sets its maximum, label and position with
        // the guard cleared.
        switch (currentSelected) {
            case 0://增益
                isProgressChangedSet = false;
                // The gain maximum follows the current exposure mode: 24 or 64 in manual, 64
                // otherwise.
                if (Ae_State == 4) {
                    mCs_bar.setMax(mMannulGain_max_value);
                } else {
                    mCs_bar.setMax(mMannulGain_max);
                }
                LogUtils.e("mMannulGain_max_value", "-----------------showInModel setProgress: " + params[0].value);
                mCs_bar.setProgress(findIndex(params[0].value, mCs_bar));
                mCs_bar.setText(pGain.value + "dB");
                isProgressChangedSet = true;
                mCs_bar.refreshUI();
                break;

            case 1://快门
            {
                isProgressChangedSet = false;
                if (mShutter_max_value > 12) {
                    mShutter_max_value = 12;
                }
                if (mShutter_min_value < 1) {
                    mShutter_min_value = 1;
                }

                // Bar positions count from the lowest shutter position, e.g. 12 - 1 gives 11
                // steps. With minimum 1 and device value 3 the label index is 1 + (3 - 1) - 1 = 2
                // ("1/75") and findIndex2 finds "3" at index 2.
                int mShutter_proMax = mShutter_max_value - mShutter_min_value;
                mCs_bar.setMax(mShutter_proMax);
                mCs_bar.setText(dealResultText(1, pShutter.value - 1));

                mCs_bar.setProgress(findIndex2(params[1].value + "",
                        mstrShutter));
                isProgressChangedSet = true;
                break;
            }
            case 2://曝光
                isProgressChangedSet = false;
                mCs_bar.setMax(20);
                mCs_bar.setProgress(findIndex(params[2].value, mCs_bar));
                // Indexes mstrEv directly, so the EV value must lie in 0..20, e.g. 13 shows "3".
                mCs_bar.setText(mstrEv[pEv.value]);
                isProgressChangedSet = true;
                mCs_bar.refreshUI();
                break;

            case 3://光圈
            {
                isProgressChangedSet = false;
                if (mIris_max_value > 25) {
                    mIris_max_value = 25;
                }
                if (mIris_min_value < 0) {
                    mIris_min_value = 0;
                }
                // Iris positions are offsets from the minimum, e.g. minimum 2, maximum 22 gives 20
                // steps; device value 7 is bar 5 and shows mstrIrisNameText[7], "F2.8".
                int mIris_proMax = mIris_max_value - mIris_min_value;
                mCs_bar.setMax(mIris_proMax);
                LogUtils.d("test", " 光圈： " + pIris.value + "  mIris_proMax: " + mIris_proMax);
                mCs_bar.setText(dealResultText(3, pIris.value - mIris_min_value));
                isProgressChangedSet = true;
                mCs_bar.setProgress(findIndex2(params[3].value - mIris_min_value + "",
                        mstrIrisName));

                break;
            }
            case 4://图像亮度
                isProgressChangedSet = false;
                mCs_bar.setMax(16);
                // Indexes mBrighness directly, so the value must be in 0..16; 8 shows "0".
                mCs_bar.setText(mBrighness[pBrighness.value]);
                mCs_bar.setProgress(findIndex(params[4].value, mCs_bar));
                isProgressChangedSet = true;

                break;
            case 5://色彩
                isProgressChangedSet = false;
                mCs_bar.setMax(16);
                // The bar is refreshed here only when saturation and contrast both sit at 8.
                if (params[5].value == 8 && params[6].value == 8)
                    mCs_bar.refreshUI();
                mCs_bar.setText(mSaturation[pSaturation.value]);
                mCs_bar.setProgress(findIndex(params[5].value, mCs_bar));

                isProgressChangedSet = true;


                break;
            case 6://对比度
                isProgressChangedSet = false;
                LogUtils.d("test", " 对比度1： " + pContrast.value + "---------show: " + findIndex2((params[5].value) + "", mContrast));
                mCs_bar.setMax(15);
                // Contrast is shown as device value minus 8, e.g. 12 shows "4" at bar 4; a value
                // below 8 is not found in mContrast and findIndex2 gives -1.
                mCs_bar.setText((pContrast.value - 8) + "");
                mCs_bar.setProgress(findIndex2(params[6].value - 8 + "",
                        mContrast));
                isProgressChangedSet = true;


                break;

            // Any other index shapes the bar for gain, taking the mode from the lens bean instead
            // of Ae_State.
            default:
                isProgressChangedSet = false;
                if (mCameraLensBean.getAe_mode() == 4) {
                    mCs_bar.setMax(mMannulGain_max_value);
                } else {
                    mCs_bar.setMax(mMannulGain_max);
                }
                mCs_bar.setProgress(findIndex(params[0].value, mCs_bar));
                mCs_bar.setText(pGain.value + "dB");
                isProgressChangedSet = true;

                break;
        }

    }


    /**
     * 参数列表选中项改变的监听
     */
    @Override
    public void onValueChange(TextRotateNumberPickerView picker, int oldVal, int newVal) {
        // Fires when the parameter list moves: resets the bar and lock text, then maps list
        // positions to params indices (1 gain, 2 shutter, 3 EV, 4 iris, 6 brightness, 7
        // saturation, 8 contrast) or to option lists (0 exposure, 5 presets, 9 3D noise, 10 wide
        // dynamic).
        if (mIsLand) {
            mVnpv_select_land.setVisibility(View.GONE);
        }
        mCs_bar.setVisibility(View.VISIBLE);
        mTv_lock_exp.setVisibility(View.GONE);
        switch (newVal) {
            case 0://曝光模式
                setExpMode();
                break;
            case 1://增益
                //判断如果当前模式是锁定的则不弹出
                LogUtils.d("test", "onclick--------------------ll_bg");
                // When exposure is locked, a lock message replaces the bar and second list, and
                // currentSelected keeps its old value.
                if (isLockExp) {
                    mTv_lock_exp.setText("锁定模式");
                    mTv_lock_exp.setVisibility(View.VISIBLE);
                    mVnpv_select_land.setVisibility(View.GONE);
                    mCs_bar.setVisibility(View.INVISIBLE);
                } else {
                    currentSelected = 0;
                    mCs_bar.setLineShow();
                    showInModel();
                    mCs_bar.setLineHide();
                }
                break;


            case 2://快门
                if (isLockExp) {
                    mTv_lock_exp.setText("锁定模式");
                    mTv_lock_exp.setVisibility(View.VISIBLE);
                    mVnpv_select_land.setVisibility(View.GONE);
                    mCs_bar.setVisibility(View.INVISIBLE);
                } else {
                    currentSelected = 1;
                    mCs_bar.setLineHide();
                    showInModel();
                }
                break;
            case 3://曝光
                // EV is locked both in locked and manual exposure; the message says which mode
                // causes the lock.
                if (isLockEV) {
                    if (isLockExp) {
                        mTv_lock_exp.setText("锁定模式");
                    } else {
                        mTv_lock_exp.setText("手动曝光");
                    }
                    mTv_lock_exp.setVisibility(View.VISIBLE);
                    mVnpv_select_land.setVisibility(View.GONE);
                    mCs_bar.setVisibility(View.INVISIBLE);
                } else {
                    LogUtils.d("test", "onclick--------------------ll_bg");
                    currentSelected = 2;
                    mCs_bar.setLineShow();
                    showInModel();
                    // The argument matches the bar midpoint for EV, 10 of 20; brightness and
                    // saturation below use 8 of 16.
                    mCs_bar.setLineDP(10);
                }
                break;
            case 4://光圈
                if (isLockIris) {
                    mTv_lock_exp.setText("镜头未搭载");
                    mTv_lock_exp.setVisibility(View.VISIBLE);
                    mVnpv_select_land.setVisibility(View.GONE);
                    mCs_bar.setVisibility(View.INVISIBLE);
                } else {
                    currentSelected = 3;
                    mCs_bar.setLineHide();
                    LogUtils.w("cparam", "---------onClick--光圈 " + findIndex2(params[2].value + "", mstrIrisName));
                    showInModel();
                }
                break;
            case 5://模式
                setMMode();
                break;
            case 6://图像亮度
                currentSelected = 4;
                mCs_bar.setLineShow();
                showInModel();
                mCs_bar.setLineDP(8);
                break;
            case 7://色彩
                currentSelected = 5;
                mCs_bar.setLineShow();
                showInModel();
                mCs_bar.setLineDP(8);
                break;
            case 8://对比度
                currentSelected = 6;
                mCs_bar.setLineHide();
                showInModel();
                break;
            case 9://3d降噪
                set3dMode();
                break;
            case 10://宽动态
                setWdrMode();
                break;

            default:
                break;
        }

    }


    /**
     * Required by the seek bar listener interface; only progress changes are handled.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Clicks on the background or the bar close the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setcam_bg:
                dismiss();
                break;
            case R.id.cs_bar://设置中间进度条
                dismiss();
                break;
            case R.id.fl_setcame_bg:
                dismiss();
                break;
            default:
                break;
        }

    }


    /**
     * Saves the active preset before closing, so changes made while a preset was loaded are kept,
     * then cancels any rotation animation.
     */
    @Override
    public void dismiss() {
        if (modeSelect == 1) {
            setValues(0);
        } else if (modeSelect == 2) {
            setValues(1);
        }
        destoryAnimator();
        super.dismiss();
    }

    /**
     * Animates the rotation from 0 to the given degrees over 250 ms; the animator is kept so
     * onOrientation can wait for it and destoryAnimator can cancel it.
     */
    public void rotateViewRight(View view, float degress) {
        // 设置旋转的起止角度
        mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, degress);
        // 设置view的大小，中心旋转
        view.measure(0, 0);
        // 设置动画时长
        mOaAnimator.setDuration(250L);
        // 启动动画
        mOaAnimator.start();
    }

    /**
     * Reverse of rotateViewRight: animates from the given degrees back to 0, e.g. -180 to 0.
     */
    public void rotateViewLeft(View view, float degress) {
        // 设置旋转的起止角度
        mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", degress, 0f);
        // 设置view的大小，中心旋转
        view.measure(0, 0);
        // 设置动画时长
        mOaAnimator.setDuration(250L);
        // 启动动画
        mOaAnimator.start();
    }

    //取消正在执行的动画并释放
    public void destoryAnimator() {
        // Checking isStarted too cancels an animator that has started but is not yet running; the
        // reference is cleared either way.
        if (mOaAnimator != null) {
            if (mOaAnimator.isRunning() || mOaAnimator.isStarted()) {
                mOaAnimator.cancel();
            }
            mOaAnimator = null;
        }
    }

    /**
     * Only acts in landscape after the lists exist; postInvalidate lets the redraw be requested
     * from any thread.
     */
    public void setAngle(float angle, int orientation) {
        if (mIsLand) {
            if (mRotatePickviewSelect != null && mVnpv_select_land != null) {
                mRotatePickviewSelect.setAngle(angle);
                mVnpv_select_land.setAngle(angle);
                mRotatePickviewSelect.postInvalidate();
                mVnpv_select_land.postInvalidate();
                onOrientation(orientation);
            }
        }
    }


    /**
     * Rotates the bar when the screen orientation code changes: 1 landscape, 2 portrait, other
     * codes except 3 reverse landscape. landControl records the new state so a repeated code does
     * nothing.
     */
    public void onOrientation(int newOrientation) {
        int degress = 0;
        if (newOrientation == 1) {//横屏
            // Entering landscape from start or portrait animates 0 to 90; from reverse landscape
            // it animates -180 back to 0.
            if ((mOaAnimator == null || !mOaAnimator.isRunning()) && (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 2)) {
                if (!(landControl == 2) && !(landControl == -1)) {
                    if (landControl == 0) {
                        LogUtils.d("test", "=================颠倒横屏到横屏");
                        degress = -180;
                        landControl = 1;
                        rotateViewLeft(mCs_bar, degress);
                    }
                } else {
                    LogUtils.d("test", "=================竖屏切换到横屏");
                    degress = 90;
                    landControl = 1;
                    rotateViewRight(mCs_bar, degress);
                }

            }
        } else if (newOrientation == 2) {//竖屏
            // Entering portrait from start or landscape animates 90 back to 0; from reverse
            // landscape -90 back to 0.
            if ((mOaAnimator == null || !mOaAnimator.isRunning()) && (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 1)) {
                if (!(landControl == 1) && !(landControl == -1)) {
                    if (landControl == 0) {
                        LogUtils.d("test", "=================颠倒横屏 到竖屏");
                        degress = -90;
                        landControl = 2;
                        rotateViewLeft(mCs_bar, degress);
                    }

                } else {
                    LogUtils.d("test", "=================横屏切换到 竖屏");
                    degress = 90;
                    landControl = 2;
                    rotateViewLeft(mCs_bar, degress);
                }
            }
        } else if (newOrientation != 3 && (landControl == -1 || landControl == 3 || landControl == 1 || landControl == 2)) {//反向横屏
            if (!(landControl == 2) && !(landControl == -1)) {
                if (landControl == 1) {
                    LogUtils.d("test", "=================横屏 到 反向横屏");
                    degress = -180;
                    landControl = 0;
                    rotateViewRight(mCs_bar, degress);
                }
            } else {
                LogUtils.d("test", "=================竖屏 切换到 反向横屏");
                degress = -90;
                landControl = 0;
                rotateViewRight(mCs_bar, degress);
            }
        }
    }

    /**
     * 测量显示到seebar上的值
     *
     * @param seebar
     * @return
     */
    public int findIndex(int returnValue, CenterSeebar seebar) {
        // Maps a value to a bar position: a negative value goes to the middle, one above the
        // maximum to the maximum. E.g. with maximum 20, -3 gives 10 and 25 gives 20.
        if (returnValue < 0) {
            returnValue = seebar.getMax() / 2;
        } else if (returnValue < 0) {
            returnValue = 0;
        } else if (returnValue > seebar.getMax()) {
            returnValue = seebar.getMax();
        }
        return returnValue;
    }

    /**
     * Returns the first index whose string equals value, or -1 when none does.
     */
    public int findIndex2(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 转换为要加减的值
     *
     * @param index
     * @param value
     * @return
     */
    public String dealResult(int index, int value) {
        // Clamps a bar position and converts it to the string for one parameter. Out-of-range
        // values fall back per parameter: shutter above 11 becomes 11 and negative becomes 1, EV
        // becomes 10, brightness and saturation become 8, contrast becomes 0. An unknown index
        // returns an empty string.
        String t = "";
        switch (index) {
            case 0:
                // Gain is clamped to 0..ceiling, e.g. 30 with ceiling 24 gives "24dB".
                if (Ae_State == 4) {
                    gainMaxTemp = mMannulGain_max_value;
                } else {
                    gainMaxTemp = mMannulGain_max;
                }
                if (value > gainMaxTemp) {
                    value = gainMaxTemp;
                }

                if (value < 0) {
                    value = 0;
                }
                t = value + "dB";
                break;
            case 1:
                if (value > 11) {
                    value = 11;
                }
                if (value < 0) {
                    value = 1;
                }
                t = mstrShutter[value];
                break;
            case 2:
                if (value > 20) {
                    value = 10;
                }
                if (value < 0) {
                    value = 10;
                }
                t = mstrEv[value];
                break;
            case 3:
                // Iris adds the minimum before clamping, e.g. bar 3 with minimum 2 gives "5"; a
                // negative sum falls back to the minimum.
                value = value + mIris_min_value;
                if (value > mIris_max_value) {
                    value = mIris_max_value;
                }
                if (value < 0) {
                    value = mIris_min_value;
                }
                LogUtils.e("光圈", "-----------------dealResult 光圈: " + value);
                t = mstrIrisName[value];
                break;
            case 4:
                if (value > 16) {
                    value = 8;
                }
                if (value < 0) {
                    value = 8;
                }
                t = mBrighness[value];
                break;
            case 5:
                if (value > 16) {
                    value = 8;
                }
                if (value < 0) {
                    value = 8;
                }
                t = mSaturation[value];
                break;
            case 6:
                if (value > 15) {
                    value = 0;
                }
                if (value < 0) {
                    value = 0;
                }
                t = mContrast[value];
                break;

            default:
                break;
        }

        return t;
    }

    /**
     * Builds the visible label for shutter and iris; other indices return an empty string.
     */
    public String dealResultText(int index, int value) {
        String t = "";
        switch (index) {
            case 1:
                // Shutter label index is minimum + value - 1; out of range falls back to 0. E.g.
                // minimum 2 and value 3 gives 4, "1/125" in the 25/50 table.
                value = mShutter_min_value + value - 1;
                if (value > 11) {
                    value = 0;
                }
                if (value < 0) {
                    value = 0;
                }
                t = mstrShutterText[value];
                break;

            case 3:
                // Iris label is clamped into minimum..maximum after adding the minimum, e.g. bar 5
                // with minimum 2 shows mstrIrisNameText[7], "F2.8".
                value = value + mIris_min_value;
                if (value > mIris_max_value) {
                    value = mIris_max_value;
                }
                if (value < mIris_min_value) {
                    value = mIris_min_value;
                }
                LogUtils.e("光圈", "-----------------dealResultText光圈: " + value);
                t = mstrIrisNameText[value];
                break;

            default:
                break;
        }

        return t;
    }

}
