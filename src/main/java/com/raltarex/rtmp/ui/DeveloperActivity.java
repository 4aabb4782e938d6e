/*
 * Shows a developer settings screen for a camera device. It offers firmware-upload shortcuts for
 * two platforms and the firmware version text, and for one product id it adds a password-gated
 * choice between two bundle ids that is sent to the device. onCreate sets the layout, binds the
 * views, then runs initData, initView and initEvent in that order. Checking a radio button sends a
 * camera-parameter request, and its callback starts a thread that waits 300 ms and posts the
 * result to MyHandler, which updates the label. The upload buttons start UploadActivity with a
 * mode number and close this screen.
 */
package com.raltarex.rtmp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltarex.bean.Constants;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.popu.CustomDialog;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.renraria.view.expendview.ExpandableLayout;
import com.renraria.wifieyebox.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：开发人员Activity
 */

public class DeveloperActivity extends BasicActivity {

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; it holds the activity only weakly.
     */
    private final MyHandler mHandler = new MyHandler(this);
    String TAG = DeveloperActivity.class.getSimpleName();
    /**
     * Becomes true once the admin password matches. While it is true, opening the bundle-id
     * section shows no dialog again for the life of this instance.
     */
    boolean isAgent = false;
    @Bind(R.id.tv_dev_mode)
    TextView mTvDevMode;
    @Bind(R.id.abt_android_up)
    TextView mAbtAndroidUp;
    @Bind(R.id.abt_ios_up)
    TextView mAbtIosUp;
    @Bind(R.id.atv_bundle_id)
    TextView mAtvBundleId;
    @Bind(R.id.tv_update_set)
    TextView tv_update_set;
    @Bind(R.id.update_expend)
    ExpandableLayout mUpdateExpend;
    @Bind(R.id.update_line)
    View mUpdateLine;
    @Bind(R.id.bundle_id_expend)
    ExpandableLayout mBundleIdExpend;
    @Bind(R.id.ll_dev_left)
    LinearLayout mLlDevLeft;
    @Bind(R.id.sl_dev_menu)
    ScrollView mSlDevMenu;
    @Bind(R.id.update_fir_rotate)
    ImageView update_fir_rotate;
    @Bind(R.id.bundle_rotate)
    ImageView bundle_rotate;
    @Bind(R.id.rg_bundle_set)
    RadioGroup rg_bundle_set;
    @Bind(R.id.rb_raltarex)
    RadioButton rb_raltarex;
    @Bind(R.id.rb_raltarex_agent)
    RadioButton rb_raltarex_agent;

    @Bind(R.id.recoverd_line)
    View mRecoverdLine;
    @Bind(R.id.recoverd_expend)
    ExpandableLayout mRecoverdExpend;

    boolean isSetting;

    private EventBus mEventBusD;

    private RaltarexApplication mRaltarexApplication;
    /**
     * Message codes for MyHandler. arg1 carries the requested bundle id, which is 0 or 1.
     */
    public static final int SET_ID_SUCCESS  = 16;
    public static final int SET_ID_FAILED  = 17;
    private CustomDialog mCustomDialog;
    /**
     * Bundle id read from the cached camera info in initView and read again after a successful
     * set.
     */
    private int mBundleId;
    private DeveloperActivity context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and MyHandler can reach the activity.
        context = this;
        mRaltarexApplication = RaltarexApplication.getInstance();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before binding, because every bound view is required and is
        // looked up in it.
        setContentView(R.layout.activity_dev_layout);
        // 绑定view
        ButterKnife.bind(this);
        mEventBusD = EventBus.getDefault();

