/*
 * A slide-open picker of three icons (iv_awbon, iv_awboff, iv_awbmon) inside a FrameLayout that
 * reports taps through OnSelectState. The choice is held in the static current_state, which is
 * shared by every AwbExportView and kept across instances. onClick records a tap made while the
 * view is open and notifies the listener, then switchState highlights the chosen icon and the view
 * toggles between collapse and expand. When the view is closed, switchFirst makes iv_awbon show
 * the chosen option's image, and returnState restores its own image when the view reopens. The row
 * moves with the collapse_right_to_left and expand_left_to_right animations.
 */
package com.renraria.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarex.utils.LogUtils;
import com.renraria.wifieyebox.R;

public class AwbExportView extends FrameLayout implements OnClickListener {
	private RelativeLayout mRl_bg;
	private LinearLayout mLl_head;
	private ImageView iv_awbmon;
	private ImageView iv_awboff;
	private ImageView iv_awbon;
	/**
	 * True at first only so the collapse() at the end of initExpandView runs its animation branch,
	 * which leaves each new view closed.
	 */
	private boolean mIsExpand = true;

	/**
	 * Codes 0 to 3; any value that is not AWBMON_STATE or AWBOFF_STATE, STATE_NONE included, takes
	 * the AWBON_STATE branches in switchState, switchFirst and the collapse listener.
	 */
	public static int STATE_NONE = 0;
	public static int AWBON_STATE = 1;
	public static int AWBOFF_STATE = 2;
	public static int AWBMON_STATE = 3;
	

	/**
	 * Static, so every instance reads and writes the same selection; AWBON_STATE until something
	 * assigns it.
	 */
	private static int current_state = AWBON_STATE;

