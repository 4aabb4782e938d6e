/*
 * Shows a full-screen hint dialog, by default a "no device detected" message, inside a host
 * Activity. A tap on the photos area opens PhotoActivity only when the picture save directory
 * holds at least one file; otherwise it shows a toast. A first press of the back key finishes the
 * host Activity. onOrientation turns the background layout with a 250 ms ObjectAnimator and tracks
 * the current pose in landControl. dismiss also cancels and drops the animator.
 */
package com.raltarex.popu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarex.rtmp.ui.PhotoActivity;
import com.raltarex.utils.FileUtils;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.renraria.wifieyebox.R;

import java.io.File;

public class ConnectHintDialog extends AlertDialog {
	private static final String TAG = ConnectHintDialog.class.getSimpleName();
	/**
	 * Host Activity: it launches PhotoActivity, shows the toast and is finished on back.
	 */
	private final Activity           mContext;
	private       LinearLayout       mLl_bg;
	private       TextView           mTv_content;
	private       TextView           mTv_title_noc;
	/**
	 * Latest rotation animator, replaced on every rotate call; onOrientation skips the orientation
	 * 1 and 2 branches while it runs.
	 */
	private       ObjectAnimator     mOaAnimator;
	/**
	 * Assigned only inside onOrientation, where each branch compares it to pick which rotation to
	 * play.
	 */
	int landControl = -1;//0 表示反向横屏，1表示横屏，2表示竖屏

	protected ConnectHintDialog(Activity context) {
		super(context);
		this.mContext = context;
	}

	protected ConnectHintDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public ConnectHintDialog(Activity context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the dialog window to the full screen, centred.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		// Outside touches never close the dialog, but it stays cancelable.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(R.layout.activity_un_connect);
		mLl_bg = (LinearLayout) findViewById(R.id.ll_bg);
		mTv_content = (TextView) findViewById(R.id.tv_content);
		mTv_title_noc = (TextView) findViewById(R.id.tv_title_noc);
		FrameLayout fl_to_photos = (FrameLayout)findViewById(R.id.fl_to_photos);
		fl_to_photos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(FileUtils.getSavePICDir());
				if (!file.exists()) {
					// mkdir creates only the last path level, so listFiles below returns null if a
					// parent folder is missing.
					file.mkdir();
				}
				File[]files = file.listFiles();
				// listFiles gives null when the path is not a readable directory, so both null and
				// an empty array lead to the toast.
				if (files != null && files.length > 0){
					Intent photosA = new Intent(mContext, PhotoActivity.class);
					mContext.startActivity(photosA);
				} else {
					ToastS.showMyToast(mContext, "当前未拍摄任何作品");
				}
			}
		});
	}

	/*
	* 按返回键时关闭所在的Activity。
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the host; auto-repeats from a held key are ignored,
		// and false reports the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mContext.finish();
		}
		return false;
	}

	public void setHint(String title, String content) {
		// The views exist only after onCreate, so call this after show; an empty title or content
		// leaves the old text in place.
		if (mTv_content != null && mTv_title_noc != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			mTv_content.setText(content);
			mTv_title_noc.setText(title);
		}
	}

	public void setDefaultHint() {
		if (mTv_content != null && mTv_title_noc != null){
			mTv_content.setText("请先连接eyemore LIVE相机:  查看手机与相机WIFI是否连接\n");
			mTv_title_noc.setText("未检测到设备");
		}
	}

	/**
	 * Codes 1, 2 and 3 have their own branches and any other value counts as reverse landscape.
	 * Example: from -1, code 1 animates 0 to 90 and sets 1; code 2 then animates 90 to 0 and sets
	 * 2.
	 */
	public void onOrientation(int orientation) {
		if (orientation == 1) {
			/**
			 * 旋转动画进行中时，不能旋转
			 * landControl=-1 表示初始状态
			 */
			if (mOaAnimator == null || !mOaAnimator.isRunning()) {
				if (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 2) {
					if (landControl == 2 || landControl == -1) {
						LogUtils.d(TAG,"=================竖屏切换到横屏");
						landControl = 1;
						rotateViewRight(mLl_bg, 90f);
					} else if (landControl == 0) {
						LogUtils.d(TAG,"=================颠倒横屏到横屏");
						// Both animators are started on the same property in one call; mOaAnimator
						// keeps only the second (0 to 90).
						rotateViewLeft(mLl_bg, -90f);
						landControl = 1;
						rotateViewRight(mLl_bg, 90f);
					}
				}
			}
		} else if (orientation == 2) {
			if (mOaAnimator == null || !mOaAnimator.isRunning()) {
				if (landControl == -1 || landControl == 3 || landControl == 0 || landControl == 1) {
					if (landControl == 1 || landControl == -1) {
						LogUtils.d(TAG,"=================横屏切换到 竖屏");
						landControl = 2;
						rotateViewLeft(mLl_bg, 90f);
					} else if (landControl == 0) {
						LogUtils.d(TAG,"=================颠倒横屏 到竖屏");
						landControl = 2;
						rotateViewLeft(mLl_bg, -90f);
					}
				}
			}
		} else if (orientation == 3) {
			// 3 不做处理

		} else {
			// 反向横屏
			if (landControl == -1 || landControl == 3 || landControl == 1 || landControl == 2) {
				if (landControl == 2 || landControl == -1) {
					LogUtils.d(TAG,"=================竖屏 切换到 反向横屏");
					// Example: from portrait (2) this animates 0 to -90 and sets landControl to 0.
					rotateViewRight(mLl_bg, -90f);
					landControl = 0;
				} else if (landControl == 1) {
					LogUtils.d(TAG,"=================横屏 到 反向横屏");
					rotateViewLeft(mLl_bg, 90f);
					rotateViewRight(mLl_bg, -90f);
					landControl = 0;
				}

			}
		}
	}

	/**
	 * A showing dialog is dismissed first, which also releases the animator through the dismiss
	 * override.
	 */
	public void destoryD() {
		if (isShowing()) {
			dismiss();
		}
		cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after the window is gone, so a rotation in progress cannot keep running against the
		// hidden view.
		destoryAnimator();
	}

	/**
	 * 从0旋转到degress
	 */
	public void rotateViewRight(View view, float degress) {
		// Rotation values are absolute, so each animation starts at 0 whatever angle the view
		// currently shows.
		mOaAnimator = ObjectAnimator.ofFloat(view,
				"rotation", 0f, degress);

		// Measures the view with unspecified size specs before the animation starts.
		view.measure(0, 0);
		mOaAnimator.setDuration(250);
		mOaAnimator.start();
	}

	/**
	 * 从degress旋转回0
	 */
	public void rotateViewLeft(View view, float degress) {
		// Reverse of rotateViewRight: runs from degress back to 0 over the same 250 ms.
		mOaAnimator = ObjectAnimator.ofFloat(view,
				"rotation", degress, 0f);

		view.measure(0, 0);
		mOaAnimator.setDuration(250);
		mOaAnimator.start();
	}

	public void destoryAnimator() {
		if (mOaAnimator != null) {
			// Cancels only a started or running animator, then clears the field so onOrientation
			// can rotate again.
			if (mOaAnimator.isRunning() || mOaAnimator.isStarted()) {
				mOaAnimator.cancel();
			}
			mOaAnimator = null;
		}
	}
}
