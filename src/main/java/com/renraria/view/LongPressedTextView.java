/*
 * Text view that reports a held press to a callback again and again. A down press sets
 * lockLongPressKey and posts HANDLER_WHAT_REFRESH to a background HandlerThread after 800 ms. That
 * message schedules DO_REFRESH_STATE 250 ms later, which calls the callback with the view id and
 * reposts itself every 250 ms while the flag holds, so the first call comes about 1050 ms after
 * the press. Up or cancel removes all pending messages, clears the flag and restores the
 * background. The callback runs on the background thread, not the main thread.
 */
package com.renraria.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renraria.wifieyebox.R;

public class LongPressedTextView extends AppCompatTextView{
    private Context mContext;
    public long currentTimes = 0;
    private static final int HANDLER_WHAT_REFRESH = 111;
    public static final int DO_REFRESH_STATE = 1001;
    private boolean lockLongPressKey;
    private Handler mHandlerInMainThread;
    private Handler mHandlerInNewThread;
    private HandlerThread mHandlerThread;
    public LongPressedTextView.KeyLongPressCallback mKeyLongPressCallback;

    public LongPressedTextView(Context context) {
        super(context);
        init(context);
    }

    public LongPressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongPressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        initHandler();
        currentTimes = 0;
        mContext = context;
        lockLongPressKey = false;
    }

    /**
     * Creates a new looper thread and a handler bound to it; it is called from init, and again on
     * reattach once the old thread has stopped.
     */
    private void initHandler(){
        mHandlerThread = new HandlerThread("HandlerThread-For-Refreshing");
        mHandlerThread.start();

        mHandlerInNewThread = new Handler(mHandlerThread.getLooper()){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HANDLER_WHAT_REFRESH:
                        // The flag is checked again here because the finger may have lifted
                        // between posting and delivery.
                        if(lockLongPressKey)
                            mHandlerInNewThread.sendEmptyMessageDelayed(DO_REFRESH_STATE, 250);
                        break;
                    case DO_REFRESH_STATE:
                        if(mKeyLongPressCallback != null){
                            if(lockLongPressKey) {
                                mKeyLongPressCallback.KeyLongPressCallback(lockLongPressKey,getId());
                                //在处理完后给自己发送一条延时消息
                                mHandlerInNewThread.sendEmptyMessageDelayed(DO_REFRESH_STATE, 250);
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removing every queued message stops the loop at once, whether it is still in the
                // 800 ms wait or already repeating.
                mHandlerInNewThread.removeCallbacksAndMessages(null);
                currentTimes = 0;
                setBackgroundResource(R.color.white_60);
                lockLongPressKey = false;
                break;
            case MotionEvent.ACTION_DOWN://down event first
                lockLongPressKey = true;
                mHandlerInNewThread.sendEmptyMessageDelayed(HANDLER_WHAT_REFRESH, 800);
                setBackgroundResource(R.color.discover_item_background_color);
                break;
            default:
                break;
        }
        // The event is passed on so normal press and click handling still run.
        return super.onTouchEvent(event);
    }

    public void setKeyLongPressCallback(KeyLongPressCallback keyLongPressCallback){
        this.mKeyLongPressCallback = keyLongPressCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching quits the thread, so a view that is attached again gets a new thread and
        // handler here.
        if(mHandlerThread == null || !mHandlerThread.isAlive()){
            initHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandlerThread.quit();
    }

    public interface KeyLongPressCallback{
        void KeyLongPressCallback(boolean lockLongPressKey,int viewId);
    }
}
