/*
 * Full-screen viewer that pages through local picture and video file paths handed over in the
 * launching Intent. Pictures are shown as watermark bitmaps and videos in an embedded player.
 * onCreate reads the path list and start index, then builds a pager whose adapter turns each path
 * into a page. The rotate, download and delete buttons act on the pager's current item, and
 * download and delete remove the file behind that item. A main-thread Handler disables the buttons
 * and shows a loading frame while work runs, re-enables them after a delay or on an explicit
 * message, and pauses video when pages change, the activity pauses or an EventBus event arrives.
 * Every shown removal from the shared path list is followed by notifyDataSetChanged and a
 * page-counter refresh.
 */
package com.raltarex.rtmp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.callback.SampleListener;
import com.raltarex.utils.BitmapUtils;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.renraria.view.HackyViewPager;
import com.renraria.wifieyebox.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoView;

public class PhotosActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PhotosActivity.class.getSimpleName();
    /**
     * Base value of the rotation counter; rotate_state runs 0..3 and returns here after four
     * presses or on any page change.
     */
    private static final int ROTATE_0 = 0;
    /**
     * Holds the PhotoView of the primary page that rotatePic last redrew.
     */
    private PhotoView childTemp;
    private int rotate_state = ROTATE_0;
    private FrameLayout mFl_title;
    private RelativeLayout mLl_bottom_control;
    private PhotosActivity mActivity;
    private ViewPager mViewPager;
    private ImageView mIv_rc_download;
    private ImageView mIv_rc_delete;
    private ImageView mIv_rc_rotate;
    /**
     * File paths shown by the pager, shared by the adapter and every button action; a path ending
     * in "mp4" is treated as a video, anything else as a picture.
     */
    private ArrayList<String> mDatas;
    private int mUrl_position;
    private SamplePagerAdapter mSamplePagerAdapter;
    /**
     * The adapter overwrites mPhotoView, mCurrentUrl and gsyVideoPlayer on every instantiateItem
     * call, so they refer to the most recently built page. Because neighbours are built too, that
     * page can differ from the visible one.
     */
    private PhotoView mPhotoView;
    private TextView mTv_page_num;
    private LinearLayout mLl_no_photos_bg;
    private int mCurrentPosition;
    private RaltarexApplication mApplication;
    private Context mApplicationContext;
    private FrameLayout mLoadingView;
    private Toast mToast;
    private String mCurrentUrl;
    private ImageView imageViewUI;
    private ImageView mPage_back;
    private StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Last page reported by onPageSelected; getItemPosition uses it to decide which pages are
     * rebuilt after the list changes. It stays 0 until the first page change.
     */
    private int mPosition = 0;
    /**
     * Both flags are only written in onConfigurationChanged.
     */
    boolean isLandSceen = false;
    boolean control = false;
    /**
     * Message codes for mHandler; each case in handleMessage names which button and loading-frame
     * state it produces.
     */
    private final int SHOW_PROGRESS_OUT = 0X902;
    private final int SHOW_PROGRESS_MISS = 0X903;
    private final int ROTATE_OUT = 0X904;
    private final int ROTATE_OUT_MISS = 0X905;
    private final int BTN_NO_ENBLE = 0X907;
    private final int SHOW_PROGRESS_OUT_VEDIO = 0X910;
    private final int PAUSE_VEDIO = 0X911;
    private final int INSTANTIATE_ITEM_WATER = 0X912;
    /**
     * Screen size copied from the application object at start-up.
     */
    private int mWidthWater;
    private int mHeightWater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature must run before setContentView below, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, content is laid out behind the status and navigation bars, and the
        // bars are drawn black instead of translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
        mActivity = this;
        mApplicationContext = mActivity.getApplicationContext();
        mApplication = (RaltarexApplication) mActivity.getApplication();
        setContentView(R.layout.activity_photo_video);
        // Registered here and unregistered in onDestroy, so onEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
        initWaterSize();
        // initDatas must run before initView, because initView reads mDatas to size the pager and
        // set the page counter.
        initDatas();
        initView();
    }

    /**
     * Binds the views and click handlers, installs the adapter and the page listener, then moves
     * to the requested start page. It shows the empty background and a "0/0" counter when the list
     * is empty. mDatas must be non-null here, because size() is called on it directly.
     */
    private void initView() {
        mTv_page_num = (TextView) findViewById(R.id.tv_page_num);
        mLl_no_photos_bg = (LinearLayout) findViewById(R.id.ll_no_photos_bg);
        mLoadingView = (FrameLayout) findViewById(R.id.loading_frame);
        mLoadingView.setOnClickListener(this);
        mPage_back = (ImageView) findViewById(R.id.page_back);
        mIv_rc_rotate = (ImageView) findViewById(R.id.iv_rc_rotate);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mFl_title = (FrameLayout) findViewById(R.id.fl_title);
        mIv_rc_download = (ImageView) findViewById(R.id.iv_rc_download);
        mIv_rc_delete = (ImageView) findViewById(R.id.iv_rc_delete);
        mLl_bottom_control = (RelativeLayout) findViewById(R.id.ll_bottom_control);
        mIv_rc_download.setOnClickListener(this);
        mIv_rc_delete.setOnClickListener(this);
        mLl_bottom_control.setOnClickListener(this);
        mViewPager.setOnClickListener(this);
        // ViewPager raises values below 1 to 1, so the pages on either side of the current one are
        // still instantiated.
        mViewPager.setOffscreenPageLimit(0);
        mSamplePagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mSamplePagerAdapter);
        LogUtils.e("gotoviewpager", "------------------------------- initView start");
        mIv_rc_rotate.setOnClickListener(this);
        mPage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotosActivity.this.onBackPressed();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mHandler.sendEmptyMessage(PAUSE_VEDIO);
                if (mDatas.get(position).endsWith("mp4")) {
                    mIv_rc_rotate.setVisibility(View.GONE);
                    LogUtils.e("onPageSelected", "------------------------mp4");
                } else {
                    LogUtils.e("onPageSelected", "------------------------jpg");
                    mIv_rc_rotate.setVisibility(View.VISIBLE);
                }
                rotate_state = 0;
                mTv_page_num.setText((position + 1) + "/" + mDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The start page's rotate button is set here because onPageSelected may not fire for the
        // initial item.
        mViewPager.setCurrentItem(mUrl_position);
        if (mDatas.size() <= 0) {
            mLl_no_photos_bg.setVisibility(View.VISIBLE);
        } else {
            if (mDatas.get(mUrl_position).endsWith("mp4")) {
                mIv_rc_rotate.setVisibility(View.GONE);
            }
            mLl_no_photos_bg.setVisibility(View.GONE);
        }
        if (mDatas.size() > 0) {
            mTv_page_num.setText((mUrl_position + 1) + "/" + mDatas.size());
        } else {
            mTv_page_num.setText("0/" + mDatas.size());
        }
        LogUtils.e("gotoviewpager", "------------------------------- initView finish");
    }

    private void initWaterSize() {
        mWidthWater = RaltarexApplication.getInstance().mWidthPixels;
        mHeightWater = RaltarexApplication.getInstance().mHeightPixels;
    }

    /**
     * Reads the path list from the "url_datas" extra and the start index from "url_position",
     * which defaults to 0 when absent.
     */
    private void initDatas() {
        LogUtils.e("gotoviewpager", "-gotoviewpager------------------------------  initDatas");
        Intent intent = getIntent();
        if (intent != null) {
            mDatas = intent.getStringArrayListExtra("url_datas");
            mUrl_position = intent.getIntExtra("url_position", 0);
            LogUtils.e("gotoviewpager", "------------------------------- initDatas finish");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //正常竖屏状态
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d(TAG, "++++++++++++++++++++++++++++++rotate_state: " + rotate_state);
            isLandSceen = false;
            if (rotate_state == ROTATE_0 || rotate_state == 2) {
                control = true;
            }
            mLl_bottom_control.setVisibility(View.VISIBLE);
        } else {
            //横屏状态
            LogUtils.d(TAG, "++++++++++++++++++++++++++++++rotate_state: " + rotate_state);
            isLandSceen = true;
            mLl_bottom_control.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_pager:
                LogUtils.d(TAG, "view_pager===================click");
                if (mFl_title.getVisibility() == View.VISIBLE) {
                    mFl_title.setVisibility(View.GONE);
                } else {
                    mFl_title.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_rc_download:
                //下载
                doDownload();
                break;
            case R.id.iv_rc_rotate:
                //旋转
                if (rotate_state < 3) rotate_state++;
                else rotate_state = 0;        //保证只旋转4次，360度即恢复初状态
                rotatePic(rotate_state);
                break;
            case R.id.iv_rc_delete:
                //删除
                doDeleted();
                break;

        }
    }

    /**
     * Deletes the current item's file. SHOW_PROGRESS_OUT is sent first, so the buttons are
     * disabled and the loading frame shown for 600 ms whatever the outcome. While the application
     * reports recording, index 0 is refused with a toast. The list entry is removed and the pager
     * refreshed only when File.delete returns true; if the disk delete fails, the page stays.
     */
    private void doDeleted() {
        mHandler.sendEmptyMessage(SHOW_PROGRESS_OUT);
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mApplication.getIsRecording() && mCurrentPosition == 0) {
            ToastS.showMyToastL(mApplicationContext, getString(R.string.video_recording));
        } else {
            // Clamps a stale index to the last entry; an empty list shows the no-photos background
            // and stops.
            if (mCurrentPosition >= mDatas.size() && mDatas.size() > 0) {
                mCurrentPosition = mDatas.size() - 1;
                mViewPager.setCurrentItem(mCurrentPosition);
            } else if (mDatas.size() <= 0) {
                mLl_no_photos_bg.setVisibility(View.VISIBLE);
                return;
            } else if (mCurrentPosition < 0 && mDatas.size() > 0) {
                mCurrentPosition = 1;
                mViewPager.setCurrentItem(mCurrentPosition);
            }
            if (!(mDatas == null || mDatas.size() == 0 || TextUtils.isEmpty(mDatas.get(mCurrentPosition)))) {
                LogUtils.e(TAG, "mData :" + mDatas.size() + "  mCurrentPosition: " + mCurrentPosition + " delete " + mDatas.get(mCurrentPosition));
                boolean delete = new File(mDatas.get(mCurrentPosition)).delete();
                if (delete) {
                    // notifyDataSetChanged lets the pager drop the removed page and clamp its
                    // current item. The counter is then read back from the pager: deleting index 4
                    // of 5 leaves 4 items, the pager moves to index 3, and the counter shows
                    // "4/4".
                    mDatas.remove(mCurrentPosition);
                    mSamplePagerAdapter.notifyDataSetChanged();
                    LogUtils.w(TAG, "mData :" + mDatas.size() + "  mCurrentPosition: " + mCurrentPosition);
                    //删除后判断 如果没有图片就显示无图背景
                    if (mDatas.size() > 0) {
                        mCurrentPosition = mViewPager.getCurrentItem();
                        mTv_page_num.setText((mCurrentPosition + 1) + "/" + mDatas.size());
                    } else {
                        mTv_page_num.setText("0/" + mDatas.size());
                        mLl_no_photos_bg.setVisibility(View.VISIBLE);
                    }
                    showToast(mApplicationContext.getString(R.string.photos_delete_suc));
                }
            }
        }
    }

    /**
     * Enables or disables the rotate, delete and download buttons together, so no second action
     * starts while one is in progress.
     */
    private void setBtnT(boolean b) {
        mIv_rc_rotate.setEnabled(b);
        mIv_rc_delete.setEnabled(b);
        mIv_rc_download.setEnabled(b);
    }

    /**
     * Saves the current item elsewhere through FileUtils, then deletes the local file and removes
     * it from the list if the save succeeded. SHOW_PROGRESS_OUT_VEDIO has no timeout, so each
     * branch below must send SHOW_PROGRESS_MISS itself, or send SHOW_PROGRESS_OUT for its 600 ms
     * timer, to re-enable the buttons.
     */
    private void doDownload() {
        mHandler.sendEmptyMessage(SHOW_PROGRESS_OUT_VEDIO);
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mApplication.getIsRecording() && mCurrentPosition == 0) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS_OUT);
            ToastS.showMyToastL(mApplicationContext, getString(R.string.video_recording));
        } else {
            if (mCurrentPosition >= mDatas.size() && mDatas.size() > 0) {
                mCurrentPosition = mDatas.size() - 1;
                mViewPager.setCurrentItem(mCurrentPosition);
            } else if (mDatas.size() <= 0) {
                mLl_no_photos_bg.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(SHOW_PROGRESS_MISS);
                return;
            } else if (mCurrentPosition < 0 && mDatas.size() > 0) {
                mCurrentPosition = 1;
                mViewPager.setCurrentItem(mCurrentPosition);
            }
            if (!(mDatas == null || mDatas.size() == 0 || TextUtils.isEmpty(mDatas.get(mCurrentPosition)))) {
                final String mCurrentPositionUrl = mDatas.get(mCurrentPosition);
                // Videos are copied on a worker thread, and the result is applied to the views on
                // the UI thread.
                if (mCurrentPositionUrl.endsWith("mp4")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The URL is captured in a final local, so the copy works on the path
                            // chosen at click time even if the selection changes meanwhile.
                            final boolean b = FileUtils.writeMp4(mActivity.getApplicationContext(), mCurrentPositionUrl);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (b) {
                                        ToastS.showMyToast(mActivity, getString(R.string.vedio_save_suc));
                                        boolean delete = new File(mCurrentPositionUrl).delete();
                                        if (delete) {
                                            // The entry is removed by value, not by index, so the
                                            // right path is dropped even if list positions shifted
                                            // while the copy ran.
                                            mDatas.remove(mCurrentPositionUrl);
                                            mSamplePagerAdapter.notifyDataSetChanged();
                                            //删除后判断 如果没有图片就显示无图背景
                                            if (mDatas.size() > 0) {
                                                mCurrentPosition = mViewPager.getCurrentItem();
                                                mTv_page_num.setText((mCurrentPosition + 1) + "/" + mDatas.size());
                                            } else {
                                                mTv_page_num.setText("0/" + mDatas.size());
                                                mLl_no_photos_bg.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                            // Sent from the worker thread; the Handler still processes it on the
                            // main thread, where it hides the loading frame and re-enables the
                            // buttons.
                            mHandler.sendEmptyMessage(SHOW_PROGRESS_MISS);
                        }
                    }).start();
                } else {
                    // Pictures are saved on the calling UI thread. The current rotate_state is
                    // passed, so the saved bytes are built with the same rotation state the user
                    // selected.
                    byte[] bytes = BitmapUtils.waterMarkBytes(mActivity, mDatas.get(mCurrentPosition), rotate_state);
                    boolean b = FileUtils.writePic(mActivity, new File(mCurrentPositionUrl).getName(), bytes);
                    if (b) {
                        showToast(mApplicationContext.getString(R.string.photos_save_suc));
                        boolean delete = new File(mDatas.get(mCurrentPosition)).delete();
                        if (delete) {
                            mDatas.remove(mCurrentPosition);
                            mSamplePagerAdapter.notifyDataSetChanged();
                            //删除后判断 如果没有图片就显示无图背景
                            if (mDatas.size() > 0) {
                                mCurrentPosition = mViewPager.getCurrentItem();
                                mTv_page_num.setText((mCurrentPosition + 1) + "/" + mDatas.size());
                            } else {
                                mTv_page_num.setText("0/" + mDatas.size());
                                mLl_no_photos_bg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(SHOW_PROGRESS_MISS);

                }
            }
        }
    }

    /**
     * Redraws the visible picture at the given rotation state; it only runs when the list is
     * non-empty and a page has been instantiated. It takes the view from the adapter's primary
     * item rather than mPhotoView, because mPhotoView may belong to a neighbouring page. The first
     * child of the page root must be the PhotoView, or the cast fails.
     */
    private void rotatePic(int rotate_state) {
        if (mDatas.size() > 0) {
            if (mPhotoView != null && mCurrentUrl != null) {
                mCurrentPosition = mViewPager.getCurrentItem();
                if (mCurrentPosition >= mDatas.size() && mDatas.size() > 0) {
                    mCurrentPosition = mDatas.size() - 1;
                    mViewPager.setCurrentItem(mCurrentPosition);
                } else if (mDatas.size() <= 0) {
                    mLl_no_photos_bg.setVisibility(View.VISIBLE);
                } else if (mCurrentPosition < 0 && mDatas.size() > 0) {
                    mCurrentPosition = 1;
                    mViewPager.setCurrentItem(mCurrentPosition);
                }
                ViewGroup primaryItem = mSamplePagerAdapter.getPrimaryItem();
                PhotoView child = (PhotoView) primaryItem.getChildAt(0);
                childTemp = child;
                // The bitmap is rebuilt from the file on each press, so every press makes a fresh
                // call for the full state instead of rotating the shown image step by step.
                Bitmap bytes = BitmapUtils.getWaterMarkBitmap(mActivity, mDatas.get(mCurrentPosition), rotate_state);
                childTemp.setImageBitmap(bytes);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears pending delayed messages (450, 600 and 700 ms) so none of them touch views after
        // the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds one page per path. Each page view is tagged with the index it was created for, and
     * getItemPosition compares that tag with mPosition after list changes.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private ViewGroup mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (ViewGroup) object;
        }

        public ViewGroup getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mActivity, R.layout.photo_play_show, null);
            view.setTag(Integer.valueOf(position));
            mPhotoView = (PhotoView) view.findViewById(R.id.photoview);
            gsyVideoPlayer = (StandardGSYVideoPlayer) view.findViewById(R.id.player);
            mCurrentUrl = mDatas.get(position);
            if (!mCurrentUrl.endsWith("mp4")) {
                LogUtils.e("onPageSelected", "----------------instantiateItem--jpg");
                gsyVideoPlayer.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mPhotoView.setZoomable(true);
                LogUtils.e(TAG, "--------position： " + mDatas.get(position));
                // Pages are built with the current rotate_state, which onPageSelected has usually
                // reset to 0.
                Bitmap bytes = BitmapUtils.getWaterMarkBitmap(mActivity, mCurrentUrl,rotate_state);
                mPhotoView.setImageBitmap(bytes);
            } else {
                LogUtils.e("onPageSelected", "----------------instantiateItem--mp4");
                imageViewUI = new ImageView(mActivity);
                gsyVideoPlayer.setVisibility(View.VISIBLE);
                mPhotoView.setVisibility(View.INVISIBLE);
                mPhotoView.setZoomable(false);

                // 水平滑动时拦截触摸事件，竖直滑动时放行
                gsyVideoPlayer.setOnTouchListener(new View.OnTouchListener() {
                    public float beforeX;
                    public float beforeY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                LogUtils.w("leftbar", "======================left_menu======ACTION_DOWN：");
                                beforeX = event.getX();
                                beforeY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float motionValue = beforeX - event.getX();
                                float motionValueY = beforeY - event.getY();
                                // Example: a press at (100, 50) moving to (70, 55) gives dx 30 and
                                // dy 5, so the move is consumed and the player does not see it.
                                // The baseline is not moved on a consumed step, so the horizontal
                                // distance keeps growing until the finger lifts.
                                if (Math.abs(motionValueY)<20&&Math.abs(motionValue) > 20) {
                                    return true;
                                }
                                beforeX = event.getX();
                                beforeY = event.getY();
                                break;
                        }
                        return false;
                    }
                });
                imageViewUI.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogUtils.w(TAG, "--------instantiateItem ： " + mDatas.get(position));
                mCurrentUrl = mDatas.get(position);
                //增加封面
                Glide.with(mActivity.getApplicationContext()).load(mCurrentUrl).asBitmap().thumbnail(0.2f).into(imageViewUI);
                if (imageViewUI.getParent() != null) {
                    final ViewGroup viewGroup = (ViewGroup) imageViewUI.getParent();
                    viewGroup.removeView(imageViewUI);
                }
                gsyVideoPlayer.setThumbImageView(imageViewUI);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewUI.getLayoutParams();
                // The thumbnail is sized to a 960:540 ratio of the screen width; for example, a
                // width of 1080 gives a height of 1080*540/960 = 607 after integer division.
                layoutParams.height = mApplication.mWidthPixels * 540 / 960;
                layoutParams.width = mApplication.mWidthPixels;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageViewUI.setLayoutParams(layoutParams);
                // The player's own title, back and fullscreen controls are hidden and automatic
                // rotation is turned off. The play tag and position tie this player to this page
                // for the GSY manager.
                gsyVideoPlayer.setUp(mCurrentUrl, true, null, mCurrentUrl);
                gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
                gsyVideoPlayer.setRotateViewAuto(false);
                gsyVideoPlayer.setLockLand(true);
                gsyVideoPlayer.setPlayTag(TAG);
                gsyVideoPlayer.setShowFullAnimation(true);
                gsyVideoPlayer.setNeedShowWifiTip(false);
                gsyVideoPlayer.setNeedLockFull(true);
                gsyVideoPlayer.setPlayPosition(position);
                // Unmutes playback when it is prepared outside fullscreen and whenever fullscreen
                // is entered or left.
                gsyVideoPlayer.setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Debuger.printfLog("onPrepared");
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(false);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                });

            }
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            View v = (View) object;
            int currentPage = mPosition;
            return currentPage <= (int) v.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 弹出提示
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Created on the main thread when the activity is constructed, so every message, including
     * those sent from the download worker thread, is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS_OUT:
                    setBtnT(false);
                    startLoadingAnimation();
                    // The 600 ms delay means the loading frame and disabled buttons always last at
                    // least that long before SHOW_PROGRESS_MISS undoes them.
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_MISS, 600);
                    break;
                case SHOW_PROGRESS_MISS:
                    stopLoadingAnimation();
                    setBtnT(true);
                    break;
                case SHOW_PROGRESS_OUT_VEDIO:
                    setBtnT(false);
                    startLoadingAnimation();
                    break;
                case ROTATE_OUT:
                    setBtnT(false);
                    mHandler.sendEmptyMessageDelayed(ROTATE_OUT_MISS, 450);
                    break;
                case ROTATE_OUT_MISS:
                    setBtnT(true);
                    break;
                case BTN_NO_ENBLE:
                    setBtnT(false);
                    // The loading frame stays invisible but still takes its layout space, while
                    // the buttons are disabled for 700 ms.
                    startLoadingAnimationInvisible();
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_MISS, 700);
                    break;
                case PAUSE_VEDIO:
                    onPauseVedio();
                    break;
                case INSTANTIATE_ITEM_WATER:
                    // Drops any further queued watermark requests, so only this one is drawn. The
                    // picture goes to mPhotoView, the most recently instantiated page.
                    mHandler.removeMessages(INSTANTIATE_ITEM_WATER);
                    String urlP = (String) msg.obj;
                    int rotateI = msg.arg1;
                    Bitmap bytes = BitmapUtils.getWaterMarkBitmap(mActivity, urlP, rotateI);
                    mPhotoView.setImageBitmap(bytes);
                    break;
            }
        }
    };

    /**
     * All three loading helpers skip the call while mLoadingView is still null, before initView
     * has run.
     */
    private void startLoadingAnimation() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void startLoadingAnimationInvisible() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }
    }


    private void stopLoadingAnimation() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(FrameDownEvent event) {
        if ("DETACHED_SET".endsWith(event.getMsg())) {
            mHandler.sendEmptyMessage(PAUSE_VEDIO);
        } else if ("START_SURFACE".endsWith(event.getMsg())) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing goes through the handler, so playback pauses when the activity leaves the
        // foreground.
        mHandler.sendEmptyMessage(PAUSE_VEDIO);
    }

    public void onPauseVedio() {
        GSYVideoManager.onPause();
    }
}