        // initView checks a radio button before initEvent adds the change listener, so showing the
        // stored id does not send a request to the device.
        initData();
        initView();
        initEvent();
    }


    private void initView() {
        //只有产品ID为11时才显示设备ID设置
        if(mRaltarexApplication.getProduct_id() == 11){
            mBundleIdExpend.setVisibility(View.VISIBLE);
            // Any non-zero id is shown as the agent option. For example, 0 shows "raltarex" and
            // checks rb_raltarex, while 1 or 5 both check rb_raltarex_agent.
            mBundleId = GlobalTools.getInstance().getCameraInfoBean().getBundleId();
            if (mAtvBundleId != null){
                if (mBundleId == 0){
                    mAtvBundleId.setText("raltarex");
                    rg_bundle_set.check(R.id.rb_raltarex);
                }else{
                    mAtvBundleId.setText("raltarex agent");
                    rg_bundle_set.check(R.id.rb_raltarex_agent);
                }
            }
        }else{
            mBundleIdExpend.setVisibility(View.GONE);
            // For other products the recovery separator is hidden as well, while mRecoverdExpend
            // keeps its layout visibility.
            mRecoverdLine.setVisibility(View.GONE);
        }

        if (tv_update_set != null){
            tv_update_set.setText(Constants.VERSION_RALTAREX);
        }

    }


    @Override
    protected void onDestroy() {
        // Removes any result messages already queued, so none are handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mEventBusD != null) {
            mEventBusD.unregister(this);
        }
        super.onDestroy();
    }

    private void initEvent() {
        // Opening and closing the section turns its arrow to 0 or 180 degrees, and the view id
        // decides which arrow turns.
        mBundleIdExpend.setOnStateExpend(new ExpandableLayout.OnStateExpend() {
            @Override
            public void OnExpend(boolean isExpend, int viewId) {
                if (viewId == mBundleIdExpend.getId()) {
                    if (isExpend) {
                        bundle_rotate.setRotation(0);
                        // Opening the bundle-id section asks for the admin password unless it was
                        // already accepted. A wrong or cancelled entry closes the section again.
                        showNoticeDialog();
                    } else {
                        bundle_rotate.setRotation(180);
                    }
                } else if (viewId == mUpdateExpend.getId()) {
                    if (isExpend) {
                        update_fir_rotate.setRotation(0);
                    } else {
                        update_fir_rotate.setRotation(180);
                    }
                }
            }
        });

        // Fires on every later check change, and each change sends exactly one request to the
        // device.
        rg_bundle_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // If neither button is checked, for example when checkedId is -1, the id stays 0.
                int id = 0;

                if (rg_bundle_set.getCheckedRadioButtonId() == rb_raltarex.getId()) {
                    id = 0;
                } else if (rg_bundle_set.getCheckedRadioButtonId() ==  rb_raltarex_agent.getId()) {
                    id = 1;
                }
                LogUtils.e("dev", "-------------------bundle id select : " + id);
                // Closes the section right away, and the outcome is shown later through MyHandler.
                mBundleIdExpend.hide();

                // Copied into a final local so the anonymous callback and thread can read it.
                final int finalId = id;
                // Sends SDB_SET_CAMERA_PARAMS with the bundle-id parameter and the chosen value.
                // The state argument of AckResponseCallback tells whether the set succeeded.
                RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS,
                        SDB_CAMERA_PARAMS.SDB_PARAMS_MFI_BUNDLE_ID.getValue(), id, new ControlCallBack() {
                            @Override
                            public void AckResponseCallback(int ack, final boolean state, byte[] dataByte) {
                                // The result reaches the views only through mHandler. A new thread
                                // waits 300 ms first, so the callback itself never touches the UI.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An interrupt only shortens the wait, and the message
                                            // is still sent.
                                            Thread.sleep(300);
                                        } catch (InterruptedException e) {
                                        }
                                        // For example, choosing the agent button with an accepted
                                        // ack gives what = SET_ID_SUCCESS and arg1 = 1.
                                        Message obtain = Message.obtain();
                                        obtain.arg1 = finalId;
                                        if(state){
                                            obtain.what = SET_ID_SUCCESS;
                                        }else{
                                            obtain.what = SET_ID_FAILED;
                                        }
                                        mHandler.sendMessage(obtain);
                                    }
                                }).start();
                            }
                        });
            }
        });
    }


    private void initData() {
        isSetting = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 弹出管理员密码输入窗
     */
    public void showNoticeDialog() {
        // Once access is granted, this returns without a dialog and the section stays open.
        if (!isAgent) {
            final CustomDialog.Builder appbuilder = new CustomDialog.Builder(context);
            appbuilder.setMessage("请输入管理员密码：");
            appbuilder.setTitle("请输入管理员密码：");
            appbuilder.setInput(1);
            appbuilder.setInputHint("管理员密码");
            appbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String input = appbuilder.getInput();
                    // The typed text is UTF-8 encoded, hashed with SHA-256 through Okio and
                    // compared as lowercase hex against a stored digest.
                    if (okio.ByteString.encodeUtf8(input).sha256().hex().equals(Constants.AGENT_PASSWORD_SHA256)) {
                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "密码输入正确");
                        isAgent = true;
                        if (mBundleIdExpend != null){
                            mBundleIdExpend.show();
                        }
                    } else {
                        ToastS.showMyToast(mRaltarexApplication.getApplicationContext(), "密码输入错误");
                        // Access is revoked and the section closed. The dismiss listener below
                        // would close it too, since isAgent is now false.
                        isAgent = false;
                        mBundleIdExpend.hide();
                    }
                    dialog.dismiss();
                }

            });
            appbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mBundleIdExpend.hide();
                    dialog.dismiss();
                }
            });
            mCustomDialog = appbuilder.create();
            mCustomDialog.setCancelable(true);
            mCustomDialog.show();

            // Registered after show(). Because the dialog is cancelable, this also runs on a back
            // press or outside tap and closes the section whenever access was not granted.
            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isAgent) {
                        mBundleIdExpend.hide();
                    }
                }
            });
        }
    }


    /**
     * Bound to three views, but only the two upload buttons have cases, so a tap on tv_dev_mode
     * changes nothing.
     */
    @OnClick({R.id.tv_dev_mode, R.id.abt_android_up, R.id.abt_ios_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.abt_android_up:
                Intent intentAndroid = new Intent(context, UploadActivity.class);
                intentAndroid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The StartUpdateFirMode extra is 1 for the Android button and 2 for the iOS
                // button.
                intentAndroid.putExtra("StartUpdateFirMode", 1);
                context.startActivity(intentAndroid);
                // Posts a stopVideo event on the default bus for its subscribers, then closes this
                // screen.
                mEventBusD.post(new FrameDownEvent("stopVideo"));
                finish();
                break;
            case R.id.abt_ios_up:
                Intent intentIOS = new Intent(context, UploadActivity.class);
                intentIOS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentIOS.putExtra("StartUpdateFirMode", 2);
                context.startActivity(intentIOS);
                mEventBusD.post(new FrameDownEvent("stopVideo"));
                finish();
                break;
        }
    }

    /**
     * Static so it keeps no implicit reference to the activity. It reaches the activity only
     * through the weak reference.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DeveloperActivity> m_Activity;

        public MyHandler(DeveloperActivity activity) {
            m_Activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeveloperActivity mActivity = m_Activity.get();
            // The activity is already gone, so the message is dropped.
            if (mActivity == null) return;
            switch (msg.what) {
                case SET_ID_SUCCESS:
                    ToastS.showMyToast(mActivity.context,"ID设置成功");
                    // The label follows the requested id in arg1 (0 shows "raltarex", anything
                    // else the agent label), and mBundleId is then read again from the cached
                    // camera info.
                    if(msg.arg1 == 0){
                        mActivity.mAtvBundleId.setText("raltarex");
                    }else{
                        mActivity.mAtvBundleId.setText("raltarex agent");
                    }
                    mActivity.mBundleId = GlobalTools.getInstance().getCameraInfoBean().getBundleId();
                    break;
                case SET_ID_FAILED:
                    // On failure only a toast appears, and the label and mBundleId keep their
                    // earlier values.
                    ToastS.showMyToast(mActivity.context,"ID设置失败");
                    break;
            }
            super.handleMessage(msg);
        }
    }



}
