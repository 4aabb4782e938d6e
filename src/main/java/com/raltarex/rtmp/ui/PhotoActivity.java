/*
 * Shows the photo and video files returned by FileUtils.findAllPhotos in a two-column grid,
 * reloading the list on every onResume and showing a placeholder when it is empty. Tapping an item
 * opens PhotosActivity with the whole path list and the tapped index. The tv_delete button first
 * switches into check mode, then toggles select-all. tv_delete_selected asks the adapter to delete
 * the checked items, then mHandler leaves check mode after a delay. The fields mDatas, isCheckMode
 * and isCheckAll are the state shared by these paths. mHandler also slides the bottom menu in and
 * out, while the scroll listener hides and shows the toolbar.
 */
package com.raltarex.rtmp.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarex.adapter.PhotoVideoAdapter;
import com.raltarex.callback.HidingScrollListener;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.LogUtils;
import com.renraria.wifieyebox.R;

import java.util.ArrayList;

/**
 * 显示相册文件列表的Activity
 * 
 */
public class PhotoActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = PhotoActivity.class.getSimpleName();
	private RecyclerView mRecyclerView;
	private PhotoVideoAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter; initDatas, refreshDatas and the delete path each
	 * replace it with a new list object rather than filling this one.
	 */
	private ArrayList<String> mDatas = new ArrayList<String>();
	private TextView mTvPageNum;
	private ImageView mPageBack;
	private TextView mTvDelete;
	private PhotoActivity mActivity;
	private LinearLayout mLl_no_photos_bg;
	private FrameLayout mFlTitle;
	/**
	 * True while checkboxes are shown; isCheckAll tracks the select-all toggle, and backSetState
	 * resets both.
	 */
	boolean isCheckMode;
	boolean isCheckAll;

	private final int SHOW_PROGRESS_OUT = 0x902;
	private final int SHOW_PROGRESS_MISS = 0x903;

	private final int ROTATE_OUT = 0x904;
	private final int ROTATE_OUT_MISS = 0x905;
	private LinearLayout ll_bt_menu;
	private TextView tv_delete_selected;
	private final int BTN_NO_ENBLE = 0x907;

	/**
	 * Handled by mHandler: REFRESH_CHECK_UI leaves check mode, while SHOW_BOTTOM and HIDE_BOTTOM
	 * slide the bottom menu.
	 */
	private final int REFRESH_CHECK_UI = 0x910;
	private final int SHOW_BOTTOM = 0x911;
	private final int HIDE_BOTTOM = 0x912;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photos);
		initView();
		LogUtils.e(TAG, "------------------------onCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate means files added or removed while the activity
		// was hidden show up on return.
		initDatas();
	}

	private void initView() {
		// RecyclerView实例化
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mTvPageNum = (TextView) findViewById(R.id.tv_page_num);
		mPageBack = (ImageView) findViewById(R.id.page_back);
		mTvDelete = (TextView) findViewById(R.id.tv_delete);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mActivity.setSupportActionBar(toolbar);
		mLl_no_photos_bg = (LinearLayout) findViewById(R.id.ll_no_photos_bg);
		ll_bt_menu = (LinearLayout) findViewById(R.id.ll_bt_menu);
		tv_delete_selected = (TextView) findViewById(R.id.tv_delete_selected);

		// Normal-mode title; in check mode this view becomes a selected/total counter such as
		// "0/5".
		mTvPageNum.setText("媒体");
		mTvDelete.setOnClickListener(this);
		mPageBack.setOnClickListener(this);
		tv_delete_selected.setOnClickListener(this);

		// 网格布局
		GridLayoutManager layout = new GridLayoutManager(mActivity, 2);
		mRecyclerView.setLayoutManager(layout);
		// 设置适配器
		adapter = new PhotoVideoAdapter(mDatas);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter.setOnItemClickListener(new PhotoVideoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, boolean isMp4) {
				LogUtils.e("gotoviewpager", "------------------------------- gotoviewpager");
				// The viewer gets the full list plus the tapped index, so it can page through
				// every item starting from that one.
				Intent intent = new Intent(mActivity, PhotosActivity.class);
				intent.putStringArrayListExtra("url_datas", mDatas);
				intent.putExtra("url_position", position);
				mActivity.startActivity(intent);
			}
		});
		mRecyclerView.addOnScrollListener(new HidingScrollListener() {
			@Override
			public void onHide() {
				hideViews();
			}

			@Override
			public void onShow() {
				showViews();
			}
		});
		// Queued on the main thread so it runs after onCreate returns, starting the screen with
		// the bottom menu slid down and gone.
		mHandler.sendEmptyMessage(HIDE_BOTTOM);
	}

	private void finishUI() {
		onBackPressed();
	}

	private void initDatas() {
		mDatas = FileUtils.findAllPhotos();
		LogUtils.printList("test", mDatas);
		if (adapter != null) {
			adapter.setDatas(mDatas);
			adapter.notifyDataSetChanged();
		}
		// With no files, the placeholder shows and the edit button hides, since there is nothing
		// to select.
		if (mDatas.size() <= 0) {
			mLl_no_photos_bg.setVisibility(View.VISIBLE);
			mTvDelete.setVisibility(View.GONE);
		} else {
			mLl_no_photos_bg.setVisibility(View.GONE);
			mTvDelete.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// tv_delete has two roles: its first tap enters check mode, and later taps toggle
		// select-all until backSetState ends check mode.
		switch (v.getId()) {
		case R.id.tv_delete:
			if (isCheckMode) {
				// Example with 5 items: entering check mode shows "0/5"; the next tap checks all
				// and shows "5/5" with "取消全选"; the tap after that unchecks all and shows "0/5"
				// again.
				if (isCheckAll) {
					adapter.checkAll(false);
					mTvDelete.setText("全选");
					mTvPageNum.setText("0" + "/" + mDatas.size());
				} else {
					adapter.checkAll(true);
					mTvPageNum.setText(mDatas.size() + "/" + mDatas.size());
					mTvDelete.setText("取消全选");
				}
				isCheckAll = isCheckAll ? false : true;
			} else {
				adapter.setDatas(mDatas);
				adapter.setCheckMode(true, false);// 显示checkbox框
				mTvPageNum.setText("0" + "/" + mDatas.size());
				mTvDelete.setText("全选");
				isCheckMode = true;
				// Shows the bottom menu that holds the delete-selected button.
				mHandler.sendEmptyMessage(SHOW_BOTTOM);
			}

			break;
		case R.id.page_back:
			// In check mode, back only leaves check mode; it closes the screen only from normal
			// mode.
			if (isCheckMode) {
				backSetState();
			} else {
				finishUI();
			}

			break;

		case R.id.iv_rc_rotate:
			// rotate_state cycles 0, 1, 2, 3, then back to 0.
			if (rotate_state < 3) {
				rotate_state++;
			} else {
				rotate_state = ROTATE_0;
			}
			mHandler.sendEmptyMessage(ROTATE_OUT);

			break;

		case R.id.tv_delete_selected:
			// The adapter removes the checked entries and returns the remaining list, which
			// becomes mDatas, so backSetState sees the new count.
			ArrayList<String> strings = adapter.deleteAllSelected();
			mDatas = strings;
			// After 500 ms, backSetState runs and leaves check mode, showing the placeholder if
			// nothing remains.
			mHandler.sendEmptyMessageDelayed(REFRESH_CHECK_UI, 500);
			break;

		default:
			break;
		}
	}

	/**
	 * Restores normal mode and hides the bottom menu; it only ever shows the placeholder, so a
	 * non-empty list keeps the visibility it already had.
	 */
	private void backSetState() {
		adapter.setCheckMode(false, false);
		isCheckMode = false;
		isCheckAll = false;
		mTvDelete.setText("编辑");
		mTvPageNum.setText("媒体");
		if (mDatas.size() == 0 || mDatas == null) {
			mLl_no_photos_bg.setVisibility(View.VISIBLE);
			LogUtils.e(TAG, "-------------------------------mLl_no_photos_bg SHOW");
			mTvDelete.setVisibility(View.GONE);
		}
		mHandler.sendEmptyMessage(HIDE_BOTTOM);
	}

	/**
	 * 刷新视图
	 */
	public void refreshDatas() {
		mHandler.sendEmptyMessage(BTN_NO_ENBLE);
		mDatas = FileUtils.findAllPhotos();
		if (adapter != null) {
			adapter.setDatas(mDatas);
			adapter.notifyDataSetChanged();
		}
		if (mDatas.size() <= 0) {
			mLl_no_photos_bg.setVisibility(View.VISIBLE);
			mTvDelete.setVisibility(View.GONE);
		} else {
			mLl_no_photos_bg.setVisibility(View.GONE);
			mTvDelete.setVisibility(View.VISIBLE);
		}
		LogUtils.e(TAG, "-------------refreshDatas-----------------mDatas: " + mDatas.size());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = false;
		// Only an initial back press (repeat count 0) is consumed; held-key repeats and other keys
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			LogUtils.e("test", "-----------photoActivity-onKeyDown ");
			if (isCheckMode) {
				backSetState();
			} else {
				onBackPressed();
			}
			isKey = true;
		}

		return isKey;
	}

	private Toolbar toolbar;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each animator is cancelled only if set, then cleared.
		if (mMoveIn != null) {
			mMoveIn.cancel();
			mMoveIn = null;
		}
		if (mAf != null) {
			mAf.cancel();
			mAf = null;
		}
	}

	private ObjectAnimator mMoveIn;
	private ObjectAnimator mAf;

	private void hideViews() {
		// Slides the toolbar up by its own height, so it moves fully off screen.
		toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
	}

	private void showViews() {
		toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
	}

	private void hideBottomV() {
		// Moves the menu 105 dp down, then sets it to GONE when the animation ends, so it stops
		// taking layout space.
		ll_bt_menu.animate().translationY(BasicUiUtils.dip2px(mActivity, 105)).setInterpolator(new AccelerateInterpolator(5))
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						ll_bt_menu.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
	}

	private void showBottomV() {
		LogUtils.e("showBottomV", "---------------showBottomV");
		// Visibility is set at the start, so the slide-up is seen. Because animate() returns the
		// view's single animator, this listener replaces the hide listener and keeps GONE from
		// being applied after a show.
		ll_bt_menu.animate().translationY(0).setInterpolator(new DecelerateInterpolator(5)).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				ll_bt_menu.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	private static final int ROTATE_0 = 0;
	private int rotate_state = ROTATE_0;

	/**
	 * Created during field setup on the main thread with the no-argument constructor, so it is
	 * bound to the main looper and its messages run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_CHECK_UI:
				backSetState();
				break;
			case SHOW_BOTTOM:
				showBottomV();
				break;
			case HIDE_BOTTOM:
				hideBottomV();
				break;
			}
		}
	};
}
