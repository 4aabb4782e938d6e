/*
 * Shows a tap-to-focus marker over a camera preview and sends the tapped point as a focus request.
 * onTouchEvent scales the tap into a focus grid of withScale by heightScale and sends it through
 * RequestUtil. A positive acknowledgement sets commondReceive and requests a redraw. onDraw then
 * reschedules itself every 200 ms: one frame of the large square, five of the small square, then
 * the focus-done bitmap until showSmallCount passes 4, after which the flags reset and the canvas
 * is cleared. rotate must supply the view size first, since viewWidth and viewHeight start at 0
 * and the tap position is divided by them.
 */
package com.renraria.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.LogUtils;
import com.renraria.wifieyebox.R;

public class CameraFocusView extends View {

	private static String TAG = CameraFocusView.class.getName();
	private Paint paint;
	RectF rectf = null;

	/**
	 * These flags are shared by the touch handler, the send callback and onDraw. isFoucousSending
	 * blocks a new send while one is pending, commondReceive starts the drawing loop, and
	 * isFoucousDone switches it to the done bitmap.
	 */
	private boolean isFoucousSending = false;
	private boolean isFoucousDone = false;
	private boolean commondReceive = false;

	/**
	 * The marker bitmaps are decoded once in init and drawn scaled into the rectangles computed in
	 * onDraw, so the image files do not set the on-screen size.
	 */
	private Bitmap bigMap = null;
	private Bitmap samllMap = null;
	private Bitmap samllMapEx = null;

	private int eventX = 0;
	private int eventY = 0;

	/**
	 * Marker sizes in pixels, converted from 34 dp and 25 dp in init.
	 */
	int big_bmp_w = 0;
	int big_bmp_h = 0;

	int small_bmp_w = 0;
	int small_bmp_h = 0;

	/** 点击屏幕后，聚焦框的位置. 小方块的位置 */
	float samll_margin_x = 0;
	float samll_margin_y = 0;

	/**
	 * View size in pixels as passed to rotate; both tap scaling and marker clamping are measured
	 * against it.
	 */
	private float viewWidth = 0;
	private float viewHeight = 0;

	private boolean isR_Send = false;

	/** 是否已显示聚焦大图 */
	private boolean isShowBig = false;

	/** 对焦坐标系的宽度 */
	int withScale = 1920;
	/** 对焦坐标系的高度 */
	int heightScale = 1080;

	boolean isLand = true;

	/** 决定位图显示的时长 */
	private int showBigCount = 0;

	/** 决定位图显示的时长 */
	private int showSmallCount = 0;

	/** 是否允许聚焦的监听 */
	private boolean mIsTouchEnble;

	public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CameraFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CameraFocusView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		bigMap = BitmapFactory.decodeResource(getResources(), R.drawable.square_big);
		samllMap = BitmapFactory
				.decodeResource(getResources(), R.drawable.square_small);
		samllMapEx = BitmapFactory.decodeResource(getResources(),
				R.drawable.focusingdone);

