/*
 * Base activity that turns Wi-Fi callbacks into a paced reconnect sequence run by a Handler.
 * onCreate registers with EventBus, gives itself to the application as the Wi-Fi callback, and
 * registers a WifiBroad receiver; onDestroy undoes these registrations. When a disconnect arrives
 * while WifiBroad reports the device Wi-Fi, the handler chains DO_CONNECT_CHANNEL, DO_START_DEV
 * and SET_SWITCH_INIT, and isSetOnceCurrent keeps a second chain from starting. Subclasses
 * override the empty hooks to refresh their UI or open channels.
 */
package com.raltarex.rtmp.ui;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.raltarex.bean.FrameDownEvent;
import com.raltarex.callback.WifiListner;
import com.raltarex.client.ControlClient;
import com.raltarex.mannager.WifiBroad;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicActivity extends AppCompatActivity implements WifiListner,WifiBroad.WifiConnectRaltarex
{
	
	String TAG = BasicActivity.class.getSimpleName();
	
	protected RaltarexApplication		mApplication;
	private WifiBroad wifireceiver;


	private final int DO_CONNECT_CHANNEL = 0x1111, DO_START_GET_DEV = 0x1112, SET_SWITCH_INIT = 0x1113,DO_NOT_CONNECTED_REFRESH = 0x1114,
			DO_START_DEV = 0x1115, CONNECT_DEV = 0x1116;
	/**
	 * Gate for wifiChangeCallback: while true, further disconnects post no DO_CONNECT_CHANNEL. It
	 * is cleared by SET_SWITCH_INIT, by DO_START_DEV when not connected, by a WIFI_CONNECT_CUT
	 * event and by a reported connection.
	 */
	private boolean isSetOnceCurrent = false;

	private int mNotConntectTimes = 0;
	/**
	 * Counts DO_CONNECT_CHANNEL messages since the last reported connection; OnWifiConnectRaltarex
	 * resets it to 0.
	 */
	private int mConntectTextTimes = 0;


	protected void doConnectRefreshUI() {
		LogUtils.e("E-SOCKET","-----------------------doConnectRefreshUI");
	}

	protected void doRefreshNotConnectUI()
	{
		LogUtils.e("E-SOCKET","-----------------------doRefreshNotConnectUI");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = RaltarexApplication.getInstance();
		EventBus.getDefault().register(this);
		isSetOnceCurrent = false;
		initEvent();
	}
	
	private void initEvent() {
        mApplication.setmWifiCallBack(this);
		this.registerWifiBroad();
		mNotConntectTimes = 0;
	}
	
	/*<!-- 网络状态变化广播 action-->
    <!-- 系统给出WiFi 的工作状态发生变化时，通知此Action。-->
    <!-- 系统给出网络连接状态发生变化时，通知此Action。-->
    <!-- 系统给出信号量变化时，通知此Action。-->*/
	private void registerWifiBroad() {
		wifireceiver = new WifiBroad(getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The receiver reports signal, network and Wi-Fi state changes back through
		// setWifiConnectRaltarex.
		registerReceiver(wifireceiver, filter);
		wifireceiver.setWifiConnectRaltarex(this);
	}


	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending delayed messages such as CONNECT_DEV so they do not run after the activity
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		if (null != wifireceiver) {
			unregisterReceiver(wifireceiver);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public Resources getResources()
	{
	    Resources res = super.getResources();    
	    Configuration config=new Configuration();    
	    // Resources are refreshed from a default Configuration on every call, so settings the user
	    // changed, such as font scale, are replaced by defaults.
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );    
	    return res;    
	}

	@Subscribe
	public void onEvent(FrameDownEvent event) {
		if ("WIFI_CONNECT_CUT".equals(event.getMsg())) {
			LogUtils.d("E-SOCKET","-------------------------WIFI_CONNECT_CUT-----------------------");
			isSetOnceCurrent = false;
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SET_SWITCH_INIT:{
					LogUtils.e("E-SOCKET","-------------------SET_SWITCH_INIT");
					isSetOnceCurrent = false;
				}
				break;
				case DO_START_DEV:
					if (null != wifireceiver&&wifireceiver.isWifiOfDevice()) {//是设备wiif
						if (Utils.isWifiConnect) {
							// Refresh the UI on connection; either way SET_SWITCH_INIT reopens the
							// gate 2.5 s later.
							this.sendEmptyMessage(DO_START_GET_DEV);
						}else {
							LogUtils.w("E-SOCKET","ControlClient------------------DO_START_DEV" + " isSetOnceCurrent = false;");
							isSetOnceCurrent = false;
						}
						this.sendEmptyMessageDelayed(SET_SWITCH_INIT,2500);
					}
					break;
				case DO_START_GET_DEV:
					doConnectRefreshUI();
					break;
				case DO_CONNECT_CHANNEL:{
					mNotConntectTimes = 0;
					mConntectTextTimes ++;
					// Example: messages 1 to 3 try to connect and schedule DO_START_DEV after 500
					// ms; the fourth sets the count to 5 and calls doRefreshNotConnectUI once;
					// later messages do nothing until the count is reset.
					if (mConntectTextTimes > 3) {
						LogUtils.d("E-SOCKET","---------------3s未连接刷新UI mNotConntectTimes" + "----" + "mConntectTextTimes : " + mConntectTextTimes);
						if (mConntectTextTimes == 4) {
							mConntectTextTimes = 5;
							LogUtils.d("E-SOCKET","---------------doRefreshNotConnectUI" + "----");
							doRefreshNotConnectUI();
						}
						break;
					}

					LogUtils.i("E-SOCKET","CheckUdpClient-------------------自动链接数据通道" + " isWifiConnect: " +Utils.isWifiConnect );
					// A data channel connect is started only when Utils.isWifiConnect is false.
					if (!Utils.isWifiConnect) {
						LogUtils.w("E-SOCKET","ControlClient" + "------------------" + "startDoDataChannelConnect ");
						ControlClient.getInstance().startDoDataChannelConnect(TAG);
					}
					this.sendEmptyMessageDelayed(DO_START_DEV, 500);
				}
				break;
				case DO_NOT_CONNECTED_REFRESH:{
					mNotConntectTimes++;
					if (mNotConntectTimes > 4) {
						// Example: the fifth message refreshes; from -26 it takes 31 more messages
						// to pass 4 again, so the UI is refreshed rarely during a long outage.
						mNotConntectTimes = -26;
						doRefreshNotConnectUI();
					}
				}
				break;
				case CONNECT_DEV:{
					LogUtils.e("E-LENGTH","-----------------------startChannel");
					ControlClient.getInstance().startDoDataChannelConnect(TAG);
					openSnapChannel();
					setStartVideoEnble(true);
					// Runs 4.5 s after the latest startChannel call: opens the data channel, calls
					// the snap-channel and video hooks, then setConnectDevDelay.
					ControlClient.getInstance().setConnectDevDelay();
				}
				break;
			}
		}
	};

	@Override
	public void wifiChangeCallback(boolean value) {
		// True only logs; false starts the reconnect path or counts a not-connected refresh.
		if(value) {
            BasicActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					LogUtils.v("W-SOCKET","连接EYEMORE 相机wifi");
                }
            });

        }else{
			if (null != wifireceiver && wifireceiver.isWifiOfDevice()) {
				LogUtils.w("L-LENGTH","-------------------------wifiChangeCallback" + "------------------------" + "DO_CONNECT_CHANNEL");
				mNotConntectTimes = 0;
				// Only the first disconnect after the gate clears posts DO_CONNECT_CHANNEL.
				if (!isSetOnceCurrent) {
					isSetOnceCurrent = true;
					mHandler.sendEmptyMessage(DO_CONNECT_CHANNEL);
				}
			} else {
				LogUtils.d("L-LENGTH","-------------------------wifiChangeCallback" + "------------------------" + "DO_NOT_CONNECTED_REFRESH");
				mHandler.sendEmptyMessage(DO_NOT_CONNECTED_REFRESH);
			}
        }
	}

	@Override
	public void OnWifiConnectRaltarex(String ssid,boolean isConnect) {
		LogUtils.w("E-SOCKET","重置尝试连接参数---------------OnWifiConnectRaltarex-"+isConnect+" "+ssid);
		// A connection resets the attempt counter and gate so the next disconnect can start a
		// fresh sequence.
		if(isConnect){
			openSnapChannel();
			mConntectTextTimes = 0;
			isSetOnceCurrent = false;
		}
	}

	/**
	 * Empty hook for subclasses; it is called on connection and from CONNECT_DEV.
	 */
	protected void openSnapChannel() {
		LogUtils.e("E-SOCKET","-----------------------doConnectRefreshUI");
	}

	public void startChannel(){
		// Removing the pending message first means repeated calls restart the 4.5 s delay and only
		// the last one fires.
		mHandler.removeMessages(CONNECT_DEV);
		mHandler.sendEmptyMessageDelayed(CONNECT_DEV,4500);
	}

	public void setStartVideoEnble(boolean isStart){

	}
	public void initDisplayMetrics(){
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen size is stored in shared application fields so other code can read it.
		mApplication.mHeightPixels = displayMetrics.heightPixels;
		mApplication.mWidthPixels = displayMetrics.widthPixels;
		LogUtils.w("-----------------------initDisplayMetrics: " + mApplication.mHeightPixels + " " + mApplication.mWidthPixels);
	}
}
