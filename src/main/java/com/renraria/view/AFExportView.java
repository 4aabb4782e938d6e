/*
 * A three-option picker: it inflates a row of three icons into this FrameLayout, slides the row
 * open (expand) and closed (collapse), and reports which icon the user taps. The selection is kept
 * in the static current_state, so every instance shares one value and the value outlives any
 * single view. A tap goes to onClick, which records the choice and notifies OnSelectState while
 * the view is open; switchState then paints the chosen icon red and the view toggles. On collapse,
 * switchFirst turns mIv_afon into an indicator showing the chosen option's image, and expand
 * restores its own image through returnState.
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

public class AFExportView extends FrameLayout implements OnClickListener {
	private RelativeLayout mRl_bg;
	private LinearLayout mLl_head;
	private ImageView mIv_amfon;
	private ImageView mIv_amfoff;
	private ImageView mIv_afon;
	/**
	 * Starts true only so the collapse() at the end of initExpandView takes its branch and runs
	 * the collapse animation; every new view therefore ends up collapsed.
	 */
	private boolean mIsExpand = true;

	/**
	 * Selection codes 1000 to 1003, passed to OnSelectState and compared in switchState and
	 * switchFirst; any code other than AMFON_STATE or AFOFF_STATE, STATE_NONE included, falls into
	 * the AFON_STATE branches.
	 */
	public static int STATE_NONE = 1000;
	public static int AFON_STATE = 1001;
	public static int AFOFF_STATE = 1002;
	public static int AMFON_STATE = 1003;
	
	/**
	 * Static, so it is shared by every AFExportView and keeps its value when a new one is built;
	 * AFON_STATE until something assigns it.
	 */
	private static int current_state = AFON_STATE ;

	public static int ORI_RIGHT = 0;
	public static int ORI_LEFT = 1;
	private static int current_ORI = ORI_LEFT;

	private Animation mCollapseAnimation;
	private Animation mExpandAnimation;
	private ObjectAnimator mOaAnimator;
	private OnSelectState mOnSelectState;
	private FrameLayout first_one;
	
	/**
	 * Both shorter constructors chain here, so initExpandView runs exactly once per instance
	 * whichever constructor is used.
	 */
	public AFExportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initExpandView();
	}

	public AFExportView(Context context) {
		this(context, null);
	}

	public AFExportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Collapses only when index is 0 and the view is open; any other index, or an already
	 * collapsed view, changes nothing, whereas collapse() always refreshes the indicator image.
	 */
	public void collapse(int index) {
		if(index == 0){
			if (mIsExpand) {
				collapse();
			}
		}
	}
	
	private void initExpandView() {

		// Inflating with attachToRoot true adds the layout's views as children of this
		// FrameLayout, which is what lets the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, this,
				true);
		mRl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		mLl_head = (LinearLayout) findViewById(R.id.ll_head);
		mIv_amfon = (ImageView) findViewById(R.id.iv_amfon);
		mIv_amfoff = (ImageView) findViewById(R.id.iv_amfoff);
		mIv_afon = (ImageView) findViewById(R.id.iv_afon);
		first_one = (FrameLayout) findViewById(R.id.first_one);
		
		
		mIv_amfon.setOnClickListener(this);
		mIv_amfoff.setOnClickListener(this);
		mIv_afon.setOnClickListener(this);

		mCollapseAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.collapse);

		mCollapseAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Runs once the slide-out finishes: it hides the row, gives first_one its closed
			// background and clears the red highlight that switchState put on the selected icon,
			// so that only the indicator image shows the choice.
			@Override
			public void onAnimationEnd(Animation animation) {
				mLl_head.setVisibility(View.INVISIBLE);
				LogUtils.e("AFExportView", "------------------------  first_one.setBackgroundColor(Color.TRANSPARENT);-----------");
				
				first_one.setBackgroundResource(R.drawable.black_conor_60);
				
				if(current_state ==  AFExportView.AMFON_STATE){
					mIv_amfon.setBackgroundColor(Color.TRANSPARENT);
				}else if(current_state ==  AFExportView.AFOFF_STATE){
					mIv_amfoff.setBackgroundColor(Color.TRANSPARENT);
				}else{
					mIv_afon.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});

		mExpandAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.expand);
		mExpandAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// first_one takes its open background as soon as the slide-in starts, while the
				// row itself is only made VISIBLE when the animation ends.
				LogUtils.e("AFExportView", "------------------------ first_one.setBackgroundResource(R.drawable.black_conor_right_60)-----------");
				first_one.setBackgroundResource(R.drawable.black_conor_right_60);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mLl_head.setVisibility(View.VISIBLE);
			}
		});
		// Since mIsExpand starts true, this runs the collapse animation and sets the indicator
		// image from the shared current_state, so the view starts closed.
		collapse();
	}

	/**
	 * @Description: 设置当前选中项
	 * @param state AFExportView.AFON_STATE, AFExportView.AFOFF_STATE, AFExportView.AMFON_STATE
	 * @return void
	 */
	public void setState(int state){
		// Only the indicator image is refreshed here: no OnSelectState callback fires, and the red
		// highlight is not redrawn until switchState runs on the next tap or expand.
		AFExportView.current_state = state;
		switchFirst();
	}
	
	/**
	 * Turns all three icons from 0 to degree over duration milliseconds; rotateViewLeft runs the
	 * reverse, from degree back to 0.
	 */
	public void rotateViewRight(int degree, int duration) {
		rotateViewRight(mIv_amfon, degree, duration);
		rotateViewRight(mIv_amfoff, degree, duration);
		rotateViewRight(mIv_afon, degree, duration);
	}

	public void rotateViewLeft(int degree, int duration) {
		rotateViewLeft(mIv_amfon, degree, duration);
		rotateViewLeft(mIv_amfoff, degree, duration);
		rotateViewLeft(mIv_afon, degree, duration);
	}

	/**
	 * Marks the selection by giving one icon red_conor_60 and making the other two transparent;
	 * for example, current_state 1002 (AFOFF_STATE) reddens only mIv_amfoff, and any unmatched
	 * code reddens mIv_afon.
	 */
	private void switchState() {
		LogUtils.d("test", "===============================switchState: "+current_state);
		if (current_state == AMFON_STATE) {
			mIv_amfon.setBackgroundResource(R.drawable.red_conor_60);
			mIv_amfoff.setBackgroundColor(Color.TRANSPARENT);
			mIv_afon.setBackgroundColor(Color.TRANSPARENT);
		} else if (current_state == AFOFF_STATE) {
			mIv_amfon.setBackgroundColor(Color.TRANSPARENT);
			mIv_amfoff.setBackgroundResource(R.drawable.red_conor_60);
			mIv_afon.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mIv_amfon.setBackgroundColor(Color.TRANSPARENT);
			mIv_amfoff.setBackgroundColor(Color.TRANSPARENT);
			mIv_afon.setBackgroundResource(R.drawable.red_conor_60);
		}
	}

	/**
	 * mIsExpand is cleared before the animation starts, so a repeated call does not restart it;
	 * switchFirst runs on every call, so the indicator follows current_state even when the view is
	 * already closed.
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
	 * returnState gives mIv_afon its own afon image back for the open row, and switchState
	 * re-marks the selection that the collapse listener cleared; both run on every call, and the
	 * animation only runs when the view was closed.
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
		mIv_afon.setImageResource(R.mipmap.icon_liveassitant_afon);
	}

	public int getCurrentState() {
		return current_state;
	}
	
	/**
	 * Picks the indicator image for mIv_afon from current_state: AMFON_STATE shows the mfon image,
	 * AFOFF_STATE the amfoff image, and anything else the afon image.
	 */
	private void switchFirst() {
		if (current_state == AMFON_STATE) {
			mIv_afon.setImageResource(R.mipmap.icon_liveassitant_mfon);
		} else if (current_state == AFOFF_STATE) {
			mIv_afon.setImageResource(R.mipmap.icon_liveassitant_amfoff);
		} else {
			mIv_afon.setImageResource(R.mipmap.icon_liveassitant_afon);
		}
	}

	public boolean isExpand(){
		return mIsExpand;
	}
	
	/**
	 * Only an open view changes the selection and calls the listener; while closed, a tap just
	 * reopens. Example: when open, a tap on iv_amfoff sets current_state to 1002 and calls
	 * onState(1002); iv_amfoff turns red, collapse() puts the amfoff image on mIv_afon, and the
	 * red is cleared when the animation ends.
	 */
	@Override
	public void onClick(View v) {
		
		if(mIsExpand){
			switch (v.getId()) {
			case R.id.iv_amfon:
				LogUtils.e("AFExportView", "####################################################### iv_amfon");
				current_state = AMFON_STATE;
				break;
			case R.id.iv_afon:
				current_state = AFON_STATE;
				break;
			case R.id.iv_amfoff:
				current_state = AFOFF_STATE;
				LogUtils.e("AFExportView", "####################################################### iv_amfoff");
				break;
			default:
				break;
			}

			if (mOnSelectState != null) {
				mOnSelectState.onState(current_state);
			}
		}
		
		switchState();
		
		// mIsExpand still holds its value from before the tap, so an open view closes and a closed
		// one opens.
		if(mIsExpand){
			collapse();
		}else{
			expand();
		}
		
	}

	/**
	 * The start angle is fixed at 0, whatever the view's current rotation. Each call replaces
	 * mOaAnimator, so after the three-icon overloads the field holds only the last icon's
	 * animator.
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
	 * Only one listener is kept and a later call replaces it; passing null stops the callbacks,
	 * because onClick checks for null.
	 */
	public void setOnSelectState(OnSelectState onSelectState) {
		mOnSelectState = onSelectState;
	}

	/**
	 * onState receives current_state after a tap on an open view: AFON_STATE, AFOFF_STATE or
	 * AMFON_STATE, or the earlier value when the tapped id matches none of the three.
	 */
	public interface OnSelectState {
		void onState(int state);
	}

}