		big_bmp_w = BasicUiUtils.dip2px(context, 34);
		big_bmp_h = BasicUiUtils.dip2px(context, 34);
		small_bmp_w = BasicUiUtils.dip2px(context, 25);
		small_bmp_h = BasicUiUtils.dip2px(context, 25);
	}
	
	/**
	 * Switches the focus grid between 1920x1080 for landscape and 1080x1920 for anything else, and
	 * records the view size.
	 */
	public void rotate(int landIndex,int with,int height){
		if (landIndex == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			withScale = 1920;
			heightScale = 1080;
			isLand = true;

			viewWidth = with;
			viewHeight = height;
			LogUtils.d(TAG, "-----------------------横屏");
		} else {
			isLand = false;
			heightScale = 1920;
			withScale = 1080;

			viewWidth = with;
			viewHeight = height;
			LogUtils.d(TAG, "-----------------------竖屏");
		}
	}
	
	public void setTouchEnble(boolean isTouchEnble){
		this.mIsTouchEnble=isTouchEnble;
	}

	/**
	 * Clears the pending-send flag so the next tap sends again; after a callback with state false,
	 * nothing else in this class clears it.
	 */
	public void setFoucsSend() {
		isFoucousSending = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled the event is still consumed, so views below do not receive it
		// either.
		if(!mIsTouchEnble){
			LogUtils.w(TAG, "_______________________________________自动聚焦屏蔽mIsTouchEnble： "+mIsTouchEnble);
			return true;
		}

		// Every down press resets the counters and flags, even while a send is pending, so the
		// current marker stops drawing until the next positive callback.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isShowBig = false;
			isFoucousDone = false;
			commondReceive = false;
			showBigCount = 0;
			showSmallCount = 0;

			if (!isFoucousSending) {

				eventX = (int) event.getX();
				eventY = (int) event.getY();

				Log.d(TAG, "eventX:" + eventX + "  viewWidth: " + viewWidth);
				Log.d(TAG, "eventY:" + eventY + "  viewHeight: " + viewHeight);

				isFoucousSending = true;

				float value_X = 0;
				float value_Y = 0;

				// Landscape maps the tap straight to fractions of the view, while portrait mirrors
				// x so that it runs from the right edge. Example: a portrait view of 500x1000
				// tapped at (100, 250) gives value_X 0.8 and value_Y 0.25.
				if (isLand) {
					value_X = eventX / viewWidth;
					value_Y = eventY / viewHeight;
				} else {
					value_X = (viewWidth - eventX) / viewWidth;
					value_Y = eventY / viewHeight;
				}

				Log.d(TAG, "===========================================" + "value_X:"
						+ value_X + "  value_Y: " + withScale + "  value_Y: "
						+ withScale + "  heightScale: " + heightScale + "  isLand: "
						+ isLand);

				// Continuing the portrait example, 0.8 x 1080 = 864 and 0.25 x 1920 = 480. In
				// landscape, a 1000x500 view tapped at (250, 100) gives 0.25 x 1920 = 480 and 0.2
				// x 1080 = 216.
				float x = value_X * withScale;
				float y = value_Y * heightScale;

				Log.d(TAG, "===========================================" + "x:" + x +" fy: " + y);

				int fx = new Float(x).intValue();
				int fy = new Float(y).intValue();

				// In portrait the axes are swapped, so the example 864, 480 is sent as fx 480, fy
				// 864: fx comes from the vertical fraction and fy from the mirrored horizontal
				// one.
				if (!isLand) {
					int temp = fx;
					fx = fy;
					fy = temp;
				}

				Log.d(TAG, "===========================================" + "fx:" + fx +" fy: " + fy);

				RequestUtil.getInstance().sendFocusControlData(SDB_COMM_SIG_TYPE.SDB_SET_FOCUS_POINT, 0, 0, fx, fy,
						new ControlCallBack() {
					@Override
					public void AckResponseCallback(int ack,boolean state,byte[] dataByte) {
						int ss = (dataByte[3] & 0xFF);
						LogUtils.d(TAG, "dataByte " + dataByte);
						Log.d(TAG, "发送对焦命令返回 ack: " + ack + "  state: "
								+ state + "  ss: " + ss +" 完成命令: " + SDB_COMM_SIG_TYPE.SDB_PUSH_FOCUS_STATUS_ACK.getValue());
						// A positive acknowledgement starts the drawing loop and frees sending;
						// postInvalidate is used because it can be called from a non-UI thread.
						if (state) {
							Log.e(TAG, "接收到对焦命令");
							commondReceive = true;
							isFoucousSending = false;
							isR_Send = true;
							postInvalidate();
						} else {
							// A negative acknowledgement leaves isFoucousSending true, so later
							// taps land in the else branch below until setFoucsSend is called.
							isR_Send = false;
							isFoucousDone = false;
							Log.d(TAG, "对焦命令发送没有完成");
						}
					}
				});
			} else {
				// A tap while a send is pending is only logged; its position is not stored, so
				// eventX and eventY keep the earlier point.
				isR_Send = false;
				Log.d(TAG, "对焦命令发送没有完成");
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		
		// Nothing is drawn and no redraw is scheduled unless an acknowledgement has arrived, so
		// the loop ends once commondReceive is false.
		if (commondReceive) {
			rectf = new RectF(0, 0, viewWidth, viewHeight);
			// The large square is centred on the tap, then pushed inside the view. Example: with
			// big_bmp_w 100 and eventX 20, startX -30 becomes 0 and the square spans 0 to 100.
			// With viewWidth 1000 and eventX 980, tempX 1030 becomes 1000 and startX becomes 900.
			int startX = eventX - big_bmp_w / 2;
			int startY = eventY - big_bmp_h / 2;

			if (startX < 0) {
				startX = 0;
			}
			if (startY < 0) {
				startY = 0;
			}
			int tempX = startX + big_bmp_w;
			int tempY = startY + big_bmp_h;

			if (tempX >= viewWidth) {
				tempX = (int) viewWidth;
				startX = (int) (viewWidth - big_bmp_w);
				LogUtils.i(TAG, "--------tempX >= viewWidth-------startX: " + startX 
						+ " -tempX: " + tempX);
			}

			if (tempY >= viewHeight) {
				tempY = (int) viewHeight;
				startY = (int) (viewHeight - big_bmp_h);
				LogUtils.i(TAG, "--------tempY >= viewHeight-------startY: " + startY
						+ " -tempY: " + tempY);
			}
			LogUtils.i(TAG, "-----startX: " + startX +" startY: " + startY + " -tempX: " + tempX +" tempY: " + tempY) ;
			// In the first phase, the first frame draws the large square and sets isShowBig; later
			// frames draw the small square in the same spot.
			if (!isFoucousDone) {
				if (isShowBig) {
					if (rectf.contains(startX, startY)) {
						LogUtils.e(TAG, "--------drawBitmap samllMap");
						RectF rect = new RectF(startX, startY, tempX, tempY);
						// small_bmp_w / 2 is integer division, so an odd pixel size puts the small
						// square half a pixel right of and below the true centre.
						samll_margin_x = rect.centerX() - small_bmp_w / 2;
						samll_margin_y = rect.centerY() - small_bmp_h / 2;

						float tempX_ = samll_margin_x + small_bmp_w;
						float tempY_ = samll_margin_y + small_bmp_h;

						if (rectf == null) {
							LogUtils.i(TAG, "--------drawBitmap samllMap --------  rectf == null");
							return;
						} else {
							if (rectf.contains(samll_margin_x, samll_margin_y)) {
								RectF rect_ = new RectF(samll_margin_x, samll_margin_y, tempX_, tempY_);
								LogUtils.e(TAG, "--------drawBitmap samllMap: " + showBigCount);
								canvas.drawBitmap(samllMap, null, rect_, null);
							}
						}
					}

				} else {
					if (rectf.contains(startX, startY)) {
						LogUtils.e(TAG, "--------drawBitmap bigMap showBigCount: "
								+ showBigCount);
						
						RectF rect = new RectF(startX, startY, tempX, tempY);

						// 小格子的位置
						samll_margin_x = rect.centerX() - small_bmp_w / 2;
						samll_margin_y = rect.centerY() - small_bmp_h / 2;

						canvas.drawBitmap(bigMap, null, rect, null);
						isShowBig = true;
					}
				}

				// Each frame of this phase counts up. When showBigCount passes 5, after six frames
				// or about 1.2 s, the next frame switches to the done bitmap.
				showBigCount++;

				if (showBigCount > 5) {
					showBigCount = 0;
					showSmallCount = 0;

					isFoucousSending = false;
					isFoucousDone = true;
					commondReceive = true;
					postInvalidateDelayed(200);
				} else {
					postInvalidateDelayed(200);
				}

			} else {
				// In the done phase, the focus-done bitmap is drawn where the small square was,
				// centred on the clamped large square.
				RectF rect = new RectF(startX, startY, tempX, tempY);

				// 小格子的位置
				samll_margin_x = rect.centerX() - small_bmp_w / 2;
				samll_margin_y = rect.centerY() - small_bmp_h / 2;

				float tempXE = samll_margin_x + small_bmp_w;
				float tempYE = samll_margin_y + small_bmp_h;

				if (rectf == null) {
					LogUtils.e(TAG, "--------drawBitmap EX-MAP --------  rectf == null");
				} else {
					if (rectf.contains(samll_margin_x, samll_margin_y)) {
						RectF recte = new RectF(samll_margin_x, samll_margin_y, tempXE, tempYE);
						canvas.drawBitmap(samllMapEx, null, recte, null);
						LogUtils.i(TAG, "--------drawBitmap EX-MAP showSmallCount" 
								+ " showSmallCount: "+ showSmallCount);
					}

					showSmallCount++;
					// On the fifth done frame the state returns to idle and clear wipes the
					// canvas, so nothing stays drawn and this branch schedules no further frame.
					if (showSmallCount > 4) {
						showSmallCount = 0;
						showBigCount = 0;
						isFoucousSending = false;
						isFoucousDone = false;
						commondReceive = false;
						clear(canvas);
					} else {
						postInvalidateDelayed(200);
					}
				}

			}
		}

	}
	
	/**
	 * Erases everything drawn on the given canvas by painting with CLEAR, then requests one more
	 * draw, which paints nothing while commondReceive is false.
	 */
	public void clear(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));	
		canvas.drawPaint(mPaint);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		invalidate();
	}

	
	
}