	private Animation mCollapseAnimation;
	private Animation mExpandAnimation;
	private ObjectAnimator mOaAnimator;
	private OnSelectState mOnSelectState;
	private FrameLayout first_one;
	
	
	/**
	 * The one- and two-argument constructors chain here, so initExpandView runs once for each
	 * instance.
	 */
	public AwbExportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initExpandView();
	}

	public AwbExportView(Context context) {
		this(context, null);
	}

	public AwbExportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Acts only for index 0 on an open view; in every other case nothing happens, not even the
	 * indicator refresh that collapse() performs.
	 */
	public void collapse(int index) {
		if(index == 0){
			if (mIsExpand) {
				collapse();
			}
		}
	}
	
	private void initExpandView() {

		// attachToRoot true makes the inflated views children of this FrameLayout, so the
		// findViewById lookups that follow resolve within it.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_awb_expand, this,
				true);
		mRl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		mLl_head = (LinearLayout) findViewById(R.id.ll_head);
		iv_awbmon = (ImageView) findViewById(R.id.iv_awbmon);
		iv_awboff = (ImageView) findViewById(R.id.iv_awboff);
		iv_awbon = (ImageView) findViewById(R.id.iv_awbon);
		first_one = (FrameLayout) findViewById(R.id.first_one);
		
		
		iv_awbmon.setOnClickListener(this);
		iv_awboff.setOnClickListener(this);
		iv_awbon.setOnClickListener(this);

		mCollapseAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.collapse_right_to_left);

		mCollapseAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide-out ends, the row is hidden, first_one goes back to
				// black_conor_60, and the selected icon loses its red background, leaving the
				// iv_awbon image as the only sign of the choice.
				mLl_head.setVisibility(View.INVISIBLE);
				LogUtils.e("AFExportView", "------------------------  first_one.setBackgroundColor(Color.TRANSPARENT);-----------");
				
				first_one.setBackgroundResource(R.drawable.black_conor_60);

				
				if(current_state ==  AwbExportView.AWBMON_STATE){
					iv_awbmon.setBackgroundColor(Color.TRANSPARENT);
				}else if(current_state ==  AwbExportView.AWBOFF_STATE){
					iv_awboff.setBackgroundColor(Color.TRANSPARENT);
				}else{
					iv_awbon.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});

		mExpandAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.expand_left_to_right);
		mExpandAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LogUtils.e("AFExportView", "------------------------ first_one.setBackgroundResource(R.drawable.black_conor_right_60)-----------");
				// The open background is applied when the slide-in begins; the row only becomes
				// VISIBLE in onAnimationEnd.
				first_one.setBackgroundResource(R.drawable.black_conor_left_60);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mLl_head.setVisibility(View.VISIBLE);
			}
		});
		// Because mIsExpand starts true, this call animates the row closed and sets iv_awbon's
		// image from the shared state.
		collapse();
	}

	/**
	 * @Description: 设置当前选中项
	 * @param state AwbExportView.AWBON_STATE, AwbExportView.AWBOFF_STATE, AwbExportView.AWBMON_STATE
	 * @return void
	 */
	public void setState(int state){
		// Refreshes only the closed-state image of iv_awbon; the listener is not called, and the
		// red highlight waits for the next switchState.
		AwbExportView.current_state = state;
		switchFirst();
	}
	
	/**
	 * Each icon turns from 0 to degree over duration milliseconds; rotateViewLeft reverses this,
	 * from degree back to 0.
	 */
	public void rotateViewRight(int degree, int duration) {
		rotateViewRight(iv_awbmon, degree, duration);
		rotateViewRight(iv_awboff, degree, duration);
		rotateViewRight(iv_awbon, degree, duration);
	}

	public void rotateViewLeft(int degree, int duration) {
		rotateViewLeft(iv_awbmon, degree, duration);
		rotateViewLeft(iv_awboff, degree, duration);
		rotateViewLeft(iv_awbon, degree, duration);
	}

	private void switchState() {
		LogUtils.d("test", "===============================switchState: "+current_state);
		
		// Applied on every call, including the one onClick makes just before collapse(); in that
		// case the collapse listener later swaps it for black_conor_60.
		first_one.setBackgroundResource(R.drawable.black_conor_left_60);

		
		
		
		// One red icon and two transparent ones: current_state 3 (AWBMON_STATE) reddens iv_awbmon,
		// 2 reddens iv_awboff, and any other value reddens iv_awbon.
		if (current_state == AWBMON_STATE) {
			iv_awbmon.setBackgroundResource(R.drawable.red_conor_60);
			iv_awboff.setBackgroundColor(Color.TRANSPARENT);
			iv_awbon.setBackgroundColor(Color.TRANSPARENT);
		} else if (current_state == AWBOFF_STATE) {
			iv_awbmon.setBackgroundColor(Color.TRANSPARENT);
			iv_awboff.setBackgroundResource(R.drawable.red_conor_60);
			iv_awbon.setBackgroundColor(Color.TRANSPARENT);
		} else {
			iv_awbmon.setBackgroundColor(Color.TRANSPARENT);
			iv_awboff.setBackgroundColor(Color.TRANSPARENT);
			iv_awbon.setBackgroundResource(R.drawable.red_conor_60);
		}
	}

	/**
	 * mIsExpand is cleared before the animation starts, so only the first call animates;
	 * switchFirst runs on every call, so the closed indicator always matches current_state.
	 */
	public void collapse(){
		
		
		if (mIsExpand) {
			mIsExpand = false;
			LogUtils.e("AFExportView", "####################################################### collapse");
			clearAnimation();
			mLl_head.startAnimation(mCollapseAnimation);
		}
		
		switchFirst();
	}
	
	/**
	 * Puts iv_awbon's own image back and re-marks the selection on every call; the slide-in and
	 * the flag change happen only when the view was closed.
	 */
	public void expand(){
		
		returnState();
		switchState();
		if (!mIsExpand) {
			LogUtils.e("AFExportView", "####################################################### expand");
			mIsExpand = true;
			clearAnimation();
			mLl_head.startAnimation(mExpandAnimation);
		}
	}
	
	private void returnState() {
		iv_awbon.setImageResource(R.mipmap.icon_liveassitant_awbon);
	}

	public int getCurrentState() {
		return current_state;
	}
	
	/**
	 * Picks iv_awbon's closed-state image: AWBMON_STATE shows the mawb image, AWBOFF_STATE the
	 * awboff image, and anything else the awbon image.
	 */
	private void switchFirst() {
		if (current_state == AWBMON_STATE) {
			iv_awbon.setImageResource(R.mipmap.icon_liveassitant_mawb);
		} else if (current_state == AWBOFF_STATE) {
			iv_awbon.setImageResource(R.mipmap.icon_liveassitant_awboff);
		} else {
			iv_awbon.setImageResource(R.mipmap.icon_liveassitant_awbon);
		}
	}

	public boolean isExpand(){
		return mIsExpand;
	}
	
	/**
	 * A tap changes the state and notifies the listener only while the view is open; a closed view
	 * just reopens. Example: when open, a tap on iv_awbmon sets current_state to 3 and calls
	 * onState(3); iv_awbmon turns red, then collapse() shows the mawb image on iv_awbon and the
	 * red is cleared when the slide-out ends.
	 */
	@Override
	public void onClick(View v) {
		
		if(mIsExpand){
			switch (v.getId()) {
			case R.id.iv_awbon:
				current_state = AWBON_STATE;
				break;
			case R.id.iv_awboff:
				current_state = AWBOFF_STATE;
				LogUtils.e("AFExportView", "####################################################### iv_amfoff");
				break;
			case R.id.iv_awbmon:
				LogUtils.e("AFExportView", "####################################################### iv_amfon");
				current_state = AWBMON_STATE;
				break;
			default:
				break;
			}

			if (mOnSelectState != null) {
				mOnSelectState.onState(current_state);
			}
		}
		
		switchState();
		
		// The flag still reflects the state before this tap, so the view flips: open to closed, or
		// closed to open.
		if(mIsExpand){
			collapse();
		}else{
			expand();
		}
		
	}

	/**
	 * Always starts from 0 degrees, not from the view's present angle; mOaAnimator is overwritten
	 * each time, so it keeps only the most recent animator.
	 */
	public void rotateViewRight(View view, float degress, int duration) {
		mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, degress);
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		mOaAnimator.setDuration(duration);
		mOaAnimator.start();
	}

	public void rotateViewLeft(View view, float degress, int duration) {
		mOaAnimator = ObjectAnimator.ofFloat(view, "rotation", degress, 0);
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		mOaAnimator.setDuration(duration);
		mOaAnimator.start();
	}

	/**
	 * Holds a single listener; a new one replaces it, and null turns off notification because
	 * onClick checks for it.
	 */
	public void setOnSelectState(OnSelectState onSelectState) {
		mOnSelectState = onSelectState;
	}

	/**
	 * onState is given current_state after a tap on an open view: AWBON_STATE, AWBOFF_STATE or
	 * AWBMON_STATE, or the unchanged earlier value when the tapped id matches none of the three.
	 */
	public interface OnSelectState {
		void onState(int state);
	}

}
